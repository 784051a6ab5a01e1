package app.listeners

import app.ads.AdTrackerBase
import app.adloader.AdLoader2
import app.listener.PaidEventListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener

/** The banner's paid-event listener: the AdView's value is tracked as the banner's revenue. */
class BannerPaidEventHandler(adView: AdView, loader: AdLoader2, banner: AdTrackerBase, kind: Int) :
    OnPaidEventListener by PaidEventListener(kind, adView, banner)
