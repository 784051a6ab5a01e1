package app.notify

import android.content.Context

/** The app's notification helper, handed out by AppProvider kind 10; its holder calls no member. */
class NotificationHelper(val context: Context)
