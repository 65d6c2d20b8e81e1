package com.bravalix.business.collection.bean

/**
 * Posted when a row is collected (tag 1) or removed (tag 2).
 */
data class CollectionEvent(val id: String?, val tag: Int)
