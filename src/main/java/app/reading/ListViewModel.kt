/*
 * Holds the rows that ReadingCallback kind 0 posts and RemoveItemAction replaces.
 */
package app.reading

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class ListViewModel(application: Application) : AndroidViewModel(application) {
    val items = MutableLiveData<ArrayList<Any>>()
}
