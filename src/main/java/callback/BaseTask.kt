package callback

/**
 * Listener of one ad show (AdDisplay): shown, closed, failed, reward earned. Every step is optional.
 */
abstract class BaseTask {
    open fun onShown() {}
    open fun onClosed() {}
    open fun onFailure() {}
    open fun onRewarded() {}
}
