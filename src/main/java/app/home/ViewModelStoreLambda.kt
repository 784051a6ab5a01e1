/*
 * Supplies either the ViewModel store or the default creation extras of a lazily obtained owner,
 * chosen by id; reading the Lazy's value forces the owner to be produced on the first call, and a
 * value that is not a ViewModelStoreOwner throws ClassCastException.
 */
package app.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Even ids return the owner's store, odd ids its default creation extras.
class ViewModelStoreLambda(
  public val `$viewModelLazy`: Lazy<*>,
  public val `$id`: Int,
) : () -> Any? {
  /**
   * Only 0, 2, 4 and 6 reach a store branch; 1, 3, 5 and every other id, such as 8 or -1, fall to
   * the extras branch.
   */
  public override operator fun invoke(): Any? = when (`$id`) {
    0 -> (`$viewModelLazy`.value as ViewModelStoreOwner).viewModelStore
    // An owner without a default factory gets CreationExtras.Empty instead.
    1 -> (`$viewModelLazy`.value as ViewModelStoreOwner).let { owner ->
        owner as? HasDefaultViewModelProviderFactory
    }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    2 -> (`$viewModelLazy`.value as ViewModelStoreOwner).viewModelStore
    3 -> (`$viewModelLazy`.value as ViewModelStoreOwner).let { owner ->
        owner as? HasDefaultViewModelProviderFactory
    }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    4 -> (`$viewModelLazy`.value as ViewModelStoreOwner).viewModelStore
    5 -> (`$viewModelLazy`.value as ViewModelStoreOwner).let { owner ->
        owner as? HasDefaultViewModelProviderFactory
    }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    6 -> (`$viewModelLazy`.value as ViewModelStoreOwner).viewModelStore
    else -> (`$viewModelLazy`.value as ViewModelStoreOwner).let { owner ->
        owner as? HasDefaultViewModelProviderFactory
    }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
  }
}
