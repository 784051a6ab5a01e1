/*
 * Reads one string extra from the activity's launching intent when invoked, and yields an empty
 * string if the intent or the extra is missing.
 */
package app.reflections

import com.garbetro.lannbible.module.mine.view.ReflectionsSharePrayActivity

class IntentExtraReader(private val activity: ReflectionsSharePrayActivity, private val kind: Int) : Function0<String> {
    override fun invoke(): String {
        var result = ""
        // Kind 0 reads the date key; every other kind, negatives included, reads the content key.
        when (kind) {
            0 -> {
                val key = "key_date"
                result = activity.intent?.getStringExtra(key) ?: ""
            }
            else -> {
                val key = "key_content"
                result = activity.intent?.getStringExtra(key) ?: ""
            }
        }
        return result
    }
}
