/*
 * Reads one fragment argument: kind 0 gives the answer id string, or an empty string when it is
 * missing; any other kind gives the like status int.
 */
package app.chat

internal class FragmentArgumentReader(
    private val fragment: FeedbackFragment,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> fragment.requireArguments().getString("arg_answer_id") ?: ""
        else -> fragment.requireArguments().getInt("arg_like_status")
    }

}
