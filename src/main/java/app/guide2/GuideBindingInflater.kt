/*
 * Inflates FragmentNotificationGuideBinding, passing the inflater, parent and attach flag straight
 * through. BaseDialogFragment uses it as its binding factory.
 */
package app.guide2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garbetro.lannbible.databinding.FragmentNotificationGuideBinding

object GuideBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationGuideBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentNotificationGuideBinding =
        FragmentNotificationGuideBinding.inflate(p1, p2, p3)
}
