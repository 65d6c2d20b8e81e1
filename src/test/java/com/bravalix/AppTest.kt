/*
 * Base class for the Robolectric tests. Each instance makes sure a local API server is running
 * with its address in poetry.api, then builds activities through start. waitFor drives the main
 * looper while the app's background requests finish. After each test, closeActivities tears down
 * every activity the test built, newest first, and clears FileProvider's static cache.
 */
package com.bravalix

import android.app.Activity
import android.os.Looper
import android.support.v4.content.FileProvider
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import server.ApiServer
import java.time.Duration

/**
 * Runs the app as its users do, against the API stand-in on this machine: the setting poetry.api
 * points the app at it before any request is built.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    /**
     * Every controller that start builds is kept here, so closeActivities can destroy whatever the
     * test left open.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // The property is set only once per JVM, so later test instances find it and reuse the
        // same server. The value is the address string that ApiServer.start returns.
        if (System.getProperty("poetry.api") == null) System.setProperty("poetry.api", ApiServer.start(0))
    }

    fun <T : Activity> start(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    /** Lets the main looper run until the condition holds, as the app's answers arrive from other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // Gives up after 10 seconds of real time. Each round advances the looper's clock by 20 ms,
        // checks the condition, then sleeps 10 ms so other threads can run.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** The next activity the given one started, built and shown as the system would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Each call takes one intent off the activity's queue of started intents, so two calls
        // read two separate starts.
        val intent = shadowOf(from).nextStartedActivity
        // Fails the test unless the intent targets exactly the expected activity class.
        org.junit.Assert.assertEquals(type.name, intent.component?.className)
        return start(type, intent)
    }

    @After
    fun closeActivities() {
        // Activities are closed newest first, so a screen goes before the one that started it.
        // Ones the app already destroyed are skipped.
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Runs whatever the teardown posted to the main looper before the next test begins.
        shadowOf(Looper.getMainLooper()).idle()
        // FileProvider keeps its roots for the process, while each test has a new data folder.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
                .let { (it.get(null) as MutableMap<*, *>).clear() }
    }
}
