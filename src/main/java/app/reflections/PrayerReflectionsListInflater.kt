/*
 * Wraps the prayer reflections list binding's inflate as a function object that takes a
 * LayoutInflater.
 */
package app.reflections

import android.view.LayoutInflater
import com.garbetro.lannbible.databinding.ActivityPrayerReflectionsListBinding

object PrayerReflectionsListInflater : (LayoutInflater) -> ActivityPrayerReflectionsListBinding
{
    override fun invoke(inflater: LayoutInflater): ActivityPrayerReflectionsListBinding = ActivityPrayerReflectionsListBinding.inflate(inflater)
}
