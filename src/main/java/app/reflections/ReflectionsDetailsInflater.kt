/*
 * Wraps the reflections details binding's inflate as a function object that takes a
 * LayoutInflater.
 */
package app.reflections

import android.view.LayoutInflater
import com.garbetro.lannbible.databinding.ActivityReflectionsDetailsBinding

object ReflectionsDetailsInflater : (LayoutInflater) -> ActivityReflectionsDetailsBinding
{
    override fun invoke(inflater: LayoutInflater): ActivityReflectionsDetailsBinding =
            ActivityReflectionsDetailsBinding.inflate(inflater)
}
