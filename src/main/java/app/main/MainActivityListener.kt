/*
 * Handles main-screen callbacks selected by kind: back-press exit, tab selection, quiz badge
 * visibility, and opening the prayer screen. Every kind returns Unit.
 */
package app.main

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.module.pray.PrayActivity

class MainActivityListener(private val kind: Int, private val activity: MainActivity) :
    (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            // A second back press within 2000 ms exits, so presses at 1000 and 2500 ms differ by
            // 1500 and the activity finishes.
            0 -> if (System.currentTimeMillis() - activity.lastBackPressedTime <= 2000L) {
                activity.finish()
            } else {
                activity.lastBackPressedTime = System.currentTimeMillis()
                Toast.makeText(activity, 2131952108, Toast.LENGTH_LONG).show()
            }
            1 -> (value as Int?)?.let { activity.viewBinding.tabBar.selectTab(it) }
            2 -> activity.viewBinding.quizRedPoint.visibility =
                if (value as Boolean) View.VISIBLE else View.GONE
            else -> {
                val show = value as Boolean
                val delayAd = activity.intent.getStringExtra("delay_ad") ?: ""
                // Opens the prayer screen when asked, or when this activity was started with a
                // non-empty delay_ad extra, which is passed on.
                if (show || delayAd.isNotEmpty()) {
                    activity.startActivity(
                        Intent(activity, PrayActivity::class.java).apply {
                            putExtra("delay_ad", delayAd)
                        },
                    )
                }
            }
        }
        return Unit
    }
}
