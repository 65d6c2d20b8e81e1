/*
 * Gson target whose defaults give an empty mutable list and a zero pager when the answer lacks
 * them.
 */
package com.bravalix.business.home.bean

/**
 * Classics list (and book search) answer: {"data":{"list":[...],"pager":{...}}}.
 */
data class ClassicsBean(val data: Data = Data()) {
    data class Data(
        val list: MutableList<BaseListData> = mutableListOf(),
        val pager: Pager = Pager()
    )
}
