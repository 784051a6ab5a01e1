package app.widget

/** The main screen's side of the bottom navigation bar. */
interface TabListener {
    /** index is the tab (0..3), or -1 for the chat slot in the middle. */
    fun onTabSelected(index: Int)

    fun isReadTabSelected(): Boolean
}
