package app.download

/** The three modes of AudioOptionsDialog, by ordinal: sleep timer, playback speed, download. */
enum class AudioOptionMode { TIMER, SPEED, DOWNLOAD }
