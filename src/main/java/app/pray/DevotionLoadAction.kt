/*
 * Loads devotion data for the application context, converts it for display and posts it, or posts
 * null when none is found.
 */
package app.pray

import android.app.Application
import app.devotion.DevotionRepository
import com.garbetro.lannbible.module.pray.data.toUIData

internal fun DevotionLoadAction(viewModel: DevotionViewModel) {
    val appCtx = viewModel.getApplication<Application>()
    viewModel.devotion.postValue(DevotionRepository.getDevotionData(appCtx)?.toUIData(appCtx))
}
