/*
 * Fetches one page of 20 sessions and posts it to sessionList. It then records the page and clears
 * loadingSession.
 */
package app.chat

import app.network.BibleApi
import com.garbetro.lannbible.module.chat.model.SessionListBean

internal class SessionListFetchTask(
    private val page: Int,
    private val refresh: Boolean,
    private val viewModel: ChatViewModel
) {

    suspend fun run() {
        val params = HashMap<String, Any?>()
        val nyix = 20
        params["mcxaSmv"] = page
        params["mcxaNyix"] = nyix
        val response: SessionListBean? = BibleApi.requestData("/auctb/obrt/ncpjupr/vzjj", params, SessionListBean::class.java)
        // An unchanged first page is not posted again
        if (response == null || page != 1 || viewModel.sessionList.getValue() == null || !viewModel.sessionList.getValue()!!.compareBean(response)) {
            // On refresh, a failed request keeps the current list instead of posting null.
            if (response != null || !refresh) {
                viewModel.sessionList.postValue(response)
            }
            viewModel.currentPage = page
            viewModel.loadingSession = false
            return
        }
        // For an unchanged first page only the flag is cleared, and currentPage stays as it was.
        viewModel.loadingSession = false
    }

}
