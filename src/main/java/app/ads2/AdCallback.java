/*
 * Callback for an ad operation that ends either in success or in failure with a message string.
 */
package app.ads2;

public interface AdCallback {
    void onFailure(String str);

    void onSuccess();
}
