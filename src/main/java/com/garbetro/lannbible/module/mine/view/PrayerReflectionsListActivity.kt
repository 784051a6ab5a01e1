/*
 * Shows a paged list of prayer reflections, 20 per page. fetchPrayerReflections first checks for
 * an internet connection. It then stops once currentPage passes the last page implied by
 * totalItems; otherwise it shows the loading view and launches fetchReflections. It reads
 * totalItems and currentPage but never changes them; it only sets noMoreData. onCreate makes the
 * first call, and the retry button, scroll listener and adapter observer are wired to the screen
 * here.
 */
package com.garbetro.lannbible.module.mine.view

import android.view.LayoutInflater
import com.garbetro.lannbible.databinding.ActivityPrayerReflectionsListBinding
import callback.ConsentErrorCallback
import app.chat.list.ChatListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.guide.SplashBackCallback
import app.reflections.PrayerReflectionsListInflater
import app.reflections.ReflectionsListListener
import app.reflections.ReflectionsAdapterObserver
import app.reflections.fetchReflections
import app.reflections.ReflectionsScrollListener
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbetro.lannbible.R
import android.view.ViewGroup.MarginLayoutParams as MarginParams
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.network.bindClickListener

class PrayerReflectionsListActivity : BaseActivity<ActivityPrayerReflectionsListBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> ActivityPrayerReflectionsListBinding = PrayerReflectionsListInflater

    /**
     * The adapter is built with an empty list at construction, before onCreate, so the recycler
     * view can be given it at once.
     */
    val adapter = ChatListAdapter(1).apply {
        refreshListener = ConsentErrorCallback(this@PrayerReflectionsListActivity, 7)
        itemListener = ReflectionsListListener(this@PrayerReflectionsListActivity, 0)
        items = ArrayList<Any?>()
    }
    val pageSize = 20
    var totalItems: Int = 0
    var currentPage: Int = 1
    var noMoreData: Boolean = false

    fun fetchPrayerReflections() {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities =
            network?.let { connectivityManager.getNetworkCapabilities(it) }
        // The screen counts as online only if the active network reports the internet capability.
        // Having no active network gives false.
        val hasInternet =
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

        if (!hasInternet) {
            // Past the first page, a toast reports the error and the list stays as it is. On page
            // 1, the full-screen hint with its retry button is shown instead.
            if (currentPage > 1) {
                Toast.makeText(this, getString(R.string.loadNetworkError), Toast.LENGTH_SHORT)
                    .show()
            } else {
                (viewBinding as ActivityPrayerReflectionsListBinding).netWorkHintLayout.visibility = View.VISIBLE
            }
            return
        }

        // 检查是否还有更多数据
        if (totalItems > 0 && (totalItems + pageSize - 1) / pageSize < currentPage) {
            // The page count is ceil(totalItems / 20). With 45 items, (45+19)/20 = 3, so
            // currentPage 4 stops here. A totalItems of 0 skips this check, so the first load
            // always goes ahead.
            noMoreData = true
            // The toast appears only from page 3 on. With 15 items, page 2 stops silently.
            if (currentPage > 2) {
                Toast.makeText(this, getString(R.string.noMoreData), Toast.LENGTH_SHORT).show()
            }
            return
        }

        (viewBinding as ActivityPrayerReflectionsListBinding).loadingView.visibility = View.VISIBLE
        // Each call launches on IO in the screen's lifecycle scope, which is cancelled at destroy.
        lifecycleScope.launch(Dispatchers.IO) { fetchReflections() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置头部背景侵入状态栏
        var statusBarHeight = 0
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimen, and the top margin then
        // stays at 0.
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        val mTvTitle = (viewBinding as ActivityPrayerReflectionsListBinding).vPrayerReflectionsListTitleBg
        val mLayoutParams = mTvTitle.layoutParams as? MarginParams
        mLayoutParams?.topMargin = statusBarHeight
        // Assigning layoutParams again makes the view request a new layout with the new top
        // margin.
        mTvTitle.layoutParams = mLayoutParams

        // The callback is registered with this activity as its lifecycle owner, so it is removed
        // at destroy.
        onBackPressedDispatcher.addCallback(this, SplashBackCallback(this, 2))

        bindClickListener(
            (viewBinding as ActivityPrayerReflectionsListBinding).ivPrayerReflectionsListTitleBack,
            onClick = ReflectionsListListener(this, 1)
        )
        bindClickListener(
            (viewBinding as ActivityPrayerReflectionsListBinding).btNetWorkHintTry,
            onClick = ReflectionsListListener(this, 2)
        )

        (viewBinding as ActivityPrayerReflectionsListBinding).recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PrayerReflectionsListActivity.adapter

            addOnScrollListener(ReflectionsScrollListener(this, this@PrayerReflectionsListActivity))
        }
        // The observer is registered before the first fetch so that it sees the changes from the
        // first page.
        adapter.registerAdapterDataObserver(ReflectionsAdapterObserver(this, 0))

        // 初始化加载第一页
        fetchPrayerReflections()

        // The event is logged once per onCreate, so recreating the screen logs it again.
        AnalyticsTracker.trackAnalyticsEvent(null, "prayer_reflections_list_page_show")
    }
}
