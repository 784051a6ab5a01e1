/*
 * Hosts the app's four-tab pager and turns launch and notification intents into tab changes and
 * screen jumps. onCreate and onNewIntent pass each intent to handleTabIntent for the "tab" extra
 * and to handleJumpIntent for the "jump_type" payload. handleJumpIntent either calls
 * handleNotificationClick at once or first launches OSDispatchActivity through permissionLauncher,
 * keeping the intent in pendingIntent so the launcher's result callback can replay it. While
 * pendingIntent is set, onResume skips the daily resume count that lastResumeTime, dailyCount and
 * the top-level onMainResumed keep.
 */
package com.garbetro.lannbible.module.main

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.adjust.AdjustInitializer
import app.ads2.PlatformBannerAdLoadAndShowParameter
import app.ads2.isGlobalAdSwitchOn
import app.ads.isWithinFrequencyCap
import app.ads2.loadAndShowBannerAdWithLifecycle
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.bible.reading.BibleReadingNotice
import app.bible.reading.DevotionNotice
import app.bible.reading.ExtraNotificationType
import app.bible.reading.MainNotificationType
import app.bible.reading.MorningPrayNotice
import app.bible.reading.NightPrayNotice
import app.bible.reading.NotificationPayload
import app.bible.reading.PrayNotificationType
import app.bible.reading.PrayNowNotice
import app.bible.reading.QuizNotice
import app.bible.reading.ReadNotificationType
import app.bible.reading.StickPrayNotificationType
import app.bible.reading.TodayReadingNotice
import app.books.ReadingViewModel
import com.garbetro.lannbible.databinding.ActivityMainBinding
import app.event.EventBus
import app.startup.MainViewModel
import app.startup.checkFirstOpen
import app.main.AppProvider
import app.main.MainActivityAction
import app.network.ignoreTag
import app.network.initBibleData
import app.main.newUserTrackCoroutine
import app.main.pushUserTrackCoroutine
import app.main.startupTasksCoroutine
import app.home.HomeFragment
import app.chapters.ReaderPageFragment
import app.quiz.QuizEntryFragment
import app.reflections.MineFragment
import app.util.ActivityUtils
import app.notify.BibleNotifier
import app.notify.NotificationFlags
import app.pager.TabPagerAdapter
import app.home2.PrayerViewModel
import app.startup.LaunchTracker
import app.track.normalTypeName
import app.track.notificationTypeName
import app.widget.TabListener
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.module.chat.ChatActivity
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity
import com.garbetro.lannbible.module.pray.DevotionActivity
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.BibleNotificationBean
import com.garbetro.lannbible.notifier.QuizNotification
import com.garbetro.lannbible.notifier.StickNotificationService
import com.garbetro.lannbible.notifier.StickPrayData
import app.chat.list.ChatDeferredAction
import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MainActivity : BaseActivity<ActivityMainBinding>(), TabListener {
    val mainViewModel: MainViewModel by viewModels()
    val readViewModel: PrayerViewModel by viewModels()
    /**
     * The adapter asks createFragment for each page, so the tab index is also the fragment
     * position: 0 Home, 1 reader, 2 quiz, and any other index the Mine page.
     */
    val pagerAdapter = TabPagerAdapter(this) { position -> this.createFragment(position) }

    /**
     * Zero means no resume has been recorded yet; onResume treats it like a resume on an earlier
     * day and restarts dailyCount.
     */
    var lastResumeTime: Long = 0
    var dailyCount: Int = 0
    /**
     * Holds the jump intent while OSDispatchActivity is open; it is cleared when that activity
     * returns or when a jump is handled directly.
     */
    var pendingIntent: Intent? = null
    var wasResumed: Boolean = false
    var suppressTranslation: Boolean = false
    
    var lastTimestamp: Long = 0
    var pendingTab: Int = 0
    
    var isReadToolsDialogShowing: Boolean = false
    var isAnimating: Boolean = false
    var lastBackPressedTime: Long = 0

    fun isAlive(): Boolean = ActivityUtils.isAlive(this)

    /**
     * Called as Home's "continue reading" opens the Read tab. Scroll is what hides the bars, and only a new
     * intent brings them back, so the tab bar is left in view here: every tab stays in reach.
     */
    fun hideNav() {}

    /**
     * Any position past 2, including out-of-range ones, falls through to MineFragment rather than
     * failing.
     */
    fun createFragment(position: Int): Fragment = when (position) {
        0 -> HomeFragment()
        1 -> ReaderPageFragment()
        2 -> QuizEntryFragment()
        else -> MineFragment()
    }

    fun refreshStatusBar() = applySystemBarStyle()
    
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Continue the jump that was held back while OSDispatchActivity was shown
        pendingIntent?.let { handleNotificationClick(it) }
        // Cleared after the replay, so a later return from OSDispatchActivity cannot repeat the
        // same jump.
        pendingIntent = null
    }

    /**
     * Called by the tab bar with the chosen index.
     */
    override fun onTabSelected(index: Int) {
        // Index -1 is not a page: it opens ChatActivity and leaves the pager on its current page.
        if (index == -1) {
            startActivity(Intent(this, ChatActivity::class.java))
        } else {
            pagerAdapter.select(index)
        }
        
        // The "enterBible" and "entryQuiz" events are posted on each selection of those tabs,
        // including reselection, so observers can refresh on entry.
        if (index == 1) {
            EventBus.get("enterBible").postValue(1)
        }
        if (index == 2) {
            EventBus.get("entryQuiz").postValue(1)
        }

        // The status bar style and the view model status are refreshed after every selection,
        // whichever branch ran.
        refreshStatusBar()
        mainViewModel.refreshStatus()
    }

    override fun getBindingInflater(): Function1<LayoutInflater, ActivityMainBinding> = ActivityMainBinding::inflate

    override fun isReadTabSelected(): Boolean {
        // True only while the pager shows page 1, the reader.
        return pagerAdapter.currentIndex == 1
    }

    /**
     * Returns true when the intent carried a payload that leads to a jump, whether that jump runs
     * now or after OSDispatchActivity returns; onCreate uses this to pick the Adjust scene and to
     * skip checkFirstOpen. Any exception in the payload checks is caught by runCatching and ends
     * as false.
     */
    fun handleJumpIntent(intent: Intent?): Boolean {
        // Starts true, so BibleNotificationBean payloads, which never change it, always go through
        // OSDispatchActivity first.
        var shouldOpenAd = true
        val jumpIntent = runCatching {
            val jumpData = intent?.getSerializableExtra("jump_type") as? NotificationPayload
            when (jumpData) {
                is BibleNormalNotificationData -> {
                    // Click tracking and suppressType run for every BibleNormalNotificationData,
                    // even for types that then return null and cause no jump.
                    trackNotificationClick(intent!!)
                    
                    val isVip = isWithinFrequencyCap(jumpData.type)
                    val isComeFromQuizCloseExpandFloatView = "extra_quiz_float_view_close_expand" == intent.getStringExtra("extra_quiz_float_view_close_expand")
                    if (isComeFromQuizCloseExpandFloatView) {
                        AnalyticsTracker.logEvent(Bundle().apply { putString("style", if (isGlobalAdSwitchOn()) "has" else "no") }, "quiz_close_expand_clicked")
                    }
                    
                    // Example: a QuizNotice that is not within the frequency cap and not from the
                    // quiz float view gives false, so the quiz opens directly; the same notice
                    // from the float view with the global ad switch on gives true.
                    shouldOpenAd = isVip || (isComeFromQuizCloseExpandFloatView && isGlobalAdSwitchOn())
                    
                    BibleNotifier.suppressType(jumpData.type.toString())
                    
                    // Only these seven types yield a jump; any other type returns null.
                    when (jumpData.type) {
                        BibleReadingNotice,
                        TodayReadingNotice,
                        DevotionNotice,
                        MorningPrayNotice,
                        NightPrayNotice,
                        PrayNowNotice,
                        QuizNotice -> intent
                        else -> null
                    }
                }
                is BibleNotificationBean<*> -> {
                    // Logged for every BibleNotificationBean click, before its type is checked.
                    AnalyticsTracker.logEvent(Bundle().apply { putString("type", notificationTypeName(jumpData.type)) }, "n_view_click")
                    
                    when (jumpData.type) {
                        PrayNotificationType,
                        ReadNotificationType -> intent
                        else -> null
                    }
                }
                else -> null
            }
        }.getOrNull()

        // A null here covers a missing extra, an unknown payload class, an unlisted type or a
        // thrown exception.
        if (jumpIntent != null) {
            if (shouldOpenAd) {
                pendingIntent = jumpIntent
                val adActivity = Intent(this, OSDispatchActivity::class.java)
                // The original extras are copied so OSDispatchActivity receives the same payload.
                intent?.let(adActivity::putExtras)
                permissionLauncher.launch(adActivity)
            } else {
                // Cleared here so onResume does not wait for a dispatch screen that was never
                // started.
                pendingIntent = null
                handleNotificationClick(jumpIntent)
            }
            return true
        }
        return false
    }

    /**
     * Performs the jump for a payload that handleJumpIntent accepted, selecting a tab through
     * mainViewModel and starting the matching activity or action. runCatching swallows any
     * failure, so a bad payload leaves the activity where it is.
     */
    fun handleNotificationClick(intent: Intent) {
        runCatching {
            val jumpData = intent.getSerializableExtra("jump_type") as? NotificationPayload
            
            when (jumpData) {
                is BibleNormalNotificationData -> when (jumpData.type) {
                    // Both reading types open the reader tab; only BibleReadingNotice also posts
                    // the reload through showTodayReading, since the check below skips
                    // TodayReadingNotice.
                    BibleReadingNotice,
                    TodayReadingNotice -> {
                        mainViewModel.selectTab(1)
                        
                        if (TodayReadingNotice != jumpData.type) {
                            lifecycleScope.launch {
                                showTodayReading(this@MainActivity)
                            }
                        }
                    }
                    DevotionNotice -> {
                        mainViewModel.selectTab(0)
                        startActivity(Intent(this, DevotionActivity::class.java))
                    }
                    // The three prayer types show the Home tab and hand the intent to
                    // readViewModel.loadAdsThen inside a ChatDeferredAction.
                    MorningPrayNotice,
                    NightPrayNotice,
                    PrayNowNotice -> {
                        mainViewModel.selectTab(0)
                        readViewModel.loadAdsThen(ChatDeferredAction(6, this, intent))
                    }
                    QuizNotice -> {
                        mainViewModel.selectTab(2)
                        
                        // A quiz notice without data still opens the quiz screen, only with no
                        // question extras.
                        val quizData = jumpData.data as QuizNotification.QuizNotifyBean?
                        if (quizData == null) {
                            val quizIntent = Intent(this, QuizGameActivity::class.java)
                            startActivity(quizIntent)
                            // Leaves the runCatching block so the extras-building steps below are
                            // skipped.
                            return@runCatching
                        }
                        
                        // Analytics for an outside click are logged only when the intent is not
                        // marked local and the payload has a quiz bean.
                        val isLocal = intent.getBooleanExtra("quiz_jump_local", false)
                        
                        if (!isLocal) {
                            val fromPage = intent.getStringExtra("jump_from") ?: "event"
                            val style = intent.getStringExtra("jump_style") ?: "notification"
                            
                            val bean = quizData.quizBean
                            if (bean != null) {
                                AnalyticsTracker.logEvent(Bundle().apply {
                                    putInt("quiz_id", bean.id)
                                    putString("from", fromPage)
                                    putString("style", style)
                                }, "quiz_out_click")
                            }
                        }
                        
                        val bean = quizData.quizBean
                        val answerIndex = quizData.answerIndex
                        val quizNumOfLevel = quizData.quizNumOfLevel
                        
                        // The extras are put even when bean is null, so QuizGameActivity must cope
                        // with a missing question.
                        val quizIntent = Intent(this, QuizGameActivity::class.java).apply {
                            putExtra("quiz_nc_bean", bean)
                            putExtra("quiz_nc_answer_index", answerIndex)
                            putExtra("QUIZ_NC_QUIZ_NO_OF_LEVEL", quizNumOfLevel)
                        }
                        startActivity(quizIntent)
                    }
                    else -> {}
                }
                is BibleNotificationBean<*> -> when (jumpData.type) {
                    // These types, ExtraNotificationType and any unlisted type cause no jump here.
                    StickPrayNotificationType,
                    MainNotificationType -> { }
                    // Home-tab prayer action runs through loadAdsThen; unlike the reading type, no
                    // tab is selected first.
                    PrayNotificationType -> {
                        readViewModel.loadAdsThen { MainActivityAction(2, this@MainActivity).invoke() }
                    }
                    ReadNotificationType -> {
                        mainViewModel.selectTab(1)
                    }
                    ExtraNotificationType -> { }
                    else -> { }
                }
                else -> { }
            }
        }
    }

    override fun onBackPressed() {
        // While the read tools dialog is open, back closes it through the event bus and consumes
        // the press.
        if (isReadToolsDialogShowing) {
            EventBus.get("closeReadToolsDialog").postValue(true)
            isReadToolsDialogShowing = false
            return
        }
        // Otherwise the press reaches the dispatcher, where the callback added in onCreate moves
        // the task to the back instead of finishing the activity.
        super.onBackPressed()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A notification tap starts the process here, without the splash that sets up the Bible data.
        initBibleData()
        
        // Reading the property makes the lazy viewModels() delegate create PrayerViewModel now
        // rather than at first use.
        readViewModel
        
        viewBinding.tabBar.tabListener = this
        viewBinding.tabBar.selectTab(DEFAULT_INDEX)
        
        mainViewModel.refreshStatus()
        
        // The tab bar follows every index that selectedTab emits, so view-model selections, such
        // as those made in handleNotificationClick, show up in the bar.
        mainViewModel.selectedTab.observe(this) { index ->
            viewBinding.tabBar.selectTab(index)
        }
        
        mainViewModel.newDayFlag.observe(this) {
            refreshStatusBar()
        }
        
        mainViewModel.prayEnabled.observe(this) {
            refreshStatusBar()
        }
        
        // Restore order matters: DEFAULT_INDEX was selected above, the saved index then replaces
        // it, and handleTabIntent below can still switch to the reader.
        if (savedInstanceState != null && savedInstanceState.containsKey("save_fragment_index")) {
            val savedIndex = savedInstanceState.getInt("save_fragment_index")
            // Indexes outside 0..3 fall back to DEFAULT_INDEX; a saved 4 becomes 0, while a saved
            // 2 stays 2.
            val validIndex = if (savedIndex < 0 || savedIndex >= 4) DEFAULT_INDEX else savedIndex
            viewBinding.tabBar.selectTab(validIndex)
        }
        
        val intent = getIntent()
        handleTabIntent(intent)
        // Registered for this activity's lifecycle; this callback handles every back press that
        // onBackPressed does not consume.
        onBackPressedDispatcher.addCallback(this) {
            moveTaskToBack(true)
        }
        
        val openedFromJump = handleJumpIntent(intent)
        
        val instance = AdjustInitializer.INSTANCE
        // A jump launch reports "out_scene"; only an ordinary launch reports "home_page" and runs
        // the first-open check.
        if (openedFromJump) {
            instance.initIfAllowed("out_scene", true)
        } else {
            instance.initIfAllowed("home_page", true)
            lifecycleScope.launch { mainViewModel.checkFirstOpen() }
        }
        
        // The sticky notification is refreshed only with notification permission; the data is zero
        // times with the flag true.
        if (ActivityUtils.isNotificationPermissionGranted()) {
            StickNotificationService.update(BibleNotificationBean(StickPrayNotificationType, StickPrayData(0L, 0L, true)))
        }
        
        // Keeps isReadToolsDialogShowing in step with the dialog so onBackPressed knows when to
        // close it.
        EventBus.observe(this, "isReadToolsDialogShow") { shown: Boolean ->
            isReadToolsDialogShowing = shown
        }
        
        // This scope is not tied to the activity lifecycle, so the startup tasks keep running on
        // the IO pool even if the activity is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            startupTasksCoroutine()
        }
        
        LaunchTracker.onMainCreated()
        
        val lifecycle = lifecycle
        val adContainer = viewBinding.adViewContainer
        // The banner in adViewContainer is loaded under the given placement name and follows this
        // activity's lifecycle.
        val platformParam = PlatformBannerAdLoadAndShowParameter("klb_banner_below_tab", this, adContainer)
        loadAndShowBannerAdWithLifecycle(lifecycle, platformParam)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleTabIntent(intent)
        
        // Records the new intent for launch tracking; the second lambda does nothing.
        LaunchTracker.record({ intent }, { })
        
        // The result is ignored here; unlike onCreate, a new intent does not change the Adjust
        // scene.
        handleJumpIntent(intent)
        // A new intent brings back all bars that reader scrolling moved away: the tab bar here,
        // and the reader's title bar, bottom bar and floating view below, along with its hidden
        // flag.
        suppressTranslation = false
        viewBinding.tabBar.setTranslationY(0f)
        
        // The reader fragment may not exist yet, in which case only the tab bar is reset.
        val chaptersFragment = pagerAdapter.getFragment(1) as ReaderPageFragment?
        chaptersFragment?.let {
            it.isBarsHidden = false
            it.binding?.titleBar?.setTranslationY(0f)
            it.binding?.bottomBar?.setTranslationY(0f)
            it.binding?.floatingView?.setTranslationY(0f)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 153 is handled here; every other code goes to the base class.
        if (requestCode == 153) {
            val bundle = Bundle()
            bundle.putBoolean("result", ActivityUtils.isNotificationPermissionGranted())
            
            // If the rationale check throws, true is reported.
            var shouldShowRationale = true
            try {
                shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")
            } catch (e: Exception) {
            }
            bundle.putBoolean("should_show_rationale", shouldShowRationale)
            
            AnalyticsTracker.logEvent(bundle, "request_noti_perm_result")
            
            // Permission is read again here rather than taken from grantResults, so the event
            // reflects the current system state.
            if (ActivityUtils.isNotificationPermissionGranted()) {
                AnalyticsTracker.logEvent(Bundle().apply {
                    putString("flag", "main")
                }, "noti_perm_grant_got")
                
                lifecycleScope.launch {
                    newUserTrackCoroutine()
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.refreshStatus()
        
        // A jump is still waiting for OSDispatchActivity to return
        if (pendingIntent != null) {
            return
        }
        
        // Example: the last resume was yesterday with dailyCount 5, so the count drops to 0 here
        // and onMainResumed raises it to 1.
        if (lastResumeTime == 0L || !DateUtils.isToday(lastResumeTime)) {
            dailyCount = 0
        }
        
        // onMainResumed runs in a new main-thread scope after this method returns, so the reset
        // above always happens before the increment.
        MainScope().launch { 
            onMainResumed(this@MainActivity) 
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate under the same key, where out-of-range values are replaced.
        outState.putInt("save_fragment_index", pagerAdapter.currentIndex)
    }

    override fun onStart() {
        super.onStart()
        
        val context = applicationContext
        // The flag is cleared only after a successful cancel, so a cancel that throws is tried
        // again on the next start.
        if (NotificationFlags.cancelPending) {
            try {
                NotificationManagerCompat.from(context).cancel(123)
                NotificationFlags.cancelPending = false
            } catch (e: Throwable) { }
        }
        
        CoroutineScope(Dispatchers.IO).launch { 
            onMainStarted(this@MainActivity) 
        }
    }

    /**
     * Logs "s_view_click" for a normal notification payload and, when the style is "notification",
     * starts the push-user coroutine; it then cancels notification 3001. Every exception is
     * swallowed, so tracking never blocks the jump.
     */
    fun trackNotificationClick(intent: Intent) {
        try {
            // Missing extras default to "event" and "notification", so an intent without
            // jump_style counts as a notification click.
            val fromPage = intent.getStringExtra("jump_from") ?: "event"
            val style = intent.getStringExtra("jump_style") ?: "notification"
            val tag = intent.getStringExtra("jump_tag")
            val pushId = intent.getStringExtra("jump_push_id")
            
            val result = intent.getSerializableExtra("jump_type") as? NotificationPayload
            
            // Only BibleNormalNotificationData is tracked; other payloads return before any event
            // is logged.
            if (result !is BibleNormalNotificationData) {
                return
            }
            
            val isClickFromNotification = "notification" == style
            AnalyticsTracker.logEvent(Bundle().apply {
                putString("style", style)
                putString("from", fromPage)
                // "from" and "source" carry the same value.
                putString("source", fromPage)
                if (tag != null) {
                    putString("tag", tag)
                }
                // Tag and push id are added only when present, so events without them omit the
                // keys rather than store nulls.
                if (pushId != null) {
                    putString("push_id", pushId)
                }
                putString("type", normalTypeName(result.type))
            }, "s_view_click")
            
            if (isClickFromNotification) {
                lifecycleScope.launch {
                    pushUserTrackCoroutine(fromPage)
                }
            }
            
            try {
                NotificationManagerCompat.from(BibleApplication.instance)
                    .cancel(3001)
            } catch (e: Throwable) { }
            
        } catch (e: Throwable) {
        }
    }

    /**
     * A "read" tab extra selects tab 1 and reloads the book that ReaderPageFragment shows, if that
     * fragment exists yet. The status refresh runs for every intent.
     */
    fun handleTabIntent(intent: Intent) {
        // Only the exact value "read" switches tabs; any other or missing value leaves the current
        // tab.
        if ("read" == intent.getStringExtra("tab")) {
            viewBinding.tabBar.selectTab(1)
            
            val chaptersFragment = pagerAdapter.getFragment(1) as ReaderPageFragment?
            chaptersFragment?.let {
                ReadingViewModel.loadBook(it.viewModel)
            }
        }
        
        mainViewModel.refreshStatus()
    }

    companion object {
        /**
         * Selected first in onCreate and used when a saved index is out of range.
         */
        const val DEFAULT_INDEX = 0
    }
}

/** Brings the reading tab back to today's position: the reader reloads on "reloadReadBible". */
suspend fun showTodayReading(activity: MainActivity) {
    // The activity parameter is not read; the reload goes through the event bus alone.
    EventBus.get("reloadReadBible").postValue(Unit)
}

/** Counts the day's resumes; onResume starts the count again on a new day. */
suspend fun onMainResumed(activity: MainActivity) {
    // This time is what onResume's isToday check reads on the next resume, so the day test
    // compares against the previous resume.
    activity.lastResumeTime = System.currentTimeMillis()
    activity.dailyCount++
    activity.wasResumed = true
}

/** Runs on IO at each start; the screen leaves only a log line here. */
suspend fun onMainStarted(activity: MainActivity) {
    // The message is built inside a lambda, so the current tab index is read only if ignoreTag
    // evaluates it.
    ignoreTag({ "onStart, tab=${activity.pagerAdapter.currentIndex}" }, AppProvider(0))
}
