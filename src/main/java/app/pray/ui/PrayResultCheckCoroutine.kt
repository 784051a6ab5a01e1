/*
 * A suspend wrapper that only asks the activity to show its next step.
 */
package app.pray.ui

import com.garbetro.lannbible.module.pray.PrayResultTaskActivity

public suspend fun runPrayResultCheck(activity: PrayResultTaskActivity) {
    activity.showNextStep()
}
