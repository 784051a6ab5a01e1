package quizlogic

import app.base.BaseDialogFragment

/**
 * The quiz game as its dialogs see it: the level end reported by the result dialog, and the dialog
 * currently covering the question (the answer timer stays paused while one is set).
 */
interface QuizScreen {
    var pendingDialog: BaseDialogFragment<*>?

    fun onLevelEnd(level: Int, updated: Boolean)
}
