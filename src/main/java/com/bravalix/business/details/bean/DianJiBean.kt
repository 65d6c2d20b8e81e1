/*
 * Gson target for one chapter. Because every property has a default, a field the answer leaves out
 * parses to "" or null instead of failing.
 */
package com.bravalix.business.details.bean

/**
 * One chapter of a classic: {"data":{"detail":{"id","title","content"},"translate","appreciate"}}.
 * Only the fields the screens read are kept; translate and appreciate may be missing or null.
 */
data class DianJiBean(val data: Data = Data()) {
    data class Data(
        val detail: Detail = Detail(),
        val translate: String? = null,
        val appreciate: String? = null
    )

    data class Detail(
        val content: String = ""
    )
}
