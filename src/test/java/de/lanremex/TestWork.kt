package de.lanremex

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A WorkManager of the test's application (in memory) that runs its work at once. */
fun initTestWorkManager(context: Context) {
    val sync = SynchronousExecutor()
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setExecutor(sync).build(),
        WorkManagerTaskExecutor(sync), true))
}

fun workStates(context: Context, name: String): List<WorkInfo.State> =
    WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().map { it.state }

/** Runs the main looper until [value] gives a result (at most 15 s). */
fun <T> awaitOnMain(value: () -> T?): T {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        value()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/** Runs the enqueued work of that name as WorkManager does once its constraints are met. */
fun runWork(context: Context, name: String): List<WorkInfo.State> {
    val wm = WorkManager.getInstance(context) as WorkManagerImpl
    wm.getWorkInfosForUniqueWork(name).get().filter { it.state == WorkInfo.State.ENQUEUED }
        .forEach { wm.startWork(StartStopToken(WorkGenerationalId(it.id.toString(), 0))) }
    return awaitOnMain { workStates(context, name).takeIf { WorkInfo.State.RUNNING !in it } }
}
