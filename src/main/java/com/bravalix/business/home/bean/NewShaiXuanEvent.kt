package com.bravalix.business.home.bean

/**
 * Posted by the filter screen: tag is the home page index (0 poetry, 1 classics), type the filter
 * key ("dynasty", "shape", "author", "type") and value the picked entry.
 */
data class NewShaiXuanEvent(val tag: Int, val type: String, val value: String)
