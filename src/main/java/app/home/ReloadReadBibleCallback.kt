/*
 * Any emitted value starts ResetStateJob on the home view model; the kind passed in is not read.
 */
package app.home

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.home2.ResetStateJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * EventBus "reloadReadBible": the Bible card reloads the chapter being read.
 */
class ReloadReadBibleCallback(val fragment: HomeFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val viewModel = fragment.getHomeViewModel()
        // Runs on IO inside viewModelScope, so clearing the view model cancels the job.
        viewModel.viewModelScope.launch(Dispatchers.IO) { ResetStateJob(viewModel)() }
    }
}
