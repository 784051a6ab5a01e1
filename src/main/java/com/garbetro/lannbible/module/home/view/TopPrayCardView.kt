/*
 * Shows a prayer card by inflating home_today_pray into itself and copying a PrayUiData's daily
 * and index values into its title and content text views.
 */
package com.garbetro.lannbible.module.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garbetro.lannbible.R

import app.daily.PrayUiData

class TopPrayCardView : ConstraintLayout {

    @JvmField
    val titleView: TextView
    @JvmField
    val contentView: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.home_today_pray, this, true)
        titleView = findViewById(R.id.tvDailyWordTitle)
        contentView = findViewById(R.id.tvDailyWordContent)
    }

    /**
     * Each call overwrites both texts, so the card can be refreshed repeatedly.
     */
    fun setData(data: PrayUiData) {
        titleView.text = data.daily
        contentView.text = data.index
    }

}
