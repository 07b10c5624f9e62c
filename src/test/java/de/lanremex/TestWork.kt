package de.lanremex

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

/** A WorkManager of the test's application (in memory) that runs its work at once. */
fun initTestWorkManager(context: Context) {
    val sync = SynchronousExecutor()
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setExecutor(sync).build(),
        WorkManagerTaskExecutor(sync), true))
}

fun workStates(context: Context, name: String): List<WorkInfo.State> =
    WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().map { it.state }
