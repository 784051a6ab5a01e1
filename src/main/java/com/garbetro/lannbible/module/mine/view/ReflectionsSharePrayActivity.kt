/*
 * Shows a date and a reflection text on a banner and lets the user share the banner, save it, or
 * go back. onCreate binds every button to onClick, then fills the banner labels from the two lazy
 * extras. onClick picks an action by view id. Share targets hand the banner drawable and a package
 * name to ReflectionShareTextAction on Dispatchers.IO. Save and "more" hand the drawable to
 * ReflectionShareImageAction; below API 29, save first goes through the storage permission
 * request. createShareBitmap rebuilds the banner off-screen at the on-screen banner's width and
 * draws it into a bitmap with side margins.
 */
package com.garbetro.lannbible.module.mine.view

import app.binding.BannerBinding
import app.binding.ReflectionsSharePrayBinding
import app.chat.MultiCallback
import androidx.core.content.ContextCompat as PermissionCompat
import app.network.bindClickListener as bindClick
import app.network.dpToPx
import app.reflections.ReflectionShareImageAction
import app.reflections.ReflectionShareTextAction
import app.reflections.ReflectionsSharePrayInflater
import app.reflections.IntentExtraReader
import app.base.AnalyticsTracker
import app.base.BaseActivity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.garbetro.lannbible.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReflectionsSharePrayActivity : BaseActivity<ReflectionsSharePrayBinding>(), View.OnClickListener {
    /**
     * Both extras come from IntentExtraReader, with index 0 for the date and 1 for the text. lazy
     * resolves each one once, on first access, and caches it. onCreate and createShareBitmap both
     * read them.
     */
    private val dateText by lazy(IntentExtraReader(this, 0))
    private val contentText by lazy(IntentExtraReader(this, 1))

    // Requests the storage permission needed to save the image
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> if (result.values.all { it }) saveImage() }

    override fun getBindingInflater(): (LayoutInflater) -> ReflectionsSharePrayBinding = ReflectionsSharePrayInflater

    /**
     * Each action has an icon id and a text id, so tapping either view does the same thing.
     * Analytics is logged right after the coroutine is launched, before the share or save has
     * finished and whatever its result.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.icon_back -> {
                finish()
            }
            R.id.iv_whatsapp, R.id.tv_whatsapp -> {
                shareToApp(pkg = "com.whatsapp")
                AnalyticsTracker.logEvent(
                    eventName = "share_to_app",
                    from = "whatsapp"
                )
            }
            R.id.iv_facebook, R.id.tv_facebook -> {
                shareToApp(pkg = "com.facebook.katana")
                AnalyticsTracker.logEvent(
                    eventName = "share_to_app",
                    from = "facebook"
                )
            }
            R.id.iv_instagram, R.id.tv_instagram -> {
                shareToApp(pkg = "com.instagram.android")
                AnalyticsTracker.logEvent(
                    eventName = "share_to_app",
                    from = "instagram"
                )
            }
            R.id.iv_save, R.id.tv_save -> {
                // Below API 29, saving needs WRITE_EXTERNAL_STORAGE. If it is missing, the
                // launcher asks for it and saveImage runs later from the callback.
                if (Build.VERSION.SDK_INT < 29) {
                    if (PermissionCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        != android.content.pm.PackageManager.PERMISSION_GRANTED
                    ) {
                        val permissionsToRequest = Build.VERSION.SDK_INT.let {
                            if(it >= 29) arrayOf<String>() else arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                        }

                        if (permissionsToRequest.isNotEmpty()) {
                            permissionLauncher.launch(permissionsToRequest)
                        } else {
                            // Nothing to request, directly call the action
                            saveImage()
                        }
                    } else {
                        // Permission is already granted, directly call the action
                        saveImage()
                    }
                } else {
                    // No storage permission is needed from API 29 on
                    saveImage()
                }
                // The save event is logged on every tap, even while a permission prompt is still
                // pending.
                AnalyticsTracker.trackAnalyticsEvent(null, "share_action_save")
            }
            R.id.iv_more, R.id.tv_more -> {
                // The drawable is read on the calling thread before the coroutine moves to
                // Dispatchers.IO, so the view itself is never touched off that thread.
                val drawable: Drawable? = viewBinding.banner.image.drawable
                lifecycleScope.launch(Dispatchers.IO) {
                    ReflectionShareImageAction(
                        this@ReflectionsSharePrayActivity,
                        drawable
                    )(this)
                }
                AnalyticsTracker.trackAnalyticsEvent(null, "share_action_more")
            }
        }
    }

    /**
     * runCatching covers only reading the drawable and calling launch, which returns at once.
     * Exceptions thrown inside the launched coroutine are not caught here.
     */
    fun saveImage(){
        runCatching {
            val drawable: Drawable? = viewBinding.banner.image.drawable
            lifecycleScope.launch(Dispatchers.IO) {
                ReflectionShareImageAction(
                    this@ReflectionsSharePrayActivity,
                    drawable
                )(this)
            }
        }
    }

    fun shareToApp(pkg: String) {
        val drawable: Drawable? =
            viewBinding.banner.image.drawable
        // The coroutine is tied to lifecycleScope, so it is cancelled if the activity is destroyed
        // during the share.
        lifecycleScope.launch(Dispatchers.IO) {
            ReflectionShareTextAction(
                this@ReflectionsSharePrayActivity,
                drawable,
                pkg
            )(this)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        with(viewBinding as ReflectionsSharePrayBinding) {
            iconBack.bindClick(::onClick)
            ivWhatsapp.bindClick(::onClick)
            tvWhatsapp.bindClick(::onClick)
            ivFacebook.bindClick(::onClick)
            tvFacebook.bindClick(::onClick)
            ivInstagram.bindClick(::onClick)
            tvInstagram.bindClick(::onClick)
            ivSave.bindClick(::onClick)
            tvSave.bindClick(::onClick)
            ivMore.bindClick(::onClick)
            tvMore.bindClick(::onClick)

            // The date extra must be eight digits in yyyyMMdd form; it is shown as month, day and
            // year separated by " - ". If the start of the value cannot be parsed, parse throws,
            // and nothing here catches it. Locale.US keeps the digits and the parsing independent
            // of the device locale.
            val datePart = dateText
            val format1 = SimpleDateFormat("yyyyMMdd", Locale.US)
            val date = format1.parse(datePart)
            val format2 = SimpleDateFormat("MM - dd - yyyy", Locale.US)
            val newDateString = format2.format(date)
            banner.label1.text = newDateString
            banner.label2.text = contentText
        }
    }

    companion object {
        /**
         * The activity is passed in for its binding and its extras. The date is parsed outside the
         * try, so a parse failure propagates to the caller instead of returning null.
         */
        fun createShareBitmap(context: ReflectionsSharePrayActivity): Bitmap? {
            val renderView = (context.viewBinding as ReflectionsSharePrayBinding).banner.root

            val datePart = context.dateText
            val format1 = SimpleDateFormat("yyyyMMdd", Locale.US)
            val date = format1.parse(datePart)
            val format2 = SimpleDateFormat("MM - dd - yyyy", Locale.US)
            val newDateString = format2.format(date)

            val text = context.contentText

            return try {
                // The FrameLayout gives the inflater a parent for layout params while attachToRoot
                // is false. The view is added to it afterwards.
                val container = FrameLayout(context)
                val SPBinding = BannerBinding.bindBanner(
                    LayoutInflater.from(context).inflate(
                        R.layout.layout_reflections_share_banner,
                        container,
                        false
                    )
                )
                val view = SPBinding.root
                // 填写内容
                with(SPBinding) {
                    label1.text = newDateString
                    label2.text = text
                }
                container.addView(view)
                // The view is never attached to a window, so it must be measured and laid out by
                // hand or it would draw nothing. Its width is fixed to the on-screen banner's
                // width, and the height grows to fit the text.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(renderView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)

                val width = view.measuredWidth
                val height = view.measuredHeight

                // The bitmap is wider than the view by 30dp on each side, and the canvas is
                // shifted by 30dp so the content sits in the middle. For example, if 30.dpToPx()
                // returns 90, a 1000px view gives a 1180px bitmap with the content drawn from x=90
                // to x=1090.
                val bitmap = Bitmap.createBitmap(width + 30.dpToPx() * 2, height, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(bitmap)
                canvas.translate(30.dpToPx().toFloat(), 0f)
                // Clearing the canvas leaves the margins fully transparent, and ARGB_8888 keeps
                // that alpha.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                view.draw(canvas)
                bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
