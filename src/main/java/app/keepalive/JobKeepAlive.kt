/*
 * Makes sure that one periodic JobScheduler job with id 1 runs DaemonJobService. The method first
 * scans the pending jobs and leaves early when that job already exists, cancelling any id-1 job
 * that targets another service. It then builds and schedules a fresh job. The two phases sit in
 * separate runCatching blocks, so a failed scan still lets scheduling go ahead, and every
 * exception is swallowed.
 */
package app.keepalive

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.PersistableBundle
import androidx.core.content.ContextCompat
import startup.AppContextHolder
import com.garbetro.lannbible.daemon.DaemonJobService

/**
 * Schedules the periodic JobScheduler job that runs [DaemonJobService].
 */
object JobKeepAlive {


    val helper: DaemonHelper = DaemonHelper()

    @JvmStatic
    fun scheduleDaemonJob() {
        runCatching {
            val jobScheduler =
                AppContextHolder.application().getSystemService("jobscheduler") as? JobScheduler
            if (jobScheduler != null) {
                jobScheduler.allPendingJobs.forEach {
                    // The return below is non-local, because forEach and runCatching are inline,
                    // so it exits scheduleDaemonJob and skips the scheduling phase.
                    if (1 == it.id) {
                        if (it.service.className == DaemonJobService::class.java.name) {
                            // The daemon job is already scheduled
                            return
                        } else {
                            jobScheduler.cancel(it.id)
                        }
                    }
                }
            }
        }
        runCatching {
            val daemonComponentName = ComponentName(AppContextHolder.application(), DaemonJobService::class.java)
            val jobInfo = JobInfo.Builder(1, daemonComponentName)


                // The platform minimum period and flex are used, so the job runs as often as
                // JobScheduler permits.
                jobInfo.setPeriodic(
                    JobInfo.getMinPeriodMillis(),
                    JobInfo.getMinFlexMillis()
                )

            val extras = PersistableBundle()
            extras.putInt("pid", android.os.Process.myPid())
            jobInfo.setExtras(extras)

            // JobScheduler rejects persisted jobs from apps that lack RECEIVE_BOOT_COMPLETED, so
            // persistence across reboots is requested only when that permission is granted.
            val hasBootPermission = ContextCompat.checkSelfPermission(AppContextHolder.application(),
                Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED
            if (hasBootPermission) jobInfo.setPersisted(true)
            val scheduler =
                AppContextHolder.application().getSystemService("jobscheduler") as? JobScheduler
            scheduler?.schedule(jobInfo.build())
        }
    }
}
