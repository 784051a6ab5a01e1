/*
 * Singleton function object that QuizEntryFragment returns as its binding inflater; it forwards
 * all three arguments to FragmentQuizEntryBinding.inflate.
 */
package app.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garbetro.lannbible.databinding.FragmentQuizEntryBinding

object QuizEntryInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentQuizEntryBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentQuizEntryBinding =
        FragmentQuizEntryBinding.inflate(inflater, parent, attachToParent)
}
