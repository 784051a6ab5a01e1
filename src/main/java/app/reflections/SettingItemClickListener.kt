/*
 * Handles two settings row clicks, chosen by index. Index 0 opens the web screen, passing a title
 * string and a fixed privacy page address as the label and url extras. Any other index logs a
 * consent-form view event and asks the consent initializer to check and request before the consent
 * form is shown.
 */
package app.reflections

import android.content.Intent
import android.view.View
import app.ads2.ConsentFormShowParameter
import app.ads2.ConsentInitializer
import app.ads2.ConsentFormRequest
import app.ads2.logEvent
import com.garbetro.lannbible.module.mine.view.SettingActivity
import com.garbetro.lannbible.module.web.DefaultWebActivity

internal class SettingItemClickListener(
    private val activity: SettingActivity,
    private val index: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when(index) {
            0 -> {
                val mTitle = activity.getString(2131952035)
                val intent = Intent(activity, DefaultWebActivity::class.java)
                intent.putExtra("label", mTitle)
                intent.putExtra("url", "https://privacy-site.example/privacy.html")
                activity.startActivity(intent)
            }
            else -> {
                val cmpParams = ConsentFormShowParameter(activity)
                logEvent("ConsentManagementPlatform") { "frm_view" }

                // The form is shown from inside the callback, so it appears only if
                // checkAndRequest invokes that callback.
                ConsentInitializer.INSTANCE.checkAndRequest { ConsentFormRequest.show(cmpParams) }
            }
        }
    }
}
