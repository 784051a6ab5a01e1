/*
 * Saves state for one of two owners chosen by the constructor. The registry constructor registers
 * itself under the Restarter key and saves the collected class names as a list. The activity
 * constructor saves an empty bundle.
 */
package app.savedstate

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import androidx.savedstate.SavedStateRegistry

class SavedStateProvider : SavedStateRegistry.SavedStateProvider {
    @JvmField
    val type: Int

    // The hosting activity (type 0) or the set of class names to restore (type 1)
    @JvmField
    val target: Any

    constructor(registry: SavedStateRegistry) {
        this.type = 1
        // An insertion-ordered set stores each class name once and saves the names in the order
        // they were added.
        this.target = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: AppCompatActivity) {
        this.type = 0
        this.target = activity
    }

    override fun saveState(): Bundle {
        when (this.type) {
            0 -> {
                val bundle = Bundle()
                (this.target as AppCompatActivity).delegate
                return bundle
            }
            else -> {
                val bundle2 = Bundle()
                @Suppress("UNCHECKED_CAST")
                bundle2.putStringArrayList("classes_to_restore", ArrayList(this.target as LinkedHashSet<String>))
                return bundle2
            }
        }
    }
}
