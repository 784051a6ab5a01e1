/*
 * Holds one page of network sessions plus the server's total count, and checks whether another
 * page matches it by total and session order.
 */
package com.garbetro.lannbible.module.chat.model

import com.google.gson.annotations.SerializedName

data class SessionListBean(@SerializedName("iokeu") val total: Int, @SerializedName("qull") val list: ArrayList<SessionNetBean>) {
    fun compareBean(session: SessionListBean): Boolean {
        if (total != session.total) return false
        // Walks only the other list, so it is unequal when this list is shorter, but extra
        // trailing entries here are ignored.
        session.list.iterator().withIndex().forEach { (index, bean) ->
            if (bean.sessionId != list.getOrNull(index)?.sessionId) return false
        }
        return true
    }

    //是否全部加载完毕
    fun loadAllFinish() = total == list.size

}
