package app.ads.vungle2

/** The Vungle ad factory of the AdMob Vungle adapter. */
typealias VungleAdFactory = com.google.ads.mediation.vungle.VungleFactory
