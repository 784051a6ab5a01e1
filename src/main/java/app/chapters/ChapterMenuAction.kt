/*
 * Runs one action of the reading tools menu, chosen by type: 0 opens the note editor for the
 * selection, 1 saves a bookmark, 2 cancels, and any other value shows or refreshes the tools
 * dialog. The dialog built by that last branch wires its three buttons to new instances of types
 * 0, 1 and 2. Types 0, 1 and 2 all reset fragment.readToolsDialog to null, and types 1 and 2 also
 * clear the adapter selection.
 */
package app.chapters

import androidx.core.os.bundleOf
import app.ads2.ReflectionTaskInvoker
import app.book.RowEntity
import app.chat.MultiActionSupplier
import app.dialog.DeleteDialogFragment
import app.dialog.OverlayDialogFragment
import app.event.EventBus
import com.garbetro.lannbible.R

class ChapterMenuAction(
    private val fragment: ReadFragment,
    private val adapter: ChapterAdapter,
    private val type: Int,
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> { // Note
                // Without an attached activity or a contiguous selection nothing opens, but the
                // dialog reference is still dropped below.
                if (fragment.activity != null && adapter.isSelectionContiguous()) {
                    val sel = adapter.selected.toList()
                    // Row ids are one-based, so id n is read at index n-1; e.g. selection [4,5]
                    // shows the content of row 4 only.
                    val contentStr = adapter.chapters[sel.first() - 1].content
                    fragment.readToolsDialog?.dismissAllowingStateLoss()
                    // E.g. book "Genesis", chapter 1 and selection [1,2,3] give "Genesis 1:1-3"; a
                    // single id gives "Genesis 1:1".
                    val title = if (sel.size > 1) {
                        "${fragment.bookName} ${fragment.chapter}:${sel.first()}-${sel.last()}"
                    } else {
                        "${fragment.bookName} ${fragment.chapter}:${sel.first()}"
                    }
                    // Notes are keyed by the first selected id, so a note starting there is edited
                    // rather than added again.
                    val oldNote = adapter.notes[sel.first()]
                    val noteContent = oldNote?.content
                    
                    val pos = sel.first()
                    
                    // Show Note Input Dialog
                    val d = DeleteDialogFragment().apply {
                        arguments = bundleOf(
                            "title" to title,
                            "content" to contentStr,
                            "note" to noteContent,
                            "type" to "save"
                        )
                        cancelAction = { MultiActionSupplier(fragment, 19)() }
                        // The old note is passed so that saving empty text deletes it.
                        saveAction = NoteSaveAction(oldNote, fragment, sel, pos)
                        deleteAction = { ReflectionTaskInvoker(oldNote, fragment, pos, 2)() }
                    }
                    d.show(fragment.childFragmentManager, "noteInput")
                }
                fragment.readToolsDialog = null
            }
            1 -> { // Mark
                if (adapter.isSelectionContiguous()) {
                    val sel = adapter.selected.toList()
                    // Saved through the view model, then mirrored in the adapter so the mark icon
                    // appears without a reload.
                    fragment.viewModel.setBookMark(fragment.bookId, fragment.bookName, fragment.chapter, sel)
                    val mark = RowEntity(
                        fragment.bookId,
                        fragment.bookName,
                        fragment.chapter,
                        sel.first(),
                        sel.joinToString()
                    )
                    adapter.marks[sel.first()] = mark
                    // Refreshes the first selected row at adapter index id minus one.
                    adapter.notifyItemChanged(sel.first() - 1)
                }
                fragment.readToolsDialog = null
                adapter.clearSelection()
            }
            2 -> { // Cancel
                fragment.readToolsDialog = null
                adapter.clearSelection()
            }
            else -> { // Toggle / Show
                // An empty selection closes and forgets the tools dialog.
                if (adapter.selected.toList().isEmpty()) {
                    fragment.readToolsDialog?.dismissAllowingStateLoss()
                    fragment.readToolsDialog = null
                } else {
                    val isEnabled = adapter.isSelectionContiguous()
                    // Show dialog if needed
                    if (fragment.readToolsDialog == null) {
                        val next = ChapterMenuAction(fragment, adapter, 0)
                        val skip = ChapterMenuAction(fragment, adapter, 1)
                        val close = ChapterMenuAction(fragment, adapter, 2)
                        val d = OverlayDialogFragment().apply {
                            nextAction = next
                            skipAction = skip
                            closeAction = close
                        }
                        fragment.readToolsDialog = d
                        EventBus.get("isReadToolsDialogShow").postValue(true)
                        d.show(fragment.childFragmentManager, "readTools")
                    }
                    val dialog = fragment.readToolsDialog
                    // Update Dialog UI
                    if (dialog != null) {
                        // A non-contiguous selection dims the controls and shows disabled icons;
                        // types 0 and 1 still check contiguity themselves.
                        val alpha = if (isEnabled) 1.0f else 0.3f
                        dialog.forwardButton?.setImageResource(if (isEnabled) R.drawable.ic_bookmark else R.drawable.ic_bookmark_disabled)
                        dialog.backButton?.setImageResource(if (isEnabled) R.drawable.ic_edit else R.drawable.ic_edit_disabled)
                        dialog.pageCounter?.alpha = alpha
                        dialog.titleView?.alpha = alpha
                    }
                }
            }
        }
    }
}
