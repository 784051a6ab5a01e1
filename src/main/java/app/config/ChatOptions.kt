package app.config

import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.model.OptionContent
import startup.AppContextHolder

/** The chat's welcome: a title and the questions offered to start with (the guide and a new session's first row). */
object ChatOptions {
    fun optionContent(): OptionContent {
        val resources = AppContextHolder.get().resources
        return OptionContent(resources.getString(R.string.chat_option_title), resources.getStringArray(R.array.chat_options).toList())
    }
}
