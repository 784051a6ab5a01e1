package app.binding

/** The audio options sheet seen from its download part: ReadingCallback sets the progress maximum. */
typealias DownloadBinding = AudioOptionsBinding
