// Stand-in for Anko's doAsync / uiThread (org.jetbrains.anko) written for this project: runs the
// task on a background executor and posts uiThread blocks to the main Looper while the weakly
// held receiver is still alive.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "anko-async").apply { isDaemon = true }
}

/** Runs task off the main thread; an exception it throws is printed. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<*> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit(Runnable {
        try {
            context.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    })
}

/** Posts f to the main thread with the receiver; returns false when the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    // Always posted, even when called on the main thread, where Anko runs f at once.
    Handler(Looper.getMainLooper()).post { f(receiver) }
    return true
}
