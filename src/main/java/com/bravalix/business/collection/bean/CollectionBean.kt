package com.bravalix.business.collection.bean

/**
 * One row of the collection table. The constructor follows the column order id, title, content,
 * type, which classParser relies on. type is "诗词" or "典籍".
 */
data class CollectionBean(
    val id: String,
    val title: String,
    val content: String,
    val type: String
)
