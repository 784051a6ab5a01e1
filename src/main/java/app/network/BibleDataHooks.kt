package app.network

/**
 * Called once DevotionActivity has started loading the devotion. Nothing in the code says what
 * more it does, so it does nothing.
 */
fun initBibleData() {
}
