/*
 * Holds one chat list entry. Its content, state and summarize setters each set needRefresh and log
 * through Logger. reportLike sends a like, unlike or report for answerId through
 * GuideRequest.submitOrder on an IO coroutine, and it applies the new value when the result's
 * first element is true.
 */
package com.garbetro.lannbible.module.chat.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.GuideRequest
import android.util.Log

data class ChatListItem(
    var type: Int,
    var questionId: String? = null,
    var answerId: String? = null,// 回答的id 有了这个就可以上报点赞啥的信息了
    var question: String? = null,// 问题本身就是个字符串
    var like: Int = 0,// 初始化点赞是0
    var data: Any? = null,// 透传
    var createTime: Long = -1L,
    var index: Int = 0
) {
    /**
     * Set to true by the content, state and summarize setters; nothing in this file sets it back
     * to false.
     */
    var needRefresh = false
    var content: String? = null
        set(value) {
            field = value
            needRefresh = true
            Logger.d {
                "setContent need refresh = $needRefresh"
            }
        }

    var state: Int = 0
        set(value) {
            field = value
            needRefresh = true
            Logger.d {
                "setState need refresh = $needRefresh state = $state"
            }
        }


    var summarize: String? = null
        set(value) {
            field = value
            needRefresh = true
            Logger.d {
                "setSummarize need refresh = $needRefresh"
            }
        }

    var netClose = true


    /**
     * For example, like 1 with no reportContent sends 0, like 0 or 2 sends 1, and any non-null
     * reportContent sends 2. onComplete runs on the IO thread after the request, whether or not it
     * succeeded.
     */
    fun reportLike(reportType: String? = null, reportContent: String? = null, onComplete: (() -> Any?)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            // 有举报内容时记为 2，否则在 0 和 1 之间切换
            val targetLike = if (reportContent != null) {
                // A report sets like to 2 before the request is sent, so it stays 2 even if the
                // request fails.
                like = 2
                2
            } else if (like == 1) {
                0
            } else {
                1
            }
            Logger.d {
                "ChatNetPartData like $targetLike id = $answerId"
            }
            // With no answerId nothing is sent and onComplete is never called.
            answerId ?: return@launch
            //直接上报 失败无所谓
            GuideRequest.submitOrder(
                answerId!!,
                targetLike,
                reportType,
                reportContent
            ).let {
                if (it.first) {
                    like = targetLike
                }
            }

            onComplete?.invoke()

        }
    }
}

internal object Logger {
    fun d(message: () -> String) {
        Log.d("ChatListItem", message())
    }
}
