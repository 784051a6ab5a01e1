package callback

/**
 * The screen's callback for one ad show: AdDisplay posts each outcome to it on the main thread.
 * Every outcome is optional, so a screen overrides only the ones it acts on.
 */
abstract class BaseTask {
    /** The ad could not be shown (refused, failed or timed out). */
    open fun onFailure() { onCancel() }

    /** The ad is on screen. */
    open fun onShown() {}

    /** The ad was closed. */
    open fun onClosed() { onComplete() }

    /** The rewarded ad granted its reward. */
    open fun onRewarded() {}

    /** What a screen does once the ad is closed; onClosed runs it unless overridden. */
    open fun onComplete() {}

    /** What a screen does when the ad could not be shown; onFailure runs it unless overridden. */
    open fun onCancel() {}
}
