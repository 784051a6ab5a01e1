/*
 * Bundles many unrelated one-argument callbacks into one function type: the constructor's kind
 * chooses a branch in invoke, target carries the object that branch acts on, and p1 is the value
 * supplied by the caller, such as a clicked View, a database cursor, a prepared statement, a
 * loaded ad or a Result. Side-effect branches return Unit, while mapping branches return a built
 * object, a Boolean or a String, so callers must read the return according to their kind. Both
 * values are cast only when invoke runs, so a kind paired with the wrong object fails at call time
 * rather than at construction.
 */
package animation

import app.ads3.resolveAdapterInfo
import app.ads3.AppOpenAdWrapper
import app.ads3.InterstitialAdWrapper
import app.ads3.RewardedAdWrapper
import app.ads2.AdExtraInfo
import app.ads2.AdExtraInfoQuery
import app.ads2.AdLimitCountOrFirstQuery
import app.ads2.AdLimitShowBeforeQuery
import app.ads2.AdLimitShowRecentQuery
import app.ads2.SplashAdParameter
import app.ads2.AdUnit
import app.ads2.AdmobSharingAdUnit
import app.ads2.SessionAdEvent
import app.ads2.SessionAdParameter
import app.ads2.CacheAd
import app.ads2.ResultListener
import app.ads2.Version
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.base.AnalyticsTracker
import com.bumptech.glide.Glide
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.model.ChatNetPartData
import com.garbetro.lannbible.module.mine.view.PermissionActivity
import com.garbetro.lannbible.module.mine.view.ReflectionsDetailsActivity
import com.garbetro.lannbible.module.pray.DevotionActivity
import com.garbetro.lannbible.module.pray.DevotionResultActivity
import com.garbetro.lannbible.module.pray.data.DevotionUIData
import com.garbetro.lannbible.module.pray.data.ImageHeadData
import com.garbetro.lannbible.widget.DefaultToolbar
import app.network.BibleApi
import app.network.dismissSafely
import app.chat.ChatGuideDialog
import okhttp3.Cookie
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.reading.NoteListViewModel
import app.reading.ListViewModel
import app.reading.LoadItemsAction
import app.reading.LoadListAction
import app.media.MediaHelpers
import app.download.ChapterPickerDialog
import app.download.PlaybackState
import app.download.PlayerViewModel
import app.pray.ui.PrayBaseActivity
import app.pray.ui.ReminderCheckJob
import app.quiz.QuizEntryFragment
import app.quiz.QuizItem
import app.quiz.openQuiz
import app.chapters.ReadFragment
import app.books.ReadingViewModel
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Implementing (Any?) -> Any? lets one instance be passed wherever a mapper, binder or listener
 * lambda is expected, and kind stays fixed for the instance's lifetime.
 */
class CallbackDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Any kind not listed below falls into the final branch, which treats p1 as a stream chunk
     * string.
     */
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            // Forwards to the toolbar's optional left-icon handler, and when no handler is set the
            // click does nothing.
            0 -> {
                (this.target as DefaultToolbar).onLeftIconClick?.invoke()
                Unit
            }
            1 -> {
                AnalyticsTracker.trackAnalyticsEvent(null, "chat_guide_skip")
                (this.target as ChatGuideDialog).dismiss()
                Unit
            }
            // Click handler for a quiz card: p1 is the clicked View and is used only for its
            // Context, while the quiz to open comes from target.
            3 -> {
                val view = p1 as View
                AnalyticsTracker.logEvent(30, "chat_quiz_card_click", null, null, null)
                openQuiz(view.context, this.target as QuizItem, "")
                Unit
            }
            // Row mapper that reads eleven columns by zero-based index in the order the
            // AdExtraInfo constructor expects, so the query's column order must match these
            // positions.
            4 -> {
                val cursor = p1 as SqlCursor
                // Each !! turns a NULL column into a NullPointerException, so every selected
                // column must be non-null.
                val column0 = cursor.getLong(0)!!
                val column1 = cursor.getString(1)!!
                val column2 = cursor.getString(2)!!
                val column3 = cursor.getString(3)!!
                val column4 = cursor.getLong(4)!!
                val column5 = cursor.getLong(5)!!
                val column6 = cursor.getLong(6)!!
                val column7 = cursor.getString(7)!!
                val column8 = cursor.getString(8)!!
                val column9 = cursor.getLong(9)!!
                val column10 = cursor.getLong(10)!!
                AdExtraInfo(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10)
            }
            // Binds the start and end of a time range to parameters 0 and 1; indexes are
            // zero-based and follow the placeholder order in the SQL.
            5 -> { 
                val query = this.target as AdExtraInfoQuery<*>
                (p1 as SqlPreparedStatement).bindLong(0, query.startTime)
                (p1 as SqlPreparedStatement).bindLong(1, query.endTime)

                Unit
            }
            6 ->{
                val query = this.target as AdExtraInfoQuery<*>
                (p1 as SqlPreparedStatement).bindLong(0, query.startTime)
                (p1 as SqlPreparedStatement).bindLong(1, query.endTime)
                Unit
            }
            // Binds scene, then the from and to times, at positions 0, 1 and 2; swapping the two
            // time calls would still compile because both are Longs, but would bind the wrong
            // values.
            7 -> {
                val query = this.target as AdLimitCountOrFirstQuery<*>
                (p1 as SqlPreparedStatement).bindString(0, query.scene)
                (p1 as SqlPreparedStatement).bindLong(1, query.fromTime)
                (p1 as SqlPreparedStatement).bindLong(2, query.toTime)
                Unit
            }
            8 -> {
                val query = this.target as AdLimitCountOrFirstQuery<*>
                (p1 as SqlPreparedStatement).bindString(0, query.scene)
                (p1 as SqlPreparedStatement).bindLong(1, query.fromTime)
                (p1 as SqlPreparedStatement).bindLong(2, query.toTime)
                Unit
            }
            // Single-parameter binder with only the cutoff time at index 0.
            9 -> {
                (p1 as SqlPreparedStatement).bindLong(0, (this.target as AdLimitShowBeforeQuery<*>).time)
                Unit
            }
            // Four placeholders: scene, the window's start and end times, then the row limit at
            // index 3.
            10 -> {
                val query = this.target as AdLimitShowRecentQuery<*>
                (p1 as SqlPreparedStatement).bindString(0, query.scene)
                (p1 as SqlPreparedStatement).bindLong(1, query.fromTime)
                (p1 as SqlPreparedStatement).bindLong(2, query.toTime)
                (p1 as SqlPreparedStatement).bindLong(3, query.limit)
                Unit
            }
            // Converts a loaded shared ad into the app's own wrapper type while keeping the unit
            // from pair.first as the key.
            11 -> {
                val pair = p1 as Pair<AdmobSharingAdUnit, Any?>
                // The tag joins the fixed prefix with the unit's number, so number 3 gives
                // "AdmobSharing_3", and it is stored in each wrapper's parameter object.
                val tag = "AdmobSharing_" + pair.first.number
                val ad = pair.second
                val version = this.target as Version
                // Stays null when the ad is none of the three handled types, so callers get null
                // instead of a pair for unknown or null ads.
                var wrapped: Pair<AdmobSharingAdUnit, Any>? = null
                if (ad is InterstitialAd) {
                    // Uses the adapter's ad source id when it can be resolved and -1 otherwise;
                    // the other parameter fields are the same fixed values in all three branches.
                    val major1 = ad.responseInfo.resolveAdapterInfo()?.adSourceId ?: -1
                    val adUnitId1 = ad.adUnitId
                    val adUnit1 = SessionAdParameter(adUnitId1, 0L, 2, "", tag, version)
                    val interstitialWrapper = InterstitialAdWrapper(major1, ad, adUnit1)
                    wrapped = Pair(pair.first, interstitialWrapper)
                    
                } else if (ad is RewardedAd) {
                    val major2 = ad.responseInfo.resolveAdapterInfo()?.adSourceId ?: -1
                    val adUnitId2 = ad.adUnitId
                    val baseAdRequest1 = SessionAdEvent(adUnitId2, 0L, 2, "", tag, version)
                    val rewardedWrapper = RewardedAdWrapper(major2, ad, baseAdRequest1)
                    wrapped = Pair(pair.first, rewardedWrapper)
                    
                } else if (ad is AppOpenAd) {
                    val major3 = ad.responseInfo.resolveAdapterInfo()?.adSourceId ?: -1
                    val adUnitId3 = ad.adUnitId
                    val adRequestTemplate1 = SplashAdParameter(adUnitId3, 0L, 2, "", tag, version)
                    val appOpenWrapper = AppOpenAdWrapper(major3, ad, adRequestTemplate1)
                    wrapped = Pair(pair.first, appOpenWrapper)
                    
                }
                wrapped
            }
            // Predicate that matches a cached ad to the AdUnit in target by comparing their unit
            // ids.
            12 -> {
                val cacheAd = p1 as CacheAd
                cacheAd.adUnitId == (this.target as AdUnit).id
            }
            // Adapts a Kotlin Result to the listener's two callbacks: a failure goes to onFailure2
            // with its exception, and a success goes to onSuccess with the Boolean.
            13 -> {
                val result = p1 as Result<Boolean>
                val error = result.exceptionOrNull()
                val listener = this.target as ResultListener
                if (error != null) {
                   listener.onFailure2(error)
                }
                // A Result is either a success or a failure, so exactly one listener method runs
                // per call even without an else.
                if (result.isSuccess) {
                    listener.onSuccess(result.getOrThrow())
                }
                Unit
            }
            // Shows the floating-window permission tip for the permission screen with no extra
            // argument.
            14 -> {
                MediaHelpers.showFloatWindowPermTip(this.target as PermissionActivity, null)
                Unit
            }
            15 -> {
                (this.target as ReflectionsDetailsActivity).finish()
                Unit
            }
            // Loads on the IO dispatcher inside the view model's scope, so the work is cancelled
            // when the view model is cleared; p1 must be a List.
            16 -> {
                (this.target as ListViewModel).viewModelScope.launch(
                    Dispatchers.IO
                ) { LoadListAction(p1 as List<Any>, target as ListViewModel)() }
                Unit
            }
            // Same pattern as the branch above, applied to the note list view model.
            17 -> {
                (this.target as NoteListViewModel).viewModelScope.launch(
                    Dispatchers.IO
                ) { LoadItemsAction(p1 as List<Any>, target as NoteListViewModel)() }
                Unit
            }
            // p1 must be a non-null List of Int, because a null value throws NullPointerException
            // through !! before showItems runs.
            18 -> {
                (this.target as PrayBaseActivity<*>).showItems((p1 as List<Int>?)!!)
                Unit
            }
            // Fills the devotion screen from a DevotionUIData, and a null value leaves the screen
            // unchanged.
            19 -> {
                val data = p1 as DevotionUIData?
                if (data != null) {
                    (this.target as DevotionActivity).avatarBlurResId = data.authorAvatarBlurBgResId
                    (this.target as DevotionActivity).viewBinding.authorName.text = data.authorName
                    (this.target as DevotionActivity).viewBinding.index.text = data.index
                    (this.target as DevotionActivity).viewBinding.daily.text = data.daily
                    (this.target as DevotionActivity).viewBinding.content.text = data.content
                    (this.target as DevotionActivity).viewBinding.prayer.text = data.prayer
                    (this.target as DevotionActivity).viewBinding.title.text = data.title
                    // The avatar source is chosen in priority order: a nonzero drawable id first,
                    // then a web URL, then the default avatar.
                    if (data.authorAvatarResId != 0) {
                       (this.target as DevotionActivity).viewBinding.avatar.setImageResource(data.authorAvatarResId)
                    } else {
                        var isRemote = true
                        if (!data.authorAvatar.startsWith("http://")) {
                           isRemote = data.authorAvatar.startsWith("https://")
                        }
                        if (!isRemote) {
                           (this.target as DevotionActivity).viewBinding.avatar.setImageResource(R.drawable.ic_author_avatar_default)
                        } else {
                            // Glide ties the request to the activity's lifecycle and shows the
                            // default avatar while loading and on failure.
                            Glide.with(this.target as DevotionActivity).load(data.authorAvatar).placeholder(R.drawable.ic_author_avatar_default).error(R.drawable.ic_author_avatar_default).into((this.target as DevotionActivity).viewBinding.avatar)
                        }
                    }
                    // A zero blur id keeps the root view's existing background.
                    if (data.authorAvatarBlurBgResId != 0) {
                       (this.target as DevotionActivity).viewBinding.root.background = ContextCompat.getDrawable(this.target as DevotionActivity, data.authorAvatarBlurBgResId)
                    }
                    // The header image loads whichever avatar path was taken, with its own default
                    // placeholder and error image.
                    val devImage = ImageHeadData.obtainDevImage()
                    Glide.with(this.target as DevotionActivity).load(devImage).placeholder(R.drawable.ic_header_dev_default).error(R.drawable.ic_header_dev_default).into((this.target as DevotionActivity).viewBinding.header)
                }
                Unit
            }
            // Shows the result-screen permission tip, then starts a reminder check on the IO
            // dispatcher in the activity's lifecycle scope, so the check is cancelled if the
            // activity is destroyed.
            20 -> {
                MediaHelpers.showFloatWindowPermTip(this.target as DevotionResultActivity, "type_result", "devotion")
                (this.target as DevotionResultActivity).lifecycleScope.launch(Dispatchers.IO, block = ReminderCheckJob(this.target as DevotionResultActivity, null))
                Unit
            }
            // Element formatter for a collection's toString: an element that is the collection
            // itself prints as a placeholder, which keeps a self-containing collection from
            // recursing without end.
            21 -> {
                if (p1 === this.target) "(this Collection)" else p1.toString()
            }
            22 -> {
                // "*" for a star projection, else the type with its variance ("in T", "out T").
                (p1 as KTypeProjection).toString()
            }
            // Applies a loaded triple to the reading list: chapter rows first, then notes and
            // marks keyed by Int.
            23 -> {
                val triple = p1 as Triple<*, *, *>
                val fragment = this.target as ReadFragment
                val chapters = triple.first as List<app.book.Row>
                val notes = triple.second as Map<Int, app.book.RowWithContent>
                val marks = triple.third as Map<Int, app.book.RowEntity>
                val adapter = fragment.adapter
                // Each collection is cleared before it is refilled, so the adapter holds only the
                // new data and not a merge with the old.
                adapter.chapters.clear()
                adapter.chapters.addAll(chapters)
                adapter.notes.clear()
                adapter.notes.putAll(notes)
                adapter.marks.clear()
                adapter.marks.putAll(marks)
                // A full refresh is used because all three collections may have changed at once.
                adapter.notifyDataSetChanged()
                val binding = fragment.binding
                // The scroll is posted so it runs after the list has handled the new items, and it
                // is skipped when there is no binding or list.
                if (binding != null && binding.list != null) {
                    binding.list?.post(app.chapters.PendingScrollTask(fragment, triple))
                }
                Unit
            }
            // Assigning value directly requires the main thread, unlike the postValue branch
            // further down.
            24 -> {
                (this.target as ReadingViewModel).readStateLiveData.value = (p1 as PlaybackState)
                Unit
            }
            25 -> {
                val dialogFragment = this.target as ChapterPickerDialog
                dismissSafely(dialogFragment)
                Unit
            }
            // postValue lets the book list be delivered from a background thread.
            26 -> {
                (this.target as PlayerViewModel).liveBooks.postValue(p1 as List<*>)
                Unit
            }
            // The quiz opens with the fragment's hosting activity, and requireActivity throws if
            // the fragment is not attached.
            27 -> {
                p1 as View
                AnalyticsTracker.trackAnalyticsEvent(null, "quiz_entry_click")
                val activity = (this.target as QuizEntryFragment).requireActivity()
                openQuiz(activity)
                Unit
            }
            // Cookie folder: each call returns "name=value" and lowers the shared LongRef to the
            // smallest expiresAt seen so far.
            28 -> {
                val cookie = p1 as Cookie
                val earliestExpiry = this.target as Ref.LongRef
                // For example, with the ref at 5000 and a cookie expiring at 3000, the ref becomes
                // 3000, and a later cookie at 4000 leaves it at 3000; the ref's starting value is
                // therefore an upper bound on the result.
                earliestExpiry.element = minOf(cookie.expiresAt, earliestExpiry.element)
                cookie.name + "=" + cookie.value
            }
            else -> {
                // The stream chunk parser now lives in BibleApi, where the stream is read.
                BibleApi.parseStreamPart(p1 as String, this.target as ((Int, ChatNetPartData?) -> Unit)?)
                Unit
            }
        }
    }
}
