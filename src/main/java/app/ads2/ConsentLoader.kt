/*
 * Runs the consent request on the top activity, which must be non-null, and forwards either
 * success or a (code, message) pair to the dispatcher.
 */
package app.ads2

internal object ConsentLoader : AsyncResult() {
    override fun execute(dispatcher: CallbackDispatcher) {
        ConsentHelper.requestConsent({ dispatcher.onSuccess(Unit) }, { code, message -> dispatcher.onFailure2(Pair(code, message)) }, AppLifecycleTracker.topActivity!!)
    }

    fun launchConsent(callback: () -> Unit, onFailure: (Int, String) -> Unit) {
        observe(CmpConsentCallback(callback, onFailure))
    }
}
