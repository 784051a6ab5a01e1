package app.chat

import app.network.BibleApi

object GuideRequest {

    // Returns whether the request succeeded and -1 as second value when the server reports a repeat
    suspend fun submitOrder(targetId: String, count: Int, remark: String?, partnerName: String?): Pair<Boolean, Int> {
        val params = HashMap<String, Any>()
        params["bplibpZy"] = targetId
        params["qutaNnhiil"] = count
        // Null optional fields are left out of the request instead of being sent as null.
        if (remark != null) {
            params["kyoqonOdnz"] = remark
        }
        if (partnerName != null) {
            params["kyoqonFnpkasn"] = partnerName
        }
        val response = BibleApi.instance.requestItem("/auctb/obrt/uyxx", params)
        var success = false
        // retCode becomes -1 only for a non-zero code whose message contains "repeat" in any case.
        // A null response gives (false, 0).
        var retCode = 0
        if (response != null && response.code == 0) {
            // If data is not a Boolean, the call counts as failed instead of propagating.
            success = runCatching {
                val data = response.data
                if (data != null) BibleApi.gson.fromJson(data, Boolean::class.java) else false
            }.getOrDefault(false)
        } else if (response != null) {
            val msg = response.msg
            if (msg != null && msg.contains("repeat", true)) {
                retCode = -1
            }
        }
        return Pair(success, retCode)
    }
}
