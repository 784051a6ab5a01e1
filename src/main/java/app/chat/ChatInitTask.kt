/*
 * Fills a prompt item with the morning or evening prayer data and posts it. It then requests a
 * host id with ieoa 3 and stores the result on the session.
 */
package app.chat

import android.content.Context
import app.devotion.DevotionRepository
import app.network.BibleApi
import com.garbetro.lannbible.module.chat.model.ChatListItem

internal class ChatInitTask(
    private val context: Context,
    private val item: ChatListItem,
    private val viewModel: ChatViewModel
) {

    suspend fun run() {
        // Without prayer data nothing is posted and no request is made.
        val data = DevotionRepository.getPrayData(context) ?: return
        item.data = if (DevotionRepository.isMorning()) data.m else data.n
        item.state = 0
        viewModel.itemLiveData.postValue(item)
        val host = viewModel.session.host
        val params = HashMap<String, Any?>()
        if (host != null) {
            params["jylmxsuTz"] = host
        }
        params["ieoa"] = 3
        val response: String? = BibleApi.requestData("/auctb/obrt/usb/cab", params, String::class.java)
        // The item is posted a second time only when a host id comes back.
        if (response != null) {
            viewModel.session.host = response
            viewModel.itemLiveData.postValue(item)
        }
    }

}
