/*
 * Shared key strings. Every read and write of a setting must use the same constant, and changing a
 * value leaves what was stored under the old key unread.
 */
package com.bravalix.utils

/**
 * Keys of the values kept in MMKV.
 */
object MMKVManager {
    const val THEME_TAG = "theme_tag"
    const val SKIN_TAG = "skin_tag"
    const val JINRISHICI_TAG = "jinrishici_tag"
    const val FONT_SIZE_TAG = "font_size_tag"
    const val DETAILS_BG_TAG = "details_bg_tag"
    const val DETAILS_MENU_DIRECTION = "details_menu_direction"
    const val TYPEFACE_TAG = "typeface_tag"
    const val TUCAO_NAME = "tucao_nane"
    const val SEARCH_HISTORY_TAG = "search_history_tag"
}
