/*
 * Wraps the share-pray binding's inflate as a function object that takes a LayoutInflater.
 */
package app.reflections

import android.view.LayoutInflater
import app.binding.ReflectionsSharePrayBinding

object ReflectionsSharePrayInflater : (LayoutInflater) -> ReflectionsSharePrayBinding
{
    override fun invoke(inflater: LayoutInflater): ReflectionsSharePrayBinding =
        ReflectionsSharePrayBinding.inflate(inflater)
}
