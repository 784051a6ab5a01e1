/*
 * Tests DaemonService and DaemonJobService by reading the JobScheduler's pending jobs and the
 * application's bound service connections.
 */
package com.garbetro.lannbible.daemon

import android.app.Service
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The keep-alive service is sticky and schedules the periodic job once; the job binds the service. */
@RunWith(RobolectricTestRunner::class)
class KeepAliveTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val scheduler get() = app.getSystemService(JobScheduler::class.java)

    @Test
    fun daemonServiceIsStickyAndSchedulesTheJobOnce() {
        val controller = Robolectric.buildService(DaemonService::class.java, Intent(app, DaemonService::class.java)).create()
        // onStartCommand is called directly with start ids 1 and 2; the second call checks that a
        // repeat start adds no second job.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(controller.intent, 0, 1))
        controller.get().onStartCommand(controller.intent, 0, 2)
        // single() fails on zero or several pending jobs, which is what enforces "once".
        val job = scheduler.allPendingJobs.single()
        assertEquals(1, job.id)
        assertEquals(DaemonJobService::class.java.name, job.service.className)
        assertEquals(true, job.isPeriodic)
    }

    @Test
    fun jobRunBindsTheDaemonService() {
        val job = Robolectric.buildService(DaemonJobService::class.java).create().get()
        // False from onStartJob means the job reports no work still running; the bind it starts is
        // checked below.
        assertEquals(false, job.onStartJob(null))
        // Robolectric keeps this list of connections for the application; exactly one entry shows
        // exactly one bind.
        val binding = shadowOf(app as android.app.Application).boundServiceConnections
        assertEquals(1, binding.size)
    }
}
