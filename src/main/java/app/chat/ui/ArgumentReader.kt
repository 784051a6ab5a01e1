/*
 * Lazily reads one ToastDialogFragment argument chosen by type: 0 gives the message, 1 the icon
 * resource id, any other value the duration.
 */
package app.chat.ui

class ArgumentReader(
    private val fragment: ToastDialogFragment,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                fragment.requireArguments()
                    .getString("message") ?: ""
            }

            1 -> {
                fragment.requireArguments()
                    .getInt("iconResId", -1)
            }

            else -> {
                fragment.requireArguments()
                    .getLong("duration", 2000L)
            }
        }
    }
}
