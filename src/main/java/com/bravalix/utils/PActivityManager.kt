/*
 * One process-wide list behind the lazy instance. Each entry is a strong reference kept until
 * removeActivity, and adding the same activity twice keeps two entries.
 */
package com.bravalix.utils

import android.app.Activity

/**
 * Keeps the live activities: each one adds itself when created and removes itself when destroyed.
 */
class PActivityManager private constructor() {

    val activities: MutableList<Activity> = mutableListOf()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        val instance: PActivityManager by lazy { PActivityManager() }
    }
}
