/*
 * Each role works through the same four untyped fields. Messages queue in a deque and are later
 * drained in one batch, with a final message carrying a caller's code appended. App-open ad
 * callbacks store the loaded adapter in a shared reference that the display, click, hide and
 * display-failure callbacks read back. Calls move from a ready deque into a running deque, capped
 * at 64, and run on a lazily built thread pool. Finishing or rejecting a call frees its slot and
 * promotes the next ready calls.
 */
package app.ads4

import A7.G_2
import android.content.Context
import android.os.Message
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.ads2.AdEventListener2
import app.ads2.AdLoadListener2
import app.ads2.logEvent
import app.ads2.BaseAdRequest
import app.ads2.OpenParameter
import ads.adapter.AppOpenAdLoader
import ads.adapter.AdLogMessage
import ads.adapter.MaxAppOpenAdapter
import ads.adapter.toNetworkInfo
import ads.adapter.buildAdInfo
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import e5.Q_2
import l4.U_2
import androidx.appcompat.view.menu.MenuItemWrapperICS as r_2
import androidx.appcompat.view.menu.MenuWrapperICS as A_2
import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * One object serves several unrelated roles: message queue, app-open ad listener, call
 * dispatcher, process details, mark query and action-mode callback. The role depends on what the
 * four fields hold. Calling a method of another role fails with ClassCastException.
 */
class AdSessionController : MaxAdListener, j.a_2 {
    // The four fields are shared by every role of this class; each method casts them to the type it expects.
    @JvmField
    var items: Any? = null

    /**
     * Holds the message deque, the MaxAppOpenAd, the action-mode wrapper list, the running-call
     * deque, or the importance value, depending on the role.
     */
    @JvmField
    var pending: Any? = null

    /**
     * Holds the AdLoadListener2, the map of wrapped menus, the failed-call deque, or the
     * defaultProcess flag, depending on the role.
     */
    @JvmField
    var menus: Any? = null

    /**
     * Holds the coroutine scope source, the AtomicReference to the loaded adapter, the lazily
     * created executor, the process name, the RoomDatabase, or the ActionMode.Callback, depending
     * on the role.
     */
    @JvmField
    var host: Any? = null

    fun enqueueMessage(message: Message) {
        val queue = pending as LinkedBlockingDeque<Message>
        // offer does not block, so when the deque is at capacity the message is logged and
        // discarded rather than waiting for space.
        if (queue.offer(message)) {
            Log.d("SessionLifecycleClient", "Queued message ${message.what}. Queue size ${queue.size}")
        } else {
            Log.d("SessionLifecycleClient", "Failed to enqueue message ${message.what}. Dropping.")
        }
    }

    fun sendQueuedMessages(messageCode: Int) {
        val messages = ArrayList<Message>()
        (pending as LinkedBlockingDeque<Message>).drainTo(messages)

        val messengerMessage = Message.obtain(null, messageCode, 0, 0)
        messages.add(messengerMessage)

        // The whole batch, with the new message at the end, is passed to Q_2 together with this
        // controller.
        G_2.w(
            G_2.b(host as g7.h),
            null,
            null,
            Q_2(this, messages, null),
            3,
        )
    }

    override fun onAdLoaded(ad: MaxAd) {
        val networkInfo = ad.toNetworkInfo()
        (items as AppOpenAdLoader).reportSuccess(
            networkInfo?.adSourceId ?: -1,
            networkInfo?.adSourcePlacementId ?: "",
            ad.buildAdInfo((items as AppOpenAdLoader).holder as BaseAdRequest).revenue,
            ((items as AppOpenAdLoader).holder as BaseAdRequest).extras,
        )
        val adapter = MaxAppOpenAdapter(
            networkInfo?.adSourceId ?: -1,
            pending as MaxAppOpenAd,
            ad,
            (items as AppOpenAdLoader).holder as OpenParameter,
        )
        (host as AtomicReference<Any?>).set(adapter)
        (menus as AdLoadListener2).onAdLoaded(adapter)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val code = error.code
        val message = error.message!!
        (items as AppOpenAdLoader).reportFailure(
            code,
            message,
            ((items as AppOpenAdLoader).holder as BaseAdRequest).extras,
        )
        (menus as AdLoadListener2).onAdFailedToLoad(code, message)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // If the reference is empty, the event is ignored. That happens when no load has
        // succeeded.
        val adapter = (host as AtomicReference<*>).get() as MaxAppOpenAdapter? ?: return
        val networkInfo = ad.toNetworkInfo()
        // The number 6 marks a display in the logged message. The click handler uses 7.
        logEvent("SoldavanMaxOpenAd", AdLogMessage(ad, networkInfo, 6))
        adapter.trackAdShow(
            networkInfo?.adSourceId ?: -1,
            networkInfo?.adSourcePlacementId ?: "",
        )
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdShown()
    }

    override fun onAdHidden(ad: MaxAd) {
        val adapter = (host as AtomicReference<*>).get() as MaxAppOpenAdapter? ?: return
        adapter.handleAdLoaded(ad)
    }

    override fun onAdClicked(ad: MaxAd) {
        val adapter = (host as AtomicReference<*>).get() as MaxAppOpenAdapter? ?: return
        val networkInfo = ad.toNetworkInfo()
        logEvent("SoldavanMaxOpenAd", AdLogMessage(ad, networkInfo, 7))
        adapter.trackAdClick(
            networkInfo?.adSourceId ?: -1,
            networkInfo?.adSourcePlacementId ?: "",
        )
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val adapter = (host as AtomicReference<*>).get() as MaxAppOpenAdapter? ?: return
        val networkInfo = ad.toNetworkInfo()
        val code = error.code
        val message = error.message!!
        adapter.trackAdShowFailed(
            code,
            networkInfo?.adSourceId ?: -1,
            message,
            networkInfo?.adSourcePlacementId ?: "",
        )
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdFailedToShow(code, message)
    }

    /**
     * The search compares the wrapped mode by identity, so each distinct mode object gets exactly
     * one wrapper, created on first use and cached in the list.
     */
    fun getOrCreateActionModeWrapper(mode: j.b_2): j.g {
        val menus = pending as ArrayList<j.g?>
        for (i in menus.indices) {
            val wrapper = menus[i]
            if (wrapper != null && wrapper.b === mode) return wrapper
        }

        return j.g(items as Context, mode).also { menus.add(it) }
    }

    fun finishCall(source: ArrayDeque<Any?>, call: Any?) {
        // Removal is checked under the lock. A call that was never recorded as in flight throws
        // AssertionError before any promotion happens.
        synchronized(this) {
            if (!source.remove(call)) throw AssertionError("Call wasn't in-flight!")
        }
        // Promotion runs outside the lock so that executor work and failure callbacks are not done
        // while holding it.
        promoteAndExecuteCalls()
    }

    fun releaseCall(call: a8.e_2) {
        // The counter is lowered before the slot is freed, so the promotion that follows can pick
        // up a waiting call that was blocked by the limit of 5.
        call.u.decrementAndGet()
        finishCall(pending as ArrayDeque<Any?>, call)
    }

    fun promoteAndExecuteCalls() {
        val executableCalls: MutableList<a8.e_2>

        synchronized(this) {
            executableCalls = ArrayList<a8.e_2>()
            val readyCalls = items as ArrayDeque<*>

            val calls = readyCalls.iterator()
            // The calls are scanned in ready order. The scan stops once 64 calls are running, and
            // it skips any call whose u count is already 5 or more, leaving that call queued. For
            // example, with 63 running, one eligible call moves over and the loop ends.
            while (calls.hasNext()) {
                val call = calls.next() as a8.e_2
                if ((pending as ArrayDeque<*>).size >= 64) break
                if (call.u.get() >= 5) continue
                calls.remove()
                call.u.incrementAndGet()
                executableCalls += call
                (pending as ArrayDeque<Any?>).add(call)
            }

            synchronized(this) {
                val pendingCalls = (pending as ArrayDeque<*>).size
                val failedCalls = (menus as ArrayDeque<*>).size
            }
        }

        for (call in executableCalls) {
            val localExecutorService = synchronized(this) {
                // The pool is built on first need. It has zero core threads, no thread cap, a
                // 60-second idle timeout and a SynchronousQueue, so each accepted call is handed
                // straight to a thread.
                if (host as ThreadPoolExecutor? == null) {
                    host = ThreadPoolExecutor(
                        0,
                        Int.MAX_VALUE,
                        60L,
                        TimeUnit.SECONDS,
                        SynchronousQueue<Runnable>(),
                        X7.a_2((X7.b_2.g_3 + " Dispatcher"), false),
                    )
                }
                host as ThreadPoolExecutor
            }

            // The call slot is released unless the executor accepted the call.
            var delivered = false
            try {
                localExecutorService.execute(call)
                delivered = true
            } catch (rejected: RejectedExecutionException) {
                val ioException = InterruptedIOException("executor rejected")
                ioException.initCause(rejected)
                // A rejected call is failed with an InterruptedIOException whose cause is the
                // rejection, so the callback sees an IO failure.
                call.v.i(ioException)
                call.n.onFailure(call.v, ioException)
            } finally {
                // The finally block frees the slot only when execute threw. An accepted call frees
                // its own slot when it finishes.
                if (!delivered) {
                    call.v.n.n.releaseCall(call)
                }
            }
        }
    }

    fun buildProcessDetails(): U_2 {
        // Each absent property appends its name. For example, a null name and a null flag give
        // "Missing required properties: processName defaultProcess".
        var missing: String
        if (host as String? == null) {
            missing = " processName"
        } else {
            missing = ""
        }
        if (items as Int? == null) {
            missing += " pid"
        }
        if (pending as Int? == null) {
            missing += " importance"
        }
        if (menus as Boolean? == null) {
            missing += " defaultProcess"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return U_2(host as String?, items as Int?, pending as Int?, menus as Boolean?)
    }

    suspend fun queryDetailedMarks(bookId: String, chapter: Int, rowId: Int): Any? {
        // The three placeholders are bound in the order bookId, chapter, rowId, matching indexes 1
        // to 3.
        val statement = RoomSQLiteQuery.acquire("select * from mark where bookId=? and chapter=? and rowId=?", 3)
        statement.bindString(1, bookId)
        statement.bindLong(2, chapter.toLong())
        statement.bindLong(3, rowId.toLong())
        // Passing false runs the query outside a transaction. The cancellation signal lets
        // coroutine cancellation abort the read.
        return CoroutinesRoom.execute(
            host as RoomDatabase,
            false,
            DBUtil.createCancellationSignal()!!,
            RoomQueryCallable(this, statement, 2),
        )
    }

    /**
     * Each action-mode callback converts the mode to its cached wrapper before delegating, so the
     * callback sees the same wrapper object across create, prepare, click and destroy.
     */
    override fun b(mode: j.b_2) {
        (host as ActionMode.Callback).onDestroyActionMode(getOrCreateActionModeWrapper(mode))
    }

    override fun e(mode: j.b_2, item: MenuItem): Boolean {
        return (host as ActionMode.Callback).onActionItemClicked(
            getOrCreateActionModeWrapper(mode),
            r_2(items as Context, item as G.a_2),
        )
    }

    override fun f(mode: j.b_2, menu: k.k_2): Boolean {
        val wrapper = getOrCreateActionModeWrapper(mode)
        val menus = this.menus as r.m_2<Any, Any>
        // Wrapped menus are cached per source menu, so create and prepare share one Menu wrapper
        // for the same menu.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = A_2(items as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (host as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    override fun g(mode: j.b_2, menu: k.k_2): Boolean {
        val wrapper = getOrCreateActionModeWrapper(mode)
        val menus = this.menus as r.m_2<Any, Any>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = A_2(items as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (host as ActionMode.Callback).onPrepareActionMode(wrapper, wrappedMenu)
    }

    companion object {
        @JvmStatic
        fun findLatestMessage(controller: AdSessionController, messages: List<Message>, what: Int): Message? {
            // Only messages whose what matches are kept. An empty match gives null, and a single
            // match is returned without comparing times.
            val matchedMessages = ArrayList<Message>()
            for (element in messages) {
                val message = element as Message
                if (message.what == what) {
                    matchedMessages.add(message)
                }
            }

            val iterator = matchedMessages.iterator()
            if (!iterator.hasNext()) {
                return null
            }

            var latestMessage = iterator.next()
            if (!iterator.hasNext()) {
                return latestMessage
            }

            var latestWhen = latestMessage.getWhen()
            do {
                val candidate = iterator.next()
                val candidateWhen = candidate.getWhen()
                // The strict comparison keeps the earliest-listed message on ties. For when values
                // 10, 30 and 30, the first 30 wins.
                if (latestWhen < candidateWhen) {
                    latestMessage = candidate
                    latestWhen = candidateWhen
                }
            } while (iterator.hasNext())

            return latestMessage
        }
    }
}
