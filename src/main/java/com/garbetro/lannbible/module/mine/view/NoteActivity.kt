/*
 * Shows a vertical list of notes. A ReflectionListAdapter is set on rvData, an observer watches
 * the view model's items, and LoadNotesTask starts on the IO dispatcher in viewModelScope. Loaded
 * results reach the list through that observer.
 */
package com.garbetro.lannbible.module.mine.view

import android.view.LayoutInflater
import kotlinx.coroutines.launch
import app.binding.NoteBinding
import callback.ConsentErrorCallback
import app.chat.MultiActionSupplier
import app.chat.ObserverAdapter
import kotlinx.coroutines.Dispatchers
import app.reflections.ActivityNoteInflater
import app.reflections.NoteActivityListener
import app.reflection.ui.ReflectionListAdapter
import app.reading.LoadNotesTask
import app.reading.NoteListViewModel as NoteViewModel
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity

class NoteActivity : BaseActivity<NoteBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> NoteBinding = ActivityNoteInflater.INFLATER

    override val isDirectoryScreen = true

    internal val viewModel: NoteViewModel by viewModels()
    /**
     * This is assigned in onCreate. Any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ReflectionListAdapter

    override fun getStatusBarColor(): Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = viewBinding as NoteBinding

        binding.rvData.layoutManager = LinearLayoutManager(this)
        adapter =
            ReflectionListAdapter(
                ConsentErrorCallback(this, 6),
                NoteActivityListener(this, 1) as (app.category.CategoryGroup) -> Unit
            )
        binding.rvData.adapter = adapter
        (viewBinding as NoteBinding).titleBar.onLeftIconClick = { MultiActionSupplier(this, 14)() }

        // The observer is bound to this activity's lifecycle and receives the latest items when
        // the activity becomes started.
        viewModel.items.observe(this, ObserverAdapter(7, NoteActivityListener(this, 0)))
        // Every onCreate, including after a rotation, starts a new load. viewModelScope cancels a
        // load only when the view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO) { LoadNotesTask(viewModel)() }
    }
}
