/*
 * Records, removes and loads reading records and bookmarks for a book chapter. Each public method
 * of the view model launches one coroutine helper in viewModelScope and returns at once. Chapter
 * loads reach the UI through the state LiveData.
 */
package app.books

import android.app.Application

import app.book.RowEntity
import app.book.RowWithContent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

/**
 * Work started here runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
class BookViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the Triple of rows, notes and marks that uploadCoroutine posts.
     */
    val state: MutableLiveData<Any> = MutableLiveData()

    override fun onCleared() {
    }

    fun syncBook(repository: RowWithContent) {
        viewModelScope.launch { prefetchCoroutine(repository) }
    }

    fun addBook(bookId: String, bookName: String, chapter: Int, chapterContent: List<Any>, content: String): RowWithContent {
        viewModelScope.launch { submitListWithNoteCoroutine(chapter, bookId, bookName, chapterContent, content) }
        // The row is built from the arguments and returned before the save finishes.
        // chapterContent must be non-empty, and its first element must be a Number. For example,
        // [3, 4] gives 3 and "3, 4".
        return RowWithContent(
            bookId,
            bookName,
            chapter,
            (chapterContent.first() as Number).toInt(),
            chapterContent.joinToString(),
            content
        )
    }

    /** Posts the chapter's verses, notes and marks to [state]. */
    fun loadBook(bookId: String, chapter: Int) {
        viewModelScope.launch { uploadCoroutine(bookId, chapter, this@BookViewModel) }
    }

    fun setBookMark(bookId: String, bookName: String, chapter: Int, verses: List<Int>) {
        viewModelScope.launch { submitListCoroutine(chapter, bookId, bookName, verses) }
    }

    fun deleteBookMark(mark: RowEntity) {
        viewModelScope.launch { reloadCoroutine(mark) }
    }
}
