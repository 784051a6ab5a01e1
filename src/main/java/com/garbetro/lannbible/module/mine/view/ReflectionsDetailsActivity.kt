/*
 * Shows a single reflection. onCreate reads the date, verse, reference and reflection from the
 * intent extras, and pushes the title background below the status bar. It then binds the back and
 * share buttons and fills three text views.
 */
package com.garbetro.lannbible.module.mine.view

import android.view.LayoutInflater
import animation.CallbackDispatcher
import com.garbetro.lannbible.databinding.ActivityReflectionsDetailsBinding
import app.home.ClickActionHandler
import app.reflections.ReflectionsDetailsInflater
import android.os.Bundle
import android.text.Html
import com.garbetro.lannbible.R
import android.view.ViewGroup.MarginLayoutParams as MarginParams
import app.base.BaseActivity
import app.network.bindClickListener

class ReflectionsDetailsActivity : BaseActivity<ActivityReflectionsDetailsBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> ActivityReflectionsDetailsBinding = ReflectionsDetailsInflater

    /**
     * The share handler receives the content and date as they were read at creation. The reference
     * is formatted into fromWhereVerse and then parsed as HTML. A missing reference is formatted
     * as the text null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从 Intent 获取数据
        val date = intent.getStringExtra("date")
        val verse = intent.getStringExtra("verse")
        val source = intent.getStringExtra("reference")
        // An absent extra is null. The verse and reflection views then show empty text.
        val content = intent.getStringExtra("reflection")

        //设置头部背景侵入状态栏
        var statusBarHeight = 0
        val resId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resId)
        }
        val mTvTitle = (viewBinding as ActivityReflectionsDetailsBinding).vReflectionsDetailsTitleBg
        val mLayoutParams = mTvTitle.layoutParams as? MarginParams
        // A status bar height of 0, from a missing dimen, leaves the title background flush with
        // the top of the screen.
        mLayoutParams?.topMargin = statusBarHeight
        mTvTitle.layoutParams = mLayoutParams

        //返回
        bindClickListener(
            (viewBinding as ActivityReflectionsDetailsBinding).ivReflectionsDetailsTitleBack,
            onClick = CallbackDispatcher(this, 15)
        )
        //分享
        bindClickListener(
            (viewBinding as ActivityReflectionsDetailsBinding).ivReflectionsDetailsShareBg,
            onClick = ClickActionHandler(content, this, date, 3)
        )

        // 设置数据
        (viewBinding as ActivityReflectionsDetailsBinding).tvVerse.text = verse
        (viewBinding as ActivityReflectionsDetailsBinding).tvReference.text =
            Html.fromHtml(String.format(getString(R.string.fromWhereVerse), source))
        (viewBinding as ActivityReflectionsDetailsBinding).tvReflection.text = content
    }
}
