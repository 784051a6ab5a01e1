package app.ads2

import android.app.Activity
import com.google.android.gms.ads.preload.PreloadConfiguration
import kotlinx.coroutines.CoroutineScope

/** The sharing preload configurations of a scene tag (DispatchLambda kind 6). */
fun PreloadUtils.lookup(tag: String) = buildPreloadConfigurations(tag)

/** DispatchLambda kind 6's coroutine: starts the AdMob sharing preload; [loader] hears each ad that comes available. */
class AdmobSharingPreloadJob(
    val activity: Activity,
    val lists: Pair<Pair<Version?, List<AdmobSharingAdUnit>>, List<PreloadConfiguration>>,
    val tag: String,
    val loader: AdmobSharingLoader,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.startPreload(activity, lists, tag, loader)
}
