package app.reflections

import android.view.LayoutInflater
import com.garbetro.lannbible.databinding.ActivityReflectionsSharePrayBinding

/**
 * Binding factory object that inflates the share-prayer layout without a parent.
 */
object ReflectionsSharePrayInflater : (LayoutInflater) -> ActivityReflectionsSharePrayBinding
{
    override fun invoke(inflater: LayoutInflater): ActivityReflectionsSharePrayBinding =
        ActivityReflectionsSharePrayBinding.inflate(inflater)
}
