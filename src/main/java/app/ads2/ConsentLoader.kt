package app.ads2

internal object ConsentLoader : AsyncResult() {
    override fun execute(dispatcher: CallbackDispatcher) {
        // Success and failure of the consent info update go straight to the dispatcher.
        ConsentHelper.requestConsentInfoUpdate({ dispatcher.onSuccess() }, { code, message -> dispatcher.onFailure(code, message) })
    }

    fun launchConsent(callback: () -> Unit, onFailure: (Int, String) -> Unit) {
        observe(CmpConsentCallback(callback, onFailure))
    }
}
