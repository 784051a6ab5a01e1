/*
 * Receives the result of an ad load: either loaded, or failed with a code and a message.
 */
package app.ads2;

public interface AdLoadListener {
    void onAdFailedToLoad(int i, String str);

    void onAdLoaded();
}
