/*
 * Pushes home-screen events and observed values into HomeFragment's views and card state, with one
 * HomeCallback per event kind chosen by caseIndex. Value cases (progress counts, prayer status,
 * devotion and quiz data) flip entries of fragment.cardEnableState, then call selectDefaultCard,
 * layoutCards and loadCardContent so the card strip matches the new flags. Click cases log an
 * AnalyticsTracker event, then open a screen or refresh data. The quiz case writes the two options
 * into text4 and text5, which QuizButtonCallback reads back when a button is tapped.
 */
package app.home

import app.ads2.AdEventTask
import app.base.AnalyticsTracker
import app.daily.CardVisibility
import app.daily.DevotionState
import app.daily.PrayStatus
import app.daily.PrayUiData
import app.book.Chapter
import app.book.Row
import app.network.bindClickListener
import app.media.MediaHelpers.Companion.showFloatWindowPermTip
import app.quiz.QuizItem
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.bumptech.glide.Glide
import com.garbetro.lannbible.module.pray.DevotionActivity
import com.garbetro.lannbible.module.pray.data.DevotionUIData
import com.garbetro.lannbible.module.pray.data.ImageHeadData

/**
 * caseIndex is fixed at construction and decides both which branch runs and what type p1 must
 * have; a payload of another type fails the cast and throws.
 */
class HomeCallback(val fragment:HomeFragment,val caseIndex:Int):
(Any?)->Unit{
    override fun invoke(p1:Any?){
        when (caseIndex) {
                0 -> {
                    // Counts of 12 or more enable card 1: at 11 the caption stays visible and the
                    // card is off, at 12 the caption hides and card 1 turns on.
                    val attempts = p1 as Int
                    fragment.binding?.caption?.text =
                            fragment.getString(2131952059, attempts)
                    val alt = attempts >= 12
                    // selectDefaultCard runs only when the flag changes, but layoutCards below
                    // runs on every update and loadCardContent runs on every update while the card
                    // is enabled.
                    if (fragment.cardEnableState[1] != alt) {
                        fragment.cardEnableState[1] = alt
                        fragment.selectDefaultCard()
                    }
                    // The stored flag equals alt by this point, so the caption shows exactly while
                    // card 1 is off.
                    fragment.binding?.caption?.visibility = if (!fragment.cardEnableState[1])
                    View.VISIBLE
                    else
                    View.GONE
                    fragment.layoutCards(false, -1, -1, -1)
                    if (fragment.cardEnableState[1]) {
                        fragment.loadCardContent(1, "key_quiz_home_animation")
                        }
                    }
                1 -> {
                    val tries = p1 as Int
                    fragment.binding?.text1?.text =
                            fragment.getString(2131952041, tries)
                    // Card 3 unlocks at 5 tries: at 4 text1 stays visible with the brown styling,
                    // at 5 it hides and both sections switch to white titles.
                    val alt = tries >= 5
                    fragment.binding?.text1?.visibility =
                    if (!alt) View.VISIBLE else View.GONE
                    // Here layout, default selection and content loading all run only when the
                    // flag changes, and layoutCards is called before selectDefaultCard.
                    if (alt != fragment.cardEnableState[3]) {
                        fragment.cardEnableState[3] = alt
                        fragment.layoutCards(false, -1, -1, -1)
                        fragment.selectDefaultCard()
                        if (alt) {
                            fragment.loadCardContent(3, "key_bible_pray_home_animation")
                        }
                    }
                    // The styling is reapplied on every update, whether or not the flag changed,
                    // so section1, section2, their icons and titles always match alt.
                    if (alt) {
                        fragment.binding?.section1
                                ?.setBackgroundResource(2131231165)
                        fragment.binding?.section2
                                ?.setBackgroundResource(2131231165)
                        fragment.binding?.icon1?.setImageResource(2131231586)
                        fragment.binding?.icon2?.setImageResource(2131231617)
                        fragment.binding?.title1?.setTextColor(Color.WHITE)
                        fragment.binding?.title2?.setTextColor(Color.WHITE)
                    } else {
                        fragment.binding?.section1
                                ?.setBackgroundResource(2131231720)
                        fragment.binding?.section2
                                ?.setBackgroundResource(2131231720)
                        fragment.binding?.icon1?.setImageResource(2131231585)
                        fragment.binding?.icon2?.setImageResource(2131231616)
                        fragment.binding?.title1?.setTextColor(fragment.brownColor)
                        fragment.binding?.title2?.setTextColor(fragment.brownColor)
                    }
                }
                2 -> {
                    val view = p1 as View
                    val activity = fragment.activity
                    // The tip is shown and onHomeTipShown reported only while the fragment has an
                    // activity; a detached fragment skips both.
                    if (activity != null) {
                        showFloatWindowPermTip(
                                activity,
                                "type_home"
                                )
                        val model = fragment.viewModel
                        model.onHomeTipShown()
                        }
                    }
                3 -> {
                    val view = p1 as View
                    // The prayer card click logs the same "0" value as the quiz click in case 7.
                    AnalyticsTracker.track("home_card_click", "0")
                    fragment.openPrayerScreen()
                }
                4 -> {
                    val view = p1 as View
                    AnalyticsTracker.track("home_card_click", "2")
                    val model = fragment.viewModel
                    // The view model is notified before DevotionActivity starts.
                    model.onDevotionOpened()
                    val context = fragment.requireContext()
                    val intent =
                            Intent(context, DevotionActivity::class.java)
                    context.startActivity(intent)
                }
                5 -> {
                    val view = p1 as View
                    AnalyticsTracker.track("home_card_click", "3-1")
                    // This card refreshes with false; case 6, logged as 3-2, refreshes with true.
                    fragment.refreshData(false)
                }
                6 -> {
                    val view = p1 as View
                    AnalyticsTracker.track("home_card_click", "3-2")
                    fragment.refreshData(true)
                }
                7 -> {
                    val view = p1 as View
                    AnalyticsTracker.track("home_card_click", "0")
                    // The current value of currentAd is the quiz to open; when it is null the
                    // elvis return leaves invoke after the analytics event and nothing opens.
                    val quiz = fragment.viewModel
                                            .currentAd.value
                    val quizAnswer = ""
                    app.quiz.openQuiz(
                            fragment.requireActivity(),
                            quiz ?: return,
                            quizAnswer
                    )
                }
                8 -> {
                    val tuple = p1 as PrayUiData?
                    if (tuple != null) {
                        val morning = tuple.isMorning
                        val text = tuple.daily

                        val extra = tuple.index
                        fragment.binding?.text8?.text = text
                        fragment.binding?.text9?.text = extra

                        // text8 and text9 first take the tuple's own text; in the morning, once
                        // hasNight reports completed, they are overwritten from tuple.data.n,
                        // while outText and text10 below keep the tuple's daily and index.
                        if (morning) {
                            val pray = fragment.viewModel.hasNight.value
                            if (pray?.completed == true) {
                                val mData = tuple.data
                                fragment.binding?.text8?.text = mData.n.daily
                                fragment.binding?.text9?.text = mData.n.index
                            }
                        }
                        // hasStarted is set on every non-null update and never cleared here.
                        fragment.hasStarted = true
                        // The morning flag picks both the image URL and the local drawable used as
                        // placeholder and on load error.
                        val imageUrl = ImageHeadData.obtainPrayImage(morning)
                        fragment.binding?.apply {
                            outText.text = text
                            text10.text = extra
                            Glide.with(fragment)
                                    .load(imageUrl)
                                    .error(if (morning) 2131231559 else 2131231560)
                                    .placeholder(if (morning) 2131231559 else 2131231560)
                                    .into(banner)

                            // New handlers are built on each update and hold this tuple and URL,
                            // so share and image clicks act on the latest data.
                            ivShare.bindClickListener(ClickActionHandler(fragment, tuple, imageUrl, 0))
                            image1.bindClickListener(ClickActionHandler(this, fragment, tuple, 1))
                        }
                    }
                }
                9 -> {
                    val view = p1 as View
                    AnalyticsTracker.track("home_banner_card_click")
                    // The banner opens the same prayer screen as case 3 but logs its own event
                    // name.
                    fragment.openPrayerScreen()
                }
                10 -> {
                    val pair = p1 as PrayStatus
                    // The whole case is skipped when the binding is gone, so cardEnableState keeps
                    // its old value until an update arrives with a bound view.
                    if (fragment.binding != null) {
                        val alt = pair.completed
                        val candidate = pair.isMorning
                        if (fragment.cardEnableState[0] != alt) {
                            fragment.cardEnableState[0] = alt
                            fragment.selectDefaultCard()
                            // The tracked selectedIndex is read after selectDefaultCard has
                            // returned.
                            AnalyticsTracker.track(
                                    "home_card_click_show",
                                    fragment.selectedIndex.toString()
                            )
                            fragment.layoutCards(false, -1, -1, -1)
                            if (fragment.cardEnableState[0]) {
                                // candidate chooses between the morning and night animation keys.
                                fragment.loadCardContent(
                                        0, if (candidate) "key_morning_pray_home_animation"
                                else "key_night_pray_home_animation"
                                )
                            }
                        }
                        // animation2, the countdown and the ad load with AdEventTask(20) run only
                        // for a completed morning prayer; every other combination hides animation2
                        // and removes pending messages with what 1 from timerHandler.
                        if (candidate && alt) {
                            fragment.binding?.animation2?.visibility =
                                    View.VISIBLE
                            fragment.startCountdown()
                            fragment.viewModel.loadAd(AdEventTask(20))
                        } else {
                            fragment.binding?.animation2?.visibility =
                                    View.GONE
                            fragment.timerHandler.removeMessages(1)
                        }

                        // The first string is used only for a morning prayer that is not yet
                        // completed; every other case gets the second, and text11 always shows
                        // whichever was chosen.
                        val resId = if (candidate && !alt) 2131952050 else 2131952052
                        if (alt) {
                            // When completed, title3 takes a fixed string instead of resId, and
                            // section3 uses the same background resource as the completed cards in
                            // case 1.
                            fragment.binding?.section3?.setBackgroundResource(2131231165)

                            fragment.binding?.title3?.setText(2131952055)
                            fragment.binding?.title3?.setTextColor(Color.WHITE)

                            fragment.binding?.icon3
                                    ?.setImageResource(2131231619)

                            fragment.binding?.animation3?.visibility = View.GONE
                        } else {

                            // Color.TRANSPARENT is 0, and setBackgroundResource with 0 removes the
                            // background.
                            fragment.binding?.section3?.setBackgroundResource(Color.TRANSPARENT)
                            fragment.binding?.animation3?.visibility = View.VISIBLE
                            fragment.binding?.title3?.setText(resId)
                            fragment.binding?.title3?.setTextColor(fragment.brownColor)
                            fragment.binding?.icon3
                                    ?.setImageResource(2131231618)
                        }
                        fragment.binding?.text11?.setText(resId)
                    }
                }
                11 -> {
                    val data = p1 as DevotionUIData?
                    fragment.binding?.label1?.text = data?.daily
                    fragment.binding?.label2?.text = data?.index
                }
                12 -> {
                    val mData = p1 as Chapter?
                    val title = "${mData?.bookName}:${mData?.id}"
                    fragment.binding?.subtitle2?.text = title
                }
                13 -> {
                    val verse = p1 as Row?
                    fragment.binding?.subtitle1?.text = verse?.content
                }
                14 -> {
                    val visibility = p1 as CardVisibility
                    fragment.binding?.panel1?.visibility = if (visibility.hidden) 
                    View.GONE
                    else 
                    View.VISIBLE
                    // icon4 is only updated while the panel is shown; when the panel is hidden it
                    // keeps its last visibility.
                    if (!visibility.hidden) {
                        fragment.binding?.icon4?.visibility = if (!visibility.iconHidden)
                         View.VISIBLE
                        else 
                        View.GONE
                        }
                    }
                15 -> {
                    val data = p1 as DevotionState
                    val alt = data.done
                    // Card 2 follows data.done with the same change-only layout, selection and
                    // loading as card 3 in case 1.
                    if (fragment.cardEnableState[2] != alt) {
                        fragment.cardEnableState[2] = alt
                        fragment.layoutCards(false, -1, -1, -1)
                        fragment.selectDefaultCard()
                        if (alt) {
                            fragment.loadCardContent(2, "key_devotion_pray_home_animation")
                        }
                    }
                    fragment.binding?.text2?.visibility = if (!alt)
                            View.VISIBLE
                    else 
                            View.GONE

                    // A finished devotion gives label3 the completed background and white text and
                    // hides animation1; otherwise the background is removed and the animation
                    // shows.
                    if (alt) {
                        fragment.binding?.label3?.setBackgroundResource(2131231165)
                        fragment.binding?.label3?.setTextColor(Color.WHITE)
                        fragment.binding?.animation1?.visibility = View.GONE
                    } else {
                        fragment.binding?.label3?.setBackgroundResource(Color.TRANSPARENT)
                        fragment.binding?.animation1?.visibility = View.VISIBLE
                        fragment.binding?.label3?.setTextColor(fragment.brownColor)
                    }
                }
                else -> {
                    // Every index outside 0 to 15 lands here, so its payload must be a QuizItem or
                    // null. QuizButtonCallback reads the option text back from text4 and text5.
                    val quiz = p1 as QuizItem?
                    fragment.binding?.text3?.text = quiz?.question
                    // The two options are shown in random order
                    if (Math.random() > 0.5) {
                        // Each update rerolls the order, so the same QuizItem delivered again can
                        // swap which button holds the answer.
                        fragment.binding?.text4?.text = quiz?.answer
                        fragment.binding?.text5?.text = quiz?.pickDistractor()
                    } else {
                        fragment.binding?.text5?.text = quiz?.answer
                        fragment.binding?.text4?.text = quiz?.pickDistractor()
                    }
                    // quizShown is set even when the payload is null.
                    fragment.quizShown = true
                }
            }
        }
    }
