/*
 * Shows a prayer or verse share screen and turns it into an image for saving or sharing. The
 * companion's start packs a title, content, an image URL and two flags into the intent, and lazy
 * fields read them back through SharePrayExtras by index when onCreate first uses them. onCreate
 * fills either the small panel or the large cover card, loads the image with Glide and routes
 * every button to onClick. onClick either hands the cover drawable to saveSharePrayImage with a
 * target package, or, for saving, checks the storage permission before saveImage. saveImage draws
 * an off-screen copy of the visible card through createShareBitmap on the IO dispatcher and stores
 * it in the gallery.
 */
package com.garbetro.lannbible.module.pray

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.garbetro.lannbible.R
import app.base.BaseActivity
import app.base.AnalyticsTracker.logEvent
import app.base.AnalyticsTracker.trackEvent
import app.binding.BookCoverBinding
import app.binding.ScrollPanelBinding
import app.binding.SharePrayBinding
import app.pray.ui.SharePrayExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.bindClickListener as bindClick
import app.network.dpToPx
import app.network.PreferenceStore
import app.pray.ui.saveSharePrayImage
import callback.ConsentErrorCallback
import android.widget.TextView

class SharePrayActivity : BaseActivity<SharePrayBinding>(), View.OnClickListener {

    /**
     * Missing extras fall back to an empty string, a morning prayer and a verse card, so the
     * screen still renders.
     */
    private val prayTitle: String by lazy { SharePrayExtras(this, 0)() as String }

    /**
     * Like the other extras, this is read lazily on first use, because the launching intent is not
     * yet attached while the fields are being initialized.
     */
    private val content: String by lazy { SharePrayExtras(this, 1)() as String }

    private val imageUrl: String by lazy { SharePrayExtras(this, 2)() as String }

    // The evening prayer is shown on the dark card.
    private val darkMode: Boolean by lazy { !(SharePrayExtras(this, 3)() as Boolean) }

    // A verse is shown on the large cover card.
    private val largeLayout: Boolean by lazy { SharePrayExtras(this, 4)() as Boolean }

    /**
     * This is registered as a field so it exists before the activity starts, as the Activity
     * Result API requires. It saves only when every requested permission comes back granted, and a
     * denial saves nothing.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.all { it }) {
                saveImage()
            }
        }

    override fun getBindingInflater(): (LayoutInflater) -> SharePrayBinding {
        return SharePrayBinding::inflate
    }

    private fun isDarkMode(): Boolean {
        return darkMode
    }

    private fun isLargeLayout(): Boolean {
        return largeLayout
    }

    /**
     * The icon and the label of each action share one branch, so tapping either does the same
     * thing. A null view does nothing.
     */
    override fun onClick(v: View?) {
        var id: Int? = v?.id
        if (id != null) {
            if (id == getViewBinding().iconBack.id) {
                finish()

            } else if (id == getViewBinding().ivWhatsapp.id || id == getViewBinding().tvWhatsapp.id) {
                shareToApp("com.whatsapp")
                logEvent("share_to_app", from = "whatsapp")

            } else if (id == getViewBinding().ivFacebook.id || id == getViewBinding().tvFacebook.id) {
                shareToApp("com.facebook.katana")
                logEvent("share_to_app", from = "facebook")

            } else if (id == getViewBinding().ivInstagram.id || id == getViewBinding().tvInstagram.id) {
                shareToApp("com.instagram.android")
                logEvent("share_to_app", from = "instagram")

            } else if (id == getViewBinding().ivSave.id || id == getViewBinding().tvSave.id) {
                // From Android Q on, the write permission is not checked and the image is saved at
                // once. Below Q, the image is saved now only if the permission is already held;
                // otherwise the system dialog is shown and permissionLauncher saves after a grant.
                val fullPermissionRequired = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                if (fullPermissionRequired || ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    saveImage()
                } else {
                    // This is reached only below Q without the permission, so it yields the single
                    // write permission and the launcher is used.
                    val requiredPermissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        emptyArray()
                    } else {
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                    if (requiredPermissions.isNotEmpty()) {
                        permissionLauncher.launch(requiredPermissions)
                    } else {
                        saveImage()
                    }
                }
                // This is logged on every save tap, whether the image is saved now, after a grant,
                // or not at all.
                trackEvent(null, "share_action_save")

            } else if (id == getViewBinding().ivMore.id || id == getViewBinding().tvMore.id) {
                // This takes the same path as shareToApp, with a null package name.
                val drawable = getViewBinding().cover.imageView.drawable
                lifecycleScope.launch(Dispatchers.IO) {
                    saveSharePrayImage(this@SharePrayActivity, drawable, null)
                }
                trackEvent(null, "share_action_more")

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViewBinding().apply {
            // Only one of the two cards is visible, but both get the title and the content.
            flContent.isVisible = !isLargeLayout()
            cover.root.isVisible = isLargeLayout()
            (cover.overlay as TextView).text = prayTitle
            cover.text.text = content
            panel.second.text = prayTitle
            panel.first.text = content

            iconBack.bindClick(this@SharePrayActivity::onClick)
            ivWhatsapp.bindClick(this@SharePrayActivity::onClick)
            tvWhatsapp.bindClick(this@SharePrayActivity::onClick)
            ivFacebook.bindClick(this@SharePrayActivity::onClick)
            tvFacebook.bindClick(this@SharePrayActivity::onClick)
            ivInstagram.bindClick(this@SharePrayActivity::onClick)
            tvInstagram.bindClick(this@SharePrayActivity::onClick)
            ivSave.bindClick(this@SharePrayActivity::onClick)
            tvSave.bindClick(this@SharePrayActivity::onClick)
            ivMore.bindClick(this@SharePrayActivity::onClick)
            tvMore.bindClick(this@SharePrayActivity::onClick)

            // The plain image always loads. Placeholder and error use the same drawable, the dark
            // variant when darkMode is true.
            Glide.with(this@SharePrayActivity).load(imageUrl)
                .placeholder(if (isDarkMode()) R.drawable.ic_errorplaceholder_dark else R.drawable.ic_errorplaceholder)
                .error(if (isDarkMode()) R.drawable.ic_errorplaceholder_dark else R.drawable.ic_errorplaceholder)
                .into(image)
            // The cover image view, which the share and save paths read, gets an image only in the
            // large layout.
            if (isLargeLayout()) {
                Glide.with(this@SharePrayActivity).load(imageUrl)
                    .placeholder(if (isDarkMode()) R.drawable.ic_errorplaceholder_dark else R.drawable.ic_errorplaceholder)
                    .error(if (isDarkMode()) R.drawable.ic_errorplaceholder_dark else R.drawable.ic_errorplaceholder)
                    .into(cover.imageView)
            }


            // A failure attaching the toolbar is swallowed and leaves the bar unblurred. (The
            // first commit set 25f here, likely the blur radius; the BlurView stand-in has a fixed one.)
            runCatching {
                appBar.startBlur(toolbar)
            }
        }
    }


    /**
     * The drawable is read on the calling thread before the IO coroutine starts. packageName is
     * passed as given, and the More action passes null.
     */
    private fun shareToApp(packageName: String?) {
        val drawable = getViewBinding().cover.imageView.drawable
        lifecycleScope.launch(Dispatchers.IO) {
            saveSharePrayImage(this@SharePrayActivity, drawable, packageName)
        }
    }

    private fun saveImage() {
        // runCatching covers only reading the drawable and launching; an exception thrown inside
        // the coroutine is not caught by it. A null bitmap ends the coroutine without saving.
        runCatching {
            val drawable = getViewBinding().cover.imageView.drawable
            lifecycleScope.launch(Dispatchers.IO) {
                val bitmap = createShareBitmap(this@SharePrayActivity, drawable) ?: return@launch
                PreferenceStore.saveBitmapToGallery(this@SharePrayActivity, bitmap, ConsentErrorCallback(this@SharePrayActivity, 9))
            }
        }
    }

    companion object {
        const val NO_FLAGS = 0

        /**
         * Writes five extras that the lazy fields read back through SharePrayExtras.
         */
        fun start(context: Context, title: String, content: String, deepLink: String, isVerse: Boolean, isMorning: Boolean) {
            context.startActivity(
                Intent(context, SharePrayActivity::class.java)
                    .putExtra("key_title", title)
                    .putExtra("key_content", content)
                    .putExtra("key_url", deepLink)
                    .putExtra("key_is_verse", isVerse)
                    .putExtra("key_is_morning", isMorning)
            )
        }


        // Renders the share card off-screen at the on-screen width, padded 30dp on each side.
        @JvmStatic
        fun createShareBitmap(activity: SharePrayActivity, img: Drawable?): Bitmap? {
            var bitmap: Bitmap? = null
            val title = activity.prayTitle
            val content = activity.content
            // The companion can call the private isLargeLayout, so the branch chosen matches the
            // card visible on screen.
            if (activity.isLargeLayout()) {
                val frameLayout_content = activity.getViewBinding().cover.root
                try {
                    // The detached FrameLayout gives the inflated card its layout params without
                    // adding it to the window.
                    val container = FrameLayout(activity)
                    val binding = BookCoverBinding.inflate(
                        LayoutInflater.from(activity),
                        container,
                        false
                    )
                    val layout = binding.root
                    val image = binding.imageView
                    (binding.overlay as TextView).text = title
                    binding.text.text = content
                    image.setBackgroundColor(Color.TRANSPARENT)
                    // A fresh mutated copy of the drawable keeps the off-screen view from sharing
                    // state with the on-screen one. A drawable without constant state is used as
                    // is, and null leaves the image empty.
                    image.setImageDrawable(img?.constantState?.newDrawable(activity.resources)?.mutate() ?: img)
                    container.addView(layout)


                    // Width is forced to the on-screen card's width and height is left unbounded,
                    // so the card grows to fit all of its text.
                    layout.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            frameLayout_content.width,
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)


                    // Example: an on-screen width of 1000 px with 30dp = 90 px at density 3 gives
                    // a bitmap 1180 px wide, and the canvas shift of 90 px leaves a 90 px
                    // transparent margin on each side. A measured height of 0 makes createBitmap
                    // throw, and the catch turns that into null.
                    bitmap = Bitmap.createBitmap(
                        layout.measuredWidth + (30.dpToPx() * 2),
                        layout.measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap!!)
                    canvas.translate(30.dpToPx().toFloat(), 0f)
                    // Clears the new bitmap to fully transparent before the card is drawn over it.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    layout.draw(canvas)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            } else {
                // These are the same steps as the large branch, using the scroll panel and no
                // image.
                val panelRoot = activity.getViewBinding().panel.root
                try {
                    val container = FrameLayout(activity)
                    val binding = ScrollPanelBinding.inflate(
                        LayoutInflater.from(activity),
                        container,
                        false
                    )
                    val layout = binding.root
                    binding.second.text = title
                    binding.first.text = content
                    container.addView(layout)


                    // This is measured against the on-screen panel's width, so a panel not yet
                    // laid out gives width 0 and a bitmap only as wide as the padding.
                    layout.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            panelRoot.width,
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)


                    bitmap = Bitmap.createBitmap(
                        layout.measuredWidth + (30.dpToPx() * 2),
                        layout.measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap!!)
                    canvas.translate(30.dpToPx().toFloat(), 0f)
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    layout.draw(canvas)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
            // The result is null only when either branch threw, and saveImage then skips saving.
            return bitmap
        }
    }
}
