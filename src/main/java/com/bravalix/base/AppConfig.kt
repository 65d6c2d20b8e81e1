/*
 * Plain string constants; sender and receiver must use the same key or the extra is lost.
 */
package com.bravalix.base

/**
 * Intent extra keys shared by the screens; ARG1 carries the main value (id, url, first filter).
 */
object AppConfig {
    const val ARG1 = "arg1"
    const val ARG2 = "arg2"
    const val ARG3 = "arg3"
    const val ARG4 = "arg4"
}
