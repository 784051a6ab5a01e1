package app.handlers

/** Where an automation load round writes its progress lines. */
fun interface AdActionHandler {
    fun log(message: String)
}
