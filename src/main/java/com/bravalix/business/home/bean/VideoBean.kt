/*
 * Gson target with the same list-and-pager shape as the poetry and classics answers, holding Video
 * rows.
 */
package com.bravalix.business.home.bean

/**
 * Video list answer: {"data":{"list":[...],"pager":{...}}}.
 */
data class VideoBean(val data: Data = Data()) {
    data class Data(
        val list: MutableList<Video> = mutableListOf(),
        val pager: Pager = Pager()
    )
}
