// Stand-in for the AdMob Vungle mediation adapter's interstitial adapter (com.google.ads.mediation:vungle),
// with the interstitial and banner state and the synthetic accessors (g..n) that the app's copies of
// adapter code call.
package com.vungle.mediation;

import android.widget.RelativeLayout;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.VungleBannerView;

/**
 * This loads and shows nothing. It only stores listeners and ads, set through its constructors or
 * l, m and n, whereas the real adapter requests and shows Vungle ads for AdMob.
 */
public class VungleInterstitialAdapter implements MediationInterstitialAdapter, MediationBannerAdapter {
    private MediationBannerListener mediationBannerListener;
    private MediationInterstitialListener mediationInterstitialListener;
    private InterstitialAd interstitialAd;
    private RelativeLayout bannerLayout;
    private VungleBannerView bannerAdView;

    public VungleInterstitialAdapter() {}

    public VungleInterstitialAdapter(MediationBannerListener mediationBannerListener) {
        this.mediationBannerListener = mediationBannerListener;
    }

    public VungleInterstitialAdapter(MediationInterstitialListener mediationInterstitialListener) {
        this.mediationInterstitialListener = mediationInterstitialListener;
    }

    public static VungleBannerView g(VungleInterstitialAdapter adapter) { return adapter.bannerAdView; }

    public static RelativeLayout h(VungleInterstitialAdapter adapter) { return adapter.bannerLayout; }

    public static InterstitialAd i(VungleInterstitialAdapter adapter) { return adapter.interstitialAd; }

    public static MediationBannerListener j(VungleInterstitialAdapter adapter) { return adapter.mediationBannerListener; }

    public static MediationInterstitialListener k(VungleInterstitialAdapter adapter) { return adapter.mediationInterstitialListener; }

    public static void l(VungleInterstitialAdapter adapter, VungleBannerView view) { adapter.bannerAdView = view; }

    public static void m(VungleInterstitialAdapter adapter, RelativeLayout layout) { adapter.bannerLayout = layout; }

    public static void n(VungleInterstitialAdapter adapter, InterstitialAd ad) { adapter.interstitialAd = ad; }
}
