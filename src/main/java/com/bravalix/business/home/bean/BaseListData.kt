package com.bravalix.business.home.bean

/**
 * One row of a poetry, classics or search list. content is HTML; thumb is set for classics only.
 * The defaults give Gson a no-argument constructor, so a field missing from the JSON stays "".
 */
data class BaseListData(
    val id: String = "",
    val title: String = "",
    val author: String = "",
    val dynasty: String = "",
    val content: String = "",
    val thumb: String = ""
) {
    /**
     * Set by the list adapter from the collection table each time the row is bound.
     */
    var collected = false
}
