package com.garbetro.lannbible.daemon

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import app.keepalive.JobKeepAlive
import app.keepalive.TagSupplier
import app.network.ignoreTag

/** The periodic job JobKeepAlive schedules: each run binds DaemonService, which schedules the job again if it is gone. */
class DaemonJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        runCatching {
            bindService(Intent(this, DaemonService::class.java), JobKeepAlive.helper, Context.BIND_AUTO_CREATE)
        }
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        ignoreTag(TagSupplier(2), TagSupplier(3))
        return false
    }
}
