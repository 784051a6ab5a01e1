/*
 * Returns one of three view-model sources of a ComponentActivity, chosen by kind. Kinds are
 * grouped by remainder modulo three up to 8: kind 4 falls in 1, 4 and 7 and yields the factory.
 * Any value outside 0 to 8 yields the creation extras.
 */
package app.pray.ui

import androidx.activity.ComponentActivity

class ViewModelOwnerAccessor(
    val owner: ComponentActivity,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            in intArrayOf(0, 3, 6) -> owner.defaultViewModelCreationExtras
            in intArrayOf(1, 4, 7) -> owner.defaultViewModelProviderFactory
            in intArrayOf(2, 5, 8) -> owner.viewModelStore
            else -> owner.defaultViewModelCreationExtras
        }
    }
}
