package com.bravalix.business.home.bean

/**
 * Paging block of every list answer; total and max both give the number of pages.
 */
data class Pager(
    val total: Int = 0,
    val max: Int = 0
)
