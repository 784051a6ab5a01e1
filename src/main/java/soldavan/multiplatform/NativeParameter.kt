package soldavan.multiplatform

/** The native load parameter (fifth BaseAdRequest argument 3) is ads2's SceneAdEvent. */
typealias NativeParameter = app.ads2.SceneAdEvent
