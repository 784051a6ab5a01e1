package app.handlers

/** The native ad's paid-event listener (AdmobNativeAdAdapter) is the AdMob one every wrapper uses. */
typealias NativePaidEventHandler = app.listener.PaidEventListener
