/*
 * Gson target with the same list-and-pager shape as ClassicsBean; missing parts default to empty.
 */
package com.bravalix.business.home.bean

/**
 * Poetry list answer: {"data":{"list":[...],"pager":{...}}}.
 */
data class RecommendBean(val data: Data = Data()) {
    data class Data(
        val list: MutableList<BaseListData> = mutableListOf(),
        val pager: Pager = Pager()
    )
}
