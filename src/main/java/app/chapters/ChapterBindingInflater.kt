/*
 * Singleton function object that inflates FragmentChapterBinding from a given inflater, parent and
 * attach flag, for use where a three-argument binding factory is expected.
 */
package app.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garbetro.lannbible.databinding.FragmentChapterBinding

object ChapterBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentChapterBinding {
    override fun invoke(inflater: LayoutInflater, attachTo: ViewGroup?, attachToParent: Boolean): FragmentChapterBinding {
        return FragmentChapterBinding.inflate(inflater, attachTo, attachToParent)
    }
}
