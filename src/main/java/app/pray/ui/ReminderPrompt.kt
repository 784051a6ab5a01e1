package app.pray.ui

import com.garbetro.lannbible.module.pray.DevotionResultActivity

/** After the reminder tap: hides the reminder panel once it was tapped today. */
@Suppress("FunctionName")
internal fun ReminderPrompt(activity: DevotionResultActivity, hidden: Boolean) {
    DevotionResultVisibilityJob(activity, hidden, null).invokeSuspend(Unit)
}
