package soldavan.multiplatform

/** The native load parameter under the name the MAX and TopOn native wrappers import. */
typealias NativeParameter = app.ads2.SceneAdEvent
