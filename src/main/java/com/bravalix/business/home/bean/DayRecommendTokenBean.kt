package com.bravalix.business.home.bean

/**
 * Daily-poem token answer: {"status":"success","data":"<token>"}.
 */
data class DayRecommendTokenBean(
    val status: String = "",
    val data: String = ""
)
