package com.bravalix.business.home.bean

/**
 * One filter entry; check marks the current pick.
 */
data class ShaiXuanItemBean(var check: Boolean, val type: String)
