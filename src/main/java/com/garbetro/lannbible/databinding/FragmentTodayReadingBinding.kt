/*
 * Binds the today-reading float view's close button and reading-time text from
 * fragment_today_reading.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.R

/** Views of fragment_today_reading, the float view of app.bible.reading.TodayReadingFragment. */
class FragmentTodayReadingBinding(
    private val rootView: LinearLayout,
    val btnClose: ImageView,
    val tvReadingTime: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentTodayReadingBinding {
            // With a null root, inflate returns the new view unattached and without parent layout
            // params.
            val root = inflater.inflate(R.layout.fragment_today_reading, null) as LinearLayout
            return FragmentTodayReadingBinding(root, root.findViewById(R.id.btnClose), root.findViewById(R.id.tvReadingTime))
        }
    }
}
