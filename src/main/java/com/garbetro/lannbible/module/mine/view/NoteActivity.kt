package com.garbetro.lannbible.module.mine.view

import android.view.LayoutInflater
import A7.CoroutineLauncher
import D5.NoteBinding
import E7.ConsentErrorCallback
import F5.MultiActionSupplier
import F5.ObserverAdapter
import H7.DefaultDispatchers
import Y5.ActivityNoteInflater
import Y5.NoteActivityListener
import Z5.ReflectionListAdapter
import app.reading.LoadNotesTask
import app.reading.NoteViewModel
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity

class NoteActivity : BaseActivity<NoteBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> NoteBinding = ActivityNoteInflater.INSTANCE

    override val isDirectoryScreen = true

    private val viewModel: NoteViewModel by viewModels()
    lateinit var adapter: ReflectionListAdapter

    override fun getStatusBarColor(): Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = viewBinding as NoteBinding

        // The adapter is assigned before the items observer is registered, so the lateinit field
        // is set first.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter =
            ReflectionListAdapter(
                ConsentErrorCallback(this, 6),
                NoteActivityListener(this, 1)
            )
        binding.recyclerView.adapter = adapter
        (viewBinding as NoteBinding).titleBar.setOnLeftIconClick(MultiActionSupplier(this, 14))

        viewModel.items.observe(this, ObserverAdapter(7, NoteActivityListener(this, 0)))
        // This runs in viewModelScope, so the load is cancelled when the ViewModel is cleared.
        // Each onCreate, including after recreation, starts a new load.
        CoroutineLauncher.launch(
            viewModel.viewModelScope,
            DefaultDispatchers.IO,
            null,
            LoadNotesTask(viewModel, null),
            2
        )
    }
}
