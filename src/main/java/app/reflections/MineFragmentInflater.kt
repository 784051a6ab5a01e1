/*
 * Builds the mine tab's binding by inflating its layout against the given parent, optionally
 * attaching it, and then resolving each required child view by ID in a fixed chain. Every lookup
 * must succeed, including several views that are only checked and never stored in MineBinding. The
 * first null makes the chain fall through to a NullPointerException naming that view's resource.
 * Only when all lookups succeed does the innermost block return the binding with the
 * ConstraintLayout root and eleven stored views.
 */
package app.reflections

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.MineBinding
import app.util.ViewFinder
import com.google.android.material.imageview.ShapeableImageView
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.mine.view.MineOptionView

object MineFragmentInflater {
    /**
     * Exposed as a function value taking the inflater, parent and attach flag. MineFragment hands
     * it out from getBindingInflater.
     */
    val INFLATER: (LayoutInflater, ViewGroup?, Boolean) -> MineBinding = ::inflate

    private fun inflate(
        p0: LayoutInflater, p1: ViewGroup?, p2: Boolean
    ): MineBinding {
        // The parent is passed so the root's layout attributes resolve against it. attachToRoot is
        // false because attaching is done explicitly below.
        val root = p0.inflate(R.layout.fragment_mine, p1, false)
        if (p2) {
            // Attaching requires a parent: p2 true with a null p1 throws at the !! before any
            // lookup.
            p1!!.addView(root)
        }
        // Set before every lookup, so when the chain breaks it still holds the failing ID. For
        // example, if bookmarksOptionView and header_icon resolve but iconAvatar does not, the
        // message names iconAvatar.
        var i = R.id.bookmarksOptionView
        // Each nested let returns null on a missing view, and that null propagates outward to the
        // elvis after the chain.
        return (ViewFinder.findView(R.id.bookmarksOptionView, root) as MineOptionView?)?.let { bookmarksOptionView ->
            i = R.id.header_icon
            (ViewFinder.findView(R.id.header_icon, root) as ShapeableImageView?)?.let {
                // Like header_icon above, iconAvatar is only required to exist; its value is not
                // passed to the binding.
                i = R.id.iconAvatar
                (ViewFinder.findView(R.id.iconAvatar, root) as ImageView?)?.let {
                    i = R.id.llHistory
                    // llHistory is looked up as a plain View with no cast, so any view type with
                    // this ID is accepted.
                    ViewFinder.findView<android.view.View>(R.id.llHistory, root)?.let { llHistory ->
                        i = R.id.llLikeChapter
                        (ViewFinder.findView(R.id.llLikeChapter, root) as LinearLayout?)?.let {
                            // The three llLike rows are presence checks only, yet missing any of
                            // them still aborts inflation.
                            i = R.id.llLikeCommunity
                            (ViewFinder.findView(R.id.llLikeCommunity, root) as LinearLayout?)?.let {
                                i = R.id.llLikeNothing
                                (ViewFinder.findView(R.id.llLikeNothing, root) as LinearLayout?)?.let {
                                    // llPrayer and llStudy are kept because MineFragment attaches
                                    // click handlers to them. The lookup that follows llStudy is
                                    // again a presence check only.
                                    i = R.id.llPrayer
                                    (ViewFinder.findView(R.id.llPrayer, root) as LinearLayout?)?.let { llPrayer ->
                                        i = R.id.llStudy
                                        (ViewFinder.findView(R.id.llStudy, root) as LinearLayout?)?.let { llStudy ->
                                            i = 2131363032
                                            (ViewFinder.findView(2131363032, root) as LinearLayout?)?.let {
                                                // The remaining lookups all feed MineBinding in the
                                                // same order as its constructor arguments. The last
                                                // one, tvReadTimeUnit, is the only point where the
                                                // function returns normally.
                                                i = R.id.nodesOptionView
                                                (ViewFinder.findView(R.id.nodesOptionView, root) as MineOptionView?)?.let { nodesOptionView ->
                                                    i = R.id.permission
                                                    (ViewFinder.findView(R.id.permission, root) as MineOptionView?)?.let { permission ->
                                                        i = R.id.prayerReflectionsOptionView
                                                        (ViewFinder.findView(R.id.prayerReflectionsOptionView, root) as MineOptionView?)?.let { prayerReflectionsOptionView ->
                                                            i = R.id.settingOptionView
                                                            (ViewFinder.findView(R.id.settingOptionView, root) as MineOptionView?)?.let { settingOptionView ->
                                                                i = R.id.tvName
                                                                (ViewFinder.findView(R.id.tvName, root) as TextView?)?.let { tvName ->
                                                                    i = R.id.tvReadTime
                                                                    (ViewFinder.findView(R.id.tvReadTime, root) as TextView?)?.let { tvReadTime ->
                                                                        i = R.id.tvReadTimeUnit
                                                                        (ViewFinder.findView(R.id.tvReadTimeUnit, root) as TextView?)?.let { tvReadTimeUnit ->
                                                                            return MineBinding(
                                                                                root as ConstraintLayout,
                                                                                bookmarksOptionView,
                                                                                llHistory,
                                                                                llPrayer,
                                                                                llStudy,
                                                                                nodesOptionView,
                                                                                permission,
                                                                                prayerReflectionsOptionView,
                                                                                settingOptionView,
                                                                                tvName,
                                                                                tvReadTime,
                                                                                tvReadTimeUnit
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } ?:
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(
            i
        )))
    }
}
