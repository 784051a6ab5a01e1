/*
 * Runs a home screen with four stacked cards, one of which at a time is expanded while the rest
 * stay collapsed, plus a countdown label and a set of ad, prayer and devotion observers. Clicks on
 * a card go through onClick to selectCard, which shows the chosen card's content and starts a
 * height animation. On each animation frame, layoutCards redraws every card's background as a
 * slice of one shared bitmap. The pixel sizes are set in onViewCreated, and so are the card arrays
 * that selectCard and layoutCards read, so these methods must not run before onViewCreated has set
 * the arrays.
 */
package app.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads2.AdEventTask
import app.base.AnalyticsTracker
import app.base.BaseFragment
import app.binding.HomeScreenBinding
import app.chat.ChatMessageHandler
import app.chat.ObserverAdapter
import app.event.EventBus
import app.network.dpToPx
import app.home2.PrayerViewModel
import android.view.ViewGroup.MarginLayoutParams as MarginParams
import app.network.bindClickListener
import app.pray.DevotionViewModel
import app.startup.MainViewModel
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.module.pray.InPrayerActivity
import com.garbetro.lannbible.module.pray.PrayActivity
import com.garbetro.lannbible.widget.BitmapClipImageView
import com.garbetro.lannbible.widget.TodayHomeCardLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class HomeFragment : BaseFragment<HomeScreenBinding>(), View.OnClickListener {

    /**
     * Position in cardViews of the expanded card; -1 means every card is collapsed.
     */
    var selectedIndex = 0
    /**
     * Pixel sizes computed in onViewCreated; they stay zero until then.
     */
    var expandedHeight = 0
    var collapsedHeight = 0
    var totalHeight = 0
    var cardSpacing = 0
    /**
     * activityViewModels shares this instance with the host activity, while quizViewModel below is
     * scoped to this fragment alone.
     */
    @JvmField
    val homeViewModel: Lazy<PrayerViewModel> = activityViewModels<PrayerViewModel>()
    @JvmField
    val quizViewModel: Lazy<DevotionViewModel> = viewModels<DevotionViewModel>()
    @JvmField
    val pageViewModel: Lazy<MainViewModel> = activityViewModels<MainViewModel>()
    var hasStarted = false
    var hasResumed = false

    fun getHomeViewModel(): PrayerViewModel = homeViewModel.value
    val viewModel: PrayerViewModel get() = homeViewModel.value
    var quizShown = false

    fun selectDefaultCard() = selectFirstDisabledCard(this)

    val brownColor = Color.parseColor("#572d10")
    var cardBgBitmap: Bitmap? = null
    /**
     * Parallel to cardViews and cardBgViews; a false entry dims that card's background and removes
     * its colour.
     */
    lateinit var cardEnableState: Array<Boolean>
    lateinit var cardViews: Array<TodayHomeCardLayout>
    lateinit var cardBgViews: Array<BitmapClipImageView>
    val timerHandler = ChatMessageHandler(this)

    override fun getBindingInflater(): (
        LayoutInflater, ViewGroup?, Boolean
    ) -> HomeScreenBinding =
        TodayBindingInflater

    /**
     * Does nothing when the card is already selected. The new card's content is made visible
     * before the animation starts, and the old card's content is hidden only once the animation
     * ends.
     */
    fun selectCard(index: Int) {
        val oldIndex = selectedIndex
        if (index == oldIndex) return
        selectedIndex = index
        // The quiz card fires an analytics event, but only when an ad value is currently present.
        if (1 == selectedIndex) {
            getHomeViewModel().currentAd.value?.let {
                AnalyticsTracker.trackAnalyticsEvent(Bundle().apply {
                    putInt("quiz_id", it.id)
                    putString("from", "main_card")
                    putString("style", null)
                }, "quiz_out_show")
            }
        }
        setCardVisibility(selectedIndex, true)

        val animationIndex = selectedIndex
        val cancelIndex = oldIndex
        // Skips hiding if the selection has moved back to the old card during the animation, so a
        // card that was just reselected keeps its content.
        val onSwitchEnd = { if (cancelIndex != selectedIndex) setCardVisibility(cancelIndex, false) }
        if (animationIndex >= 0 || cancelIndex >= 0) {
            // One animated value drives both cards: the new card grows from collapsed to expanded
            // height while the old card takes the remainder. With 60 and 210, a frame value of 100
            // gives the old card 210 - 100 + 60 = 170, so the pair always sums to 270.
            ValueAnimator.ofInt(
                collapsedHeight,
                expandedHeight
            ).apply {
                duration = 500L
                interpolator = LinearInterpolator()
                // getOrNull yields null for index -1, so collapsing every card animates only the
                // old card and opening from nothing animates only the new one.
                val newCard = cardViews.getOrNull(animationIndex)
                val oldCard = cardViews.getOrNull(cancelIndex)
                // After cancel, the remaining update frames are ignored. Android still calls
                // onAnimationEnd after onAnimationCancel, so the final layout and hiding still
                // happen.
                var isCancelled = false
                addUpdateListener { animator ->
                    if (isCancelled) return@addUpdateListener
                    val height = animator.animatedValue as? Int ?: return@addUpdateListener
                    // the new card grows while the old one shrinks by the same amount
                    newCard?.let { card ->
                        card.layoutParams?.let { params ->
                            params.height = height
                            card.layoutParams = params
                        }
                    }
                    oldCard?.let { card ->
                        card.layoutParams?.let { params ->
                            params.height = expandedHeight - height + collapsedHeight
                            card.layoutParams = params
                        }
                    }
                    layoutCards(true, animationIndex, cancelIndex, height)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        isCancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Passing false snaps every card to its resting height for the final
                        // selectedIndex.
                        layoutCards(false, -1, -1, -1)
                        onSwitchEnd()
                    }
                })
                start()
            }
        }
    }

    /**
     * A null key ends the coroutine before the task is created.
     */
    fun loadCardContent(index: Int, contentKey: String?) {
        lifecycleScope.launch {
            TodayCardAnimationTask(contentKey ?: return@launch, this@HomeFragment, index)
        }
    }

    /**
     * Removing any pending message 1 first keeps only one one-second chain alive, however often
     * this is called.
     */
    fun startCountdown() {
        timerHandler.removeMessages(1)
        // The target is 17:00:00 on the current day, so after that time the difference is
        // negative.
        val cal = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(
                Calendar.HOUR_OF_DAY,
                17
            ); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
        }
        // Integer division drops milliseconds. For example, 3725 seconds shows as 01:02:05.
        val seconds = (cal.timeInMillis - System.currentTimeMillis()) / 1000
        if (seconds <= 0) {
            getHomeViewModel().loadNative()
        } else {
            (seconds / 60 / 60)
                .let { hours ->
                    ((seconds % 3600) / 60).let { minutes ->
                        (seconds % 3600 % 60).let { secs ->
                            binding?.text7?.text =
                                String.format("%02d:%02d:%02d", hours, minutes, secs)
                        }
                    }
                }
        }
        // Posted on both branches, so the check repeats every second even after the target time
        // has passed.
        timerHandler.sendEmptyMessageDelayed(1, 1000L)
    }

    /**
     * INVISIBLE keeps each hidden view's space in the layout. Indices outside 0 to 3, including
     * -1, change nothing.
     */
    fun setCardVisibility(index: Int, isVisible: Boolean) {
        val visible = if (isVisible) View.VISIBLE else View.INVISIBLE
        binding?.apply {
            when (index) {
                0 -> {
                    section3.visibility = visible
                    text9.visibility = visible
                    text8.visibility = visible
                }

                1 -> {

                    text3.visibility = visible
                    text4.visibility = visible
                    text5.visibility = visible
                    quizBtn1.visibility = visible
                    quizBtn2.visibility = visible
                }

                2 -> {
                    label3.visibility = visible
                    label2.visibility = visible
                    label1.visibility = visible
                }

                3 -> {
                    subtitle2.visibility = visible
                    subtitle1.visibility = visible
                    section1.visibility = visible
                    section2.visibility = visible
                }
            }
        }
    }

    fun refreshData(refreshRandom: Boolean) {
        val viewModel = getHomeViewModel()
        // The record is written on the IO dispatcher in the view model's scope, so it is not tied
        // to this fragment's lifecycle.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.addReadBibleRecord()
        }
        pageViewModel.value.selectTab(1)
        // hideNav runs in the activity's own scope only when refreshRandom is set and the host is
        // a MainActivity.
        if (refreshRandom) (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.lifecycleScope.launch {
                mainActivity.hideNav()
            }
        }
    }


    fun openPrayerScreen() {
        // The native load is requested even when the method then returns early.
        getHomeViewModel().loadNative()
        // Stops until the prayer check has produced a value. After that, the in-progress flag
        // picks which screen opens.
        getHomeViewModel().isPrayerCheckCompleted.value ?: return
        if (getHomeViewModel().isPrayerEntered.value?.inProgress == true) {
            InPrayerActivity.start(requireContext(), false)
        } else {
            PrayActivity.start(requireContext(), "")
        }
    }

    fun layoutCards(
        isAnimating: Boolean, newIndex: Int, oldIndex: Int, animatingHeight: Int
    ) {
        // The background bitmap is decoded once, stretched to totalHeight at its own width and
        // cached. If decoding fails or returns null, nothing is laid out.
        val bitmap = cardBgBitmap ?: try {
            BitmapFactory.decodeResource(resources, R.drawable.today_today).let {
                cardBgBitmap = it
                if (it != null) {
                    cardBgBitmap = Bitmap.createScaledBitmap(it, it.width, totalHeight, true)
                }
                cardBgBitmap
            }
        } catch (e: Exception) {
            null
        } ?: return

        // offsetY walks down the bitmap so that each background shows the slice lying behind its
        // card. With heights 210, 60, 60, 60 and spacing 8, the slices start at 0, 218, 286 and
        // 354, and the last one ends at 414, which equals totalHeight.
        var offsetY = 0
        cardBgViews.forEachIndexed { index, bgView ->
            val height = if (isAnimating) {
                // While animating, only the two animating cards get computed heights; the others
                // keep their current measured height.
                when (index) {
                    newIndex -> animatingHeight
                    oldIndex -> expandedHeight - animatingHeight + collapsedHeight
                    else -> cardViews[index].height
                }
            } else
                (if (index == selectedIndex) expandedHeight else collapsedHeight).also { cardHeight ->
                    cardViews[index].apply {
                        // A card with no layout params keeps its height, but its background is
                        // still given the resting slice.
                        layoutParams =
                            (layoutParams ?: return@also).also { it.height = cardHeight }
                    }
                }
            bgView.apply {
                this.bitmap = bitmap
                bitmapRect.set(0, offsetY, bitmap.width, offsetY + height)
                this.offsetY = offsetY
                invalidate()
            }.let {
                // Enabled cards draw at full strength. Disabled ones are drawn at 20% alpha with
                // saturation zero, which renders them greyscale.
                if (cardEnableState[index]) {
                    it.alpha = 1.0f
                    it.colorFilter = null
                } else {
                    it.alpha = 0.2f
                    it.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                        setSaturation(0f)
                    })
                }
            }
            offsetY += height + cardSpacing
        }
    }

    override fun onClick(view: View?) {
        view ?: return
        when (view.id) {
            else -> {
                // Views that are not cards are ignored. Clicking the card that is already expanded
                // maps to -1, which collapses it.
                cardViews.indexOf(view).let {
                    if (it < 0) return
                    // clicking the selected card collapses it
                    if (selectedIndex == it) -1 else it
                }.let {
                    // Logged only when a card is being opened. The value logged is selectedIndex
                    // before selectCard changes it.
                    if (it >= 0) AnalyticsTracker.logEvent(
                        "home_card_click_show", selectedIndex.toString()
                    )
                    selectCard(it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireContext().applicationContext.let { appContext ->
            cardSpacing = appContext.dpToPx(8f)
            expandedHeight = appContext.dpToPx(210f)
            collapsedHeight = appContext.dpToPx(60f)

            // one expanded card, three collapsed cards and the spacing between them
            totalHeight = collapsedHeight * 3 + (cardSpacing * 3 + expandedHeight)
            binding ?: return
            binding?.apply {
                // Array position, not the view name, defines the card index: position 0 is card3
                // and position 3 is card1. cardBgViews must follow the same order.
                cardViews = arrayOf(card3, card4, card2, card1)
                cardViews.forEach { card ->
                    card.setOnClickListener(this@HomeFragment)
                }
                cardBgViews = arrayOf(clipImage3, clipImage4, clipImage2, clipImage1)
                // All cards start disabled, so every background is dimmed until an entry is set to
                // true.
                cardEnableState = arrayOf(false, false, false, false)

                // Only card 0's content is shown, which matches the initial selectedIndex of 0.
                setCardVisibility(0, true)
                setCardVisibility(1, false)
                setCardVisibility(2, false)
                setCardVisibility(3, false)
                panel1?.let { it.bindClickListener(HomeCallback(this@HomeFragment, 2)) }
                homeTitle.let { label ->
                    val pxValue = panel2.context.dpToPx(13f)
                    val context = label.context
                    // If the platform resource is not found, the status bar height counts as 0,
                    // and the title sits 13 dp below the top.
                    val resId =
                        context.resources.getIdentifier("status_bar_height", "dimen", "android")
                    val result = if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
                    label.layoutParams =
                        (label.layoutParams as? MarginParams)?.apply { topMargin = result + pxValue }
                }

                card3.contentClick = HomeCallback(this@HomeFragment, 3)
                card2.contentClick = HomeCallback(this@HomeFragment, 4)
                card1.contentClick = HomeCallback(this@HomeFragment, 5)
                section2.bindClickListener(HomeCallback(this@HomeFragment, 6))
                card4.contentClick = HomeCallback(this@HomeFragment, 7)

                quizBtn1.bindClickListener(QuizButtonCallback(this@HomeFragment, this, 0))
                quizBtn2.bindClickListener(QuizButtonCallback(this@HomeFragment, this, 1))
                panel2.bindClickListener(HomeCallback(this@HomeFragment, 9))
            }

            // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed
            // even if the fragment itself stays.
            getHomeViewModel().isPrayerCheckCompleted.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 8))
            )
            getHomeViewModel().isPrayerEntered.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 10))
            )
            quizViewModel.value.apply {
                devotion.observe(
                    viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this@HomeFragment, 11))
                )
                viewModelScope.launch {
                    startLoadDevotion()
                }
            }
            getHomeViewModel().nextAd.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 12))
            )
            getHomeViewModel().pendingAd.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 13))
            )
            getHomeViewModel().failed.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 14))
            )
            getHomeViewModel().loaded.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 15))
            )
            getHomeViewModel().currentAd.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 16))
            )
            getHomeViewModel().adCount.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 0))
            )
            getHomeViewModel().adIndex.observe(
                viewLifecycleOwner, ObserverAdapter(3, HomeCallback(this, 1))
            )
            EventBus.observe(
                viewLifecycleOwner, "reloadReadBible", ReloadReadBibleCallback(this, 0)
            )

            showEmptyStateIfNeeded()
            // Runs last because it reads the card arrays assigned above. It draws the resting
            // layout before any click happens.
            layoutCards(false, -1, -1, -1)
        }
    }

    /**
     * An empty text4 is taken as the sign that content has not been filled yet. The ads are then
     * requested, and message 3 is posted after 500 ms.
     */
    fun showEmptyStateIfNeeded() {
        if (binding?.text4?.text.isNullOrEmpty()) {
            getHomeViewModel().loadAdsThen(AdEventTask(20))
            timerHandler.sendEmptyMessageDelayed(3, 500L)
        }
    }

    override fun onStart() {
        super.onStart()
        getHomeViewModel().loadAds(false)
    }

    override fun onResume() {
        super.onResume()
        val viewModel = getHomeViewModel()
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadReminderState()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The argument is true unless both hasStarted and hasResumed are set.
        if (!hidden) getHomeViewModel().loadAds(!hasStarted || !hasResumed)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing every pending message stops the handler from reaching this fragment after it is
        // destroyed.
        timerHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        @JvmStatic
        fun selectFirstDisabledCard(fragment: HomeFragment) {
            // the first card that is not enabled yet, or the quiz card when all are
            var index = fragment.cardEnableState.indexOfFirst { !it }
            if (index < 0) index = 1
            fragment.selectCard(index)
        }
    }
}
