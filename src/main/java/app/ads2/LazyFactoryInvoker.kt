/*
 * Builds a native ad loader for a SceneAdEvent, chosen by caseIndex. Index 1 gives
 * app.ads3.NativeAdLoader with an empty AtomicReference. Index 0 gives ads.adapter.NativeAdLoader
 * with 1, and other indexes give it with 0.
 */
package app.ads2

import java.util.concurrent.atomic.AtomicReference

public class LazyFactoryInvoker(
    private val caseIndex: Int,
    private val parameter: SceneAdEvent
) : () -> Success {
    override fun invoke(): Success = when(caseIndex) {
        0 -> Success(ads.adapter.NativeAdLoader(parameter, 1))
        1 -> Success(app.ads3.NativeAdLoader(parameter).apply { adRef = AtomicReference() })
        else -> Success(ads.adapter.NativeAdLoader(parameter, 0))
    }
}
