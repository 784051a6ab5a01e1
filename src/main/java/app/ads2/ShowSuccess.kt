package app.ads2

/** A show that started. */
object ShowSuccess : AdExtraMarker
