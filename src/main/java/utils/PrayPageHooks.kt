package utils

/**
 * Called once PrayActivity has set up its views and started loading the prayer. Nothing in the code
 * says what more it does, so it does nothing.
 */
fun onPrayPageCreated() {
}
