/*
 * Gson target for one poem's page. The nested defaults give detail, read and author empty values
 * when the answer leaves them out, so screens can read their fields directly.
 */
package com.bravalix.business.details.bean

/**
 * Poem details: {"data":{"detail":{...,"read":{...}},"author":{...},"translates","appreciates"}}.
 * translates and appreciates may be missing or null, so they are nullable.
 */
data class ShiDetailsBean(val data: Data = Data()) {
    /**
     * Unlike the "" defaults elsewhere, a null here marks a section the answer did not contain.
     */
    data class Data(
        val detail: Detail = Detail(),
        val author: Author = Author(),
        val translates: String? = null,
        val appreciates: String? = null
    )

    /**
     * type is 诗, 词, 曲 or 文言文; content is HTML.
     */
    data class Detail(
        val id: String = "",
        val title: String = "",
        val type: String = "",
        val dynasty: String = "",
        val content: String = "",
        val read: Read = Read()
    )

    /**
     * The reading: author is the reader, mp3 its audio url; both "" when there is no reading.
     */
    data class Read(
        val author: String = "",
        val mp3: String = ""
    )

    data class Author(
        val name: String = "",
        val desc: String = ""
    )
}
