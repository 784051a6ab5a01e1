/*
 * Hides the card at `index` on the owning fragment when invoked.
 */
package app.home

class DisableFlagAction(
    val owner: HomeFragment,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        owner.setCardVisibility(index, false)
    }
}
