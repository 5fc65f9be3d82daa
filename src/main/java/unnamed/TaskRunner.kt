/*
 * Runs the task on a new thread after sleeping delayMillis, passing it taskId.
 */
package unnamed

import kotlin.concurrent.thread

object TaskRunner {
    fun instance() = this

    fun run(taskId: Int, delayMillis: Long, task: (Int) -> Unit) = thread {
        Thread.sleep(delayMillis)
        task(taskId)
    }
}
