package app.guide

import android.view.View
import androidx.core.view.doOnLayout
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Starts the button shine once the shine view has been laid out. */
class ShineLayoutWaitJob(
    private val activity: PrivacyGuideActivity,
    private val button: View,
    private val shine: View,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        shine.doOnLayout { activity.startShineAnimation(button, shine) }
    }
}
