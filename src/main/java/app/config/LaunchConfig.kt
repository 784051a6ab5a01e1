/*
 * Holds the context, an optional analytics name and callback, and the macro hook flag.
 */
package app.config

import android.content.Context

class LaunchConfig(
    val context: Context,
    val analyticsName: String?,
    val callback: LaunchCallback?,
    val macroHookEnabled: Boolean,
)
