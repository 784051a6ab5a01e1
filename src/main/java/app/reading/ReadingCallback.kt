/*
 * Runs one of several UI callbacks chosen by kind. Each branch casts the two call arguments and
 * the two captured values to the types that kind expects, so the caller must pair the kind with
 * matching values or the cast fails. Kinds 0 and 1 join marks or notes with chapter data keyed by
 * book and chapter, build labels and post rows to a list view model. The other kinds confirm a
 * deletion, show a prayer notification, prepare download state, update a picker label, replace
 * player items, or close a quiz and pass its result on.
 */
package app.reading

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import app.bible.reading.BibleReadingNotice
import app.binding.BookCoverBinding
import app.binding.DownloadBinding
import app.book.Chapter
import app.book.RowEntity
import app.book.RowWithContent
import app.category.CategoryGroup
import app.category.CategoryItem
import app.chapters.ChapterAdapter
import app.chapters.NoteDeleteAction
import app.chapters.ReadFragment
import app.dialog.ConfirmDialogFragment
import app.download.ChapterPickerDialog
import app.download.DownloadStatus
import app.download.PlayerViewModel
import app.media.MediaHelpers
import app.notify.BibleNotifier
import app.quiz.QuizFragment
import app.util.ApplicationHolder
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.DayNotification
import com.garbetro.lannbible.player.BibleReadingActivity
import startup.AppContextHolder

class ReadingCallback(
    private val kind: Int,
    private val captured1: Any,
    private val captured2: Any,
) : (Any?, Any?) -> Unit {
    override fun invoke(args1: Any?, args2: Any?) {
        when (kind) {
            0 -> {
                // Kind 0: args1 is the chapter list, captured1 holds the RowEntity marks and
                // captured2 the ListViewModel.
                val chapters = args1 as List<Chapter>
                // 以 "书卷-章" 为键索引章节信息
                val hashMap = HashMap<String?, Chapter>()
                for (chapter in chapters) {
                    // Keys look like "1-3" for bookId "1" and chapter id 3. They must match the
                    // key built from each mark's bookId and chapter below, or the label falls back
                    // to the mark's own book name.
                    hashMap[chapter.bookId + '-' + chapter.id] = chapter
                }
                val arrayList = ArrayList<Any>()
                val markList = captured1 as List<RowEntity>
                // An empty mark list still posts an empty list.
                if (markList.isNotEmpty()) {
                    for (mark in markList) {
                        val chapterInfo = hashMap[mark.bookId + '-' + mark.chapter]
                        // 书卷名优先取章节信息，缺失时用标记自带的名称
                        var n = chapterInfo?.bookName
                        val rs = mark.splitRowStr()
                        // 行范围：无行为空，单行取该行，多行取首尾
                        val s =
                            when (rs.size) {
                                0 -> {
                                    ""
                                }

                                1 -> {
                                    rs.first().trim()
                                }

                                else -> {
                                    // Example: rows " 3", "4", "7 " give "3-7", and the middle row
                                    // does not appear.
                                    rs.first().trim() + "-" + rs.last().trim()
                                }
                            }
                        // Label example: book name John, chapter 2 and range "3-7" give "John
                        // 2:3-7"; an empty range gives "John 2".
                        val note =
                            if (TextUtils.isEmpty(s)) {
                                if (n == null) {
                                    n = mark.bookName
                                }
                                "$n ${mark.chapter}"
                            } else {
                                if (n == null) {
                                    n = mark.bookName
                                }
                                "$n ${mark.chapter}:$s"
                            }
                        val t = ApplicationHolder.formatTime(mark.updateTime)
                        // Each row keeps its mark, which RemoveItemAction later reads as
                        // request.mark.
                        arrayList.add(
                            CategoryItem(mark.id, note, mark.note, t, mark)
                        )
                    }
                }
                val bookmarkName = captured2 as ListViewModel
                // postValue allows this to run off the main thread, and the new list replaces the
                // previous value.
                bookmarkName.items.postValue(arrayList)
            }
            1 -> {
                // Kind 1 follows kind 0 for RowWithContent notes. It also carries each note's
                // content, builds CategoryGroup rows and posts them to a NoteListViewModel.
                val c = args1 as List<Chapter>
                val cn = HashMap<String?, Chapter>()
                for (chapter in c) {
                    cn[chapter.bookId + '-' + chapter.id] = chapter
                }
                val list = ArrayList<Any>()
                val vid = captured1 as List<RowWithContent>
                if (vid.isNotEmpty()) {
                    for (rc in vid) {
                        var n = cn[rc.bookId + '-' + rc.chapter]?.bookName
                        val rs = rc.splitRowStr()
                        val rowStr = when (rs.size) {
                            0 -> ""
                            1 -> rs.first().trim()
                            else -> rs.first().trim() + "-" + rs.last().trim()
                        }
                        val note = if (TextUtils.isEmpty(rowStr)) {
                            if (n == null) n = rc.bookName
                            "$n ${rc.chapter}"
                        } else {
                            if (n == null) n = rc.bookName
                            "$n ${rc.chapter}:$rowStr"
                        }
                        val t = ApplicationHolder.formatTime(rc.updateTime)
                        list.add(CategoryGroup(rc.id, note, rc.content, rc.note, t, rc))
                    }
                }
                val bookmarkName = captured2 as NoteListViewModel
                bookmarkName.items.postValue(list)
            }
            2 -> {
                // Kind 2: args1 is the row position and args2 the mark; the captured values are
                // the ReadFragment and its ChapterAdapter.
                val i = args1 as Int
                val rowEntity = args2 as RowEntity
                val readFragment = captured1 as ReadFragment
                val adapter = captured2 as ChapterAdapter
                // The delete is not run here. It is handed to the dialog as its confirmAction, and
                // no dialog is shown once the fragment has no activity.
                if (readFragment.activity != null) {
                    val deleteDialog = ConfirmDialogFragment()
                    deleteDialog.confirmAction = NoteDeleteAction(readFragment, rowEntity, adapter, i, 0)
                    deleteDialog.show(readFragment.childFragmentManager, "markDelete")
                }
            }
            3 -> {
                // Kind 3: args1 and args2 fill the prayer notification data, captured1 and
                // captured2 are passed through to BibleNotifier, and an empty args1 shows nothing.
                val t = args1 as String
                val prayerContent = args2 as String
                val rv = captured1 as String
                if (t.isNotEmpty()) {
                    BibleNotifier.resetAndShow(
                        AppContextHolder.context(),
                        rv,
                        BibleNormalNotificationData(
                            BibleReadingNotice,
                            DayNotification.PrayNotifyData(
                                "", prayerContent, t, emptyList(), false)
                        ),
                        null,
                        captured2 as String
                    )
                }
            }
            4 -> {
                val credential = args1
                // Kind 4: args2 reports success; when it is false, the activity's view model is
                // released.
                val loginResult = args2 as Boolean
                val binding = captured1 as BibleReadingActivity
                val viewBinding = captured2 as DownloadBinding
                if (loginResult) {
                    val player = binding.viewModel
                    val mediaHelper = MediaHelpers.defaultInstance
                    // These writes use .value, which LiveData allows only on the main thread,
                    // unlike the postValue calls in kinds 0 and 1.
                    player.sleepLive.value = 0
                    player.statusLive.value = DownloadStatus.DOWNLOADING
                    mediaHelper.addListener(player.listener)
                    // lastBookId becomes an empty string when there is no current item or it has
                    // no book name.
                    val s = if (player.currentItem?.bookName == null) {
                        ""
                    } else player.currentItem!!.bookName
                    player.lastBookId = s
                    val k = mediaHelper.currentDownloads.size
                    // The progress bar maximum is the number of current downloads; for example,
                    // three entries give max 3.
                    viewBinding.progressBar.max = k
                } else {
                    binding.viewModel.release()
                }
            }
            5 -> {
                // Kind 5: args1 goes to the picker's selection listener, and args2 is a string
                // resource id shown in the cover text.
                val i = args1 as Int
                val i2 = args2 as Int
                val chapterPickerDialog = captured1 as ChapterPickerDialog
                val viewBinding = captured2 as BookCoverBinding
                chapterPickerDialog.selectionListener(i)
                (viewBinding.text as AppCompatTextView).setText(i2)
            }
            6 -> {
                // Kind 6 replaces the player's items and recomputes the current index before it
                // runs the captured callback, so that callback runs after the new index is set.
                val myList = args1 as List<Chapter>
                val playerViewModel = captured1 as PlayerViewModel
                playerViewModel.items = myList
                playerViewModel.findCurrentIndex()
                (captured2 as () -> Unit).invoke()
            }
            else -> {
                // Any other kind: args1 is an int result and args2 a flag, both from the quiz.
                val i2 = args1 as Int
                val i = i2
                val z = args2 as Boolean
                val quizFragment = captured1 as QuizFragment
                val rewardCallback = captured2 as (Int, Boolean) -> Unit
                // The quiz stays open only when the result is 1 and the flag is false. The reward
                // callback runs in every case.
                if (1 != i || z) {
                    quizFragment.dismiss()
                }
                rewardCallback.invoke(i2, z)
            }
        }
    }
}
