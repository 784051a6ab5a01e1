/*
 * Shows a vertical list of bookmarks. onCreate builds a ReflectionListAdapter, observes the view
 * model's items, and starts LoadBookmarksTask on the IO dispatcher in viewModelScope. Loaded
 * results reach the screen through the items observer.
 */
package com.garbetro.lannbible.module.mine.view

import android.view.LayoutInflater
import kotlinx.coroutines.launch
import app.binding.ActivityBookmarkBinding as BookmarkBinding
import callback.ConsentErrorCallback
import app.chat.MultiActionSupplier
import app.chat.ObserverAdapter
import kotlinx.coroutines.Dispatchers
import app.reflections.ActivityBookmarkInflater
import app.reflections.BookmarkActionFunction
import app.reflection.ui.ReflectionListAdapter
import app.reading.ListViewModel
import app.reading.PrefetchAction as LoadBookmarksTask
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity

class BookmarkActivity : BaseActivity<BookmarkBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> BookmarkBinding = ActivityBookmarkInflater

    override val isDirectoryScreen = true

    internal val viewModel: ListViewModel by viewModels()
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ReflectionListAdapter

    override fun getStatusBarColor(): Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = viewBinding as BookmarkBinding

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ReflectionListAdapter(
            ConsentErrorCallback(this, 5),
            BookmarkActionFunction(this, 1) as (app.category.CategoryItem) -> Unit
        )
        binding.recyclerView.adapter = adapter
        (viewBinding as BookmarkBinding).titleBar.onLeftIconClick = { MultiActionSupplier(this, 13)() }

        // The observer is tied to this activity's lifecycle, so updates arrive only while the
        // activity is started and stop at destroy.
        viewModel.items.observe(this, ObserverAdapter(5, BookmarkActionFunction(this, 0)))
        // viewModelScope keeps the load running across configuration changes and cancels it only
        // when the view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO) { LoadBookmarksTask(viewModel)() }
    }
}
