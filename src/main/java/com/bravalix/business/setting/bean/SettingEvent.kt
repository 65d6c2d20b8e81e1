package com.bravalix.business.setting.bean

/**
 * Posted by the settings dialogs: tag 0 carries the new typeface label, any other tag the new
 * reading-background label.
 */
data class SettingEvent(val tag: Int, val changeStr: String)
