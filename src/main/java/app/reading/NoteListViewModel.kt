package app.reading

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** The note list: ReadingCallback kind 1 posts its CategoryGroup rows here. */
class NoteListViewModel(application: Application) : AndroidViewModel(application) {
    val items = MutableLiveData<ArrayList<Any>>()
}
