package k2

import android.content.Context
import app.attribution.AdConfigStore

/** The request cache TopOnBannerAdapter.get() hands to the banner factory. */
class AdRequestCache

/** What TopOnBannerAdapter.get() (a Provider) builds from its context, config store and request cache. */
class BannerAdFactory(val context: Context, val configStore: AdConfigStore, val requestCache: AdRequestCache)
