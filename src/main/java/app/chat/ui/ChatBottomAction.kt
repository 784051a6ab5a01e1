/*
 * Wraps an action so that each call first logs an analytics event picked by type and then runs the
 * action, ignoring the passed argument.
 */
package app.chat.ui

import app.base.AnalyticsTracker

class ChatBottomAction(
    private val action: () -> Any?,
    private val type: Int
) : (Any) -> Any? {
    override fun invoke(it: Any): Any? {
        when (type) {
            0 -> {
                AnalyticsTracker.logEnvent("chat_bottom_new_chat")
                action()
            }

            1 -> {
                AnalyticsTracker.logEnvent("chat_bottom_pray")
                action()
            }

            2 -> {
                AnalyticsTracker.logEnvent("chat_bottom_quiz")
                action()
            }

            3 -> {
                AnalyticsTracker.logEnvent("chat_bottom_iv_bottom")
                action()
            }

            else -> {
                // Only this branch returns the action's result; types 0 to 3 discard it and return
                // Unit.
                return action()
            }
        }
        return Unit
    }
}
