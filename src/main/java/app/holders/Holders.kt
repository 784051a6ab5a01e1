package app.holders

/** The banner and native mediation holders have the same shape as the fullscreen one. */
typealias BannerHolder = app.fullscreen.AdFullscreenHolder

typealias NativeHolder = app.fullscreen.AdFullscreenHolder
