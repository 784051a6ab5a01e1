/*
 * Receives ad lifecycle events: a click, a close, an impression, and a load failure with a code
 * and message.
 */
package app.ads2;

public interface AdEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad2(int code, String message);

    void onAdImpression();
}
