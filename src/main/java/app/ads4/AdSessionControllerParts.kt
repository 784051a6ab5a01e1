package app.ads4

import app.ads2.BaseAdRequest
import app.ads2.Version

/** The request's scene version, which the app-open listener reports loads under (as the other loaders pass `scene`). */
val BaseAdRequest.extras: Version?
    get() = scene
