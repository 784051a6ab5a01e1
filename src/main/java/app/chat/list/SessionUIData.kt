/*
 * Session list row: type 1 header text, type 0 session data.
 */
package app.chat.list

import com.garbetro.lannbible.module.chat.model.SessionNetBean

data class SessionUIData(val type: Int, val content: String = "", val data: SessionNetBean? = null)
