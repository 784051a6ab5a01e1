package app.binding

/** The audio options sheet seen from its download toggle: the start text and the progress panel. */
typealias ToggleBinding = AudioOptionsBinding
