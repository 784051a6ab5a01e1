package app.ads2;

public interface AdEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(int i, String str);

    void onAdImpression();
}
