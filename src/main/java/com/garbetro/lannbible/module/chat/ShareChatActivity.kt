package com.garbetro.lannbible.module.chat

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.a0_2
import androidx.lifecycle.lifecycleScope
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.binding.ActivityShareChatBinding
import app.chat.ChatShareAction
import app.chat.ShareChatCaptureCoroutine
import app.chat.ShareChatClickListener
import app.chat.ShareChatInflater
import app.chat.ShareUriCallback
import app.network.bindClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareChatActivity : BaseActivity<ActivityShareChatBinding>() {

    companion object {
        const val defaultMode = 0
    }

    /**
     * Computed once, on first read, which is when onCreate sets the title.
     */
    private val shareText: String by lazy(ChatShareAction(this, 0))

    /**
     * Registered as a field initializer, before the activity starts, as registerForActivityResult
     * requires.
     */
    private val resultLauncher = registerForActivityResult(
        a0_2(1), ShareUriCallback(this, 0)
    )

    override fun getBindingInflater() = ShareChatInflater

    fun loadContent() {
        // The capture runs on the IO dispatcher; runCatching covers only the launch, not failures
        // inside the coroutine.
        runCatching {
            lifecycleScope.launch(Dispatchers.IO, block = ShareChatCaptureCoroutine(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.trackEvent(null, "chat_share_page_show")
        getViewBinding().ivBack.bindClickListener(ShareChatClickListener(this, 0))
        getViewBinding().ivShare.bindClickListener(ShareChatClickListener(this, 1))
        getViewBinding().ivDownload.bindClickListener(ShareChatClickListener(this, 2))
        getViewBinding().titleBar.titleText.text = shareText
    }

    /**
     * Only forwards to super; the new intent is not stored, so getIntent() keeps the first one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }
}
