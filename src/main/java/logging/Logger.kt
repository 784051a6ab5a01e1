package logging

import android.util.Log

/** The log AdCallbackRouter's analytics bridge writes to, under its tag FirebaseCrashlytics. */
class Logger private constructor() {
    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logFailure(message: String, error: Throwable?) {
        Log.w(TAG, message, error)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"

        @JvmStatic
        val instance = Logger()
    }
}
