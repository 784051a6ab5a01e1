package app.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Invoking forces `$viewModelLazy`; a value that is not a ViewModelStoreOwner throws
 * ClassCastException before any fallback.
 */
public class DefaultFactoryLambda(
  @JvmField
  public val `$this_viewModels`: Fragment,
  public val `$viewModelLazy`: Lazy<*>,
  public val `$id`: Int,
) : () -> Any? {
  // Every id falls back to the fragment's factory when the owner has none.
  public override operator fun invoke(): Any? = (`$viewModelLazy`.value as ViewModelStoreOwner).let { owner
      ->
      owner as? HasDefaultViewModelProviderFactory
  }?.defaultViewModelProviderFactory ?: `$this_viewModels`.defaultViewModelProviderFactory
}
