/*
 * Gson target for the daily poem. status is kept as a plain string for callers to compare.
 */
package com.bravalix.business.home.bean

/**
 * Daily poem: {"status":"success","data":{"content":"...","origin":{"title","dynasty","author","content":[...]}}}.
 */
data class DayRecommendBean(
    val status: String = "",
    val data: Data = Data()
) {
    /**
     * content is the single featured line; origin tells where it comes from.
     */
    data class Data(
        val content: String = "",
        val origin: Origin = Origin()
    )

    /**
     * The poem the line comes from; content holds its lines in order.
     */
    data class Origin(
        val title: String = "",
        val dynasty: String = "",
        val author: String = "",
        val content: List<String> = listOf()
    )
}
