/*
 * Shows a bottom-docked list of options from OptionsAdapter and reports the picked index to the
 * caller. The layout is inflated in onCreate, so binding stays null until the dialog is first
 * shown.
 */
package app.download

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BookCoverBinding
import app.network.bindClickListener
import com.garbetro.lannbible.R
import com.garbetro.lannbible.player.BibleReadingActivity

class ChapterPickerDialog(
    activity: BibleReadingActivity,
    val bookNumber: Int,
    val selectionListener: (Int) -> Unit
) : Dialog(activity, R.style.Theme_Dialog) {

    var binding: BookCoverBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BookCoverBinding.bind(layoutInflater.inflate(R.layout.dialog, null, false))
        this.binding = binding
        setContentView(binding.root)
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        (binding.overlay as RecyclerView).layoutManager = LinearLayoutManager(context)
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        val callback: (Int) -> Unit = { index ->
            dismiss()
            selectionListener(index)
        }
        // The adapter's second callback argument is ignored and the first is cast to Int, which
        // throws if it is not one.
        val dialogAdapter = OptionsAdapter(bookNumber) { index, _ -> callback(index as Int) }
        (binding.overlay as RecyclerView).adapter = dialogAdapter
        // If bookNumber is outside the item list, getOrNull yields null and the generic label
        // resource is shown instead.
        val book = dialogAdapter.items.getOrNull(bookNumber)
        val label = book?.second ?: R.string.label
        binding.text.setText(label)
        // Tapping the root view closes the dialog without calling the listener.
        binding.root.bindClickListener { dismiss() }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
