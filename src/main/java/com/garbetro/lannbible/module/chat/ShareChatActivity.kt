/*
 * Shows the text passed in the "content" extra and wires the back, share and download buttons to
 * ShareChatClickListener with codes 0 to 2. createShareBitmap renders that text offscreen into an
 * item row, measured to a given layout's width and padded to at least its height, and returns an
 * ARGB_8888 bitmap, or null on any exception. loadContent starts ShareChatCaptureCoroutine on the
 * IO dispatcher. resultLauncher sends multiple-permission results to ShareUriCallback.
 */
package com.garbetro.lannbible.module.chat

import android.content.Intent
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.binding.ActivityShareChatBinding
import app.chat.ShareChatCaptureCoroutine
import app.chat.ShareChatClickListener
import app.chat.ShareChatInflater
import app.chat.ShareUriCallback
import app.binding.ItemRowBinding
import app.network.dpToPx
import app.network.bindClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareChatActivity : BaseActivity<ActivityShareChatBinding>() {

    companion object {
        const val defaultMode = 0

        // Renders the content into a bitmap at least as tall as the given layout
        @JvmStatic
        fun createShareBitmap(context: ShareChatActivity, layout: LinearLayout, content: String): Bitmap? {
            val frameLayout: FrameLayout
            val binding: ItemRowBinding
            // Inflation has its own try, so a failure there returns null before any view is
            // touched.
            try {
                frameLayout = FrameLayout(context)
                binding = ItemRowBinding.inflate(LayoutInflater.from(context), frameLayout)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            val textView = binding.label
            try {
                val root: View = binding.root
                textView.text = content
                frameLayout.addView(root)
                // The width is fixed to the layout's width, and the height is left unspecified so
                // the first pass yields the row's natural height.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(layout.width, View.MeasureSpec.EXACTLY)
                root.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                var measuredHeight = root.measuredHeight
                // If the layout is not yet laid out, so its height is 0, this branch is skipped;
                // if its width is 0, createBitmap throws, and the catch below returns null.
                if (measuredHeight < layout.height) {
                    val top = dpToPx(90)
                    val divider = dpToPx(1)
                    val spacing1 = dpToPx(20)
                    val spacing2 = dpToPx(20)
                    val spacing3 = dpToPx(20)
                    // The text view gets the layout's height minus 151 dp in pixels (90 + 1 + 20 +
                    // 20 + 20), so the row fills the layout exactly; content taller than the
                    // layout keeps its own height.
                    val textHeight = layout.height - top - divider - spacing3 - spacing1 - spacing2
                    val layoutParams = textView.layoutParams
                    layoutParams.height = textHeight
                    textView.layoutParams = layoutParams
                    measuredHeight = layout.height
                }
                // A second pass with an exact height is needed so that the fixed text-view height
                // takes effect before layout and drawing.
                root.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, root.measuredWidth, measuredHeight)
                val bitmap = Bitmap.createBitmap(root.measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // The bitmap is cleared to fully transparent first, so areas the row does not
                // paint stay see-through.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                root.draw(canvas)
                return bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * Read once from the launching intent; a missing extra or a null intent gives an empty string.
     */
    val shareText: String by lazy { intent?.getStringExtra("content") ?: "" }

    /**
     * Registration must happen before the activity starts, which is why it sits in a property
     * initializer that runs at construction.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(), ShareUriCallback(this, 0)
    )

    override fun getBindingInflater() = ShareChatInflater

    fun loadContent() {
        // runCatching covers only starting the coroutine; exceptions thrown inside
        // ShareChatCaptureCoroutine are not caught here.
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

    override fun onNewIntent(intent: Intent) {
        // Neither setIntent nor a reread of the extra happens here, and shareText is lazy, so the
        // shown text stays the one from the launching intent.
        super.onNewIntent(intent)
    }
}
