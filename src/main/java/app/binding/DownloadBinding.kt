package app.binding

/** The player seen from its download ring: ReadingCallback kind 4 sets the ring's maximum. */
typealias DownloadBinding = ActivityBibleReadingBinding
