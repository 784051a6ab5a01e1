package app.event

object EventValidator {
    // Accepts any non-null event; nothing else is checked.
    @JvmStatic
    fun validateEvent(event:String) {
    }
}
