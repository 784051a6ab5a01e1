package com.garbetro.lannbible.module.mine.view

import android.view.LayoutInflater
import A7.CoroutineLauncher
import D5.BookmarkBinding
import E7.ConsentErrorCallback
import F5.MultiActionSupplier
import F5.ObserverAdapter
import H7.DefaultDispatchers
import Y5.ActivityBookmarkInflater
import Y5.BookmarkActionFunction
import Z5.ReflectionListAdapter
import app.reading.ListViewModel
import app.reading.LoadBookmarksTask
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity

class BookmarkActivity : BaseActivity<BookmarkBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> BookmarkBinding = ActivityBookmarkInflater.INSTANCE

    override val isDirectoryScreen = true

    private val viewModel: ListViewModel by viewModels()
    lateinit var adapter: ReflectionListAdapter

    override fun getStatusBarColor(): Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is assigned before the observer below is registered, so the lateinit field
        // is set first.
        val binding = viewBinding as BookmarkBinding

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ReflectionListAdapter(
            ConsentErrorCallback(this, 5),
            BookmarkActionFunction(this, 1)
        )
        binding.recyclerView.adapter = adapter
        (viewBinding as BookmarkBinding).titleBar.setOnLeftIconClick(MultiActionSupplier(this, 13))

        viewModel.items.observe(this, ObserverAdapter(5, BookmarkActionFunction(this, 0)))
        // This runs in viewModelScope, so the load is cancelled when the ViewModel is cleared.
        // Each onCreate, including after recreation, starts a new load.
        CoroutineLauncher.launch(
            viewModel.viewModelScope,
            DefaultDispatchers.IO,
            null,
            LoadBookmarksTask(viewModel, null),
            2
        )
    }
}
