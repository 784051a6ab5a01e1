/*
 * A function object that reads one SharePrayActivity intent extra, chosen by kind. A missing
 * intent gives the same default as a missing extra.
 */
package app.pray.ui

import com.garbetro.lannbible.module.pray.SharePrayActivity

internal class SharePrayExtras(
    val activity: SharePrayActivity,
    val kind: Int,
) : Function0<Any> {
      override fun invoke(): Any {
        // Kinds 0 to 2 return strings that default to empty, kind 3 returns the morning flag, and
        // any other kind returns the verse flag, both flags defaulting to true.
        return when (kind) {
          0 -> activity.intent?.getStringExtra("key_title") ?: ""
          1 -> activity.intent?.getStringExtra("key_content") ?: ""
          2 -> activity.intent?.getStringExtra("key_url") ?: ""
          3 -> activity.intent?.getBooleanExtra("key_is_morning", true) ?: true
          else -> activity.intent?.getBooleanExtra("key_is_verse", true) ?: true
        }
      }
    }
