package com.bravalix.business.home.bean

/**
 * One video row; url is the page the in-app browser opens, thumb its cover image.
 */
data class Video(
    val id: String = "",
    val title: String = "",
    val url: String = "",
    val thumb: String = ""
)
