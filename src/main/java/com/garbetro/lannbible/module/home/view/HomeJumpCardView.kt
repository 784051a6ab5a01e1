/*
 * Builds a home-screen card by inflating the home_jump_card layout into itself, and lets callers
 * attach a click handler to the whole card. The card has a single constructor, which takes a
 * context and an attribute set, so it is built from XML or with explicit attributes.
 */
package com.garbetro.lannbible.module.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garbetro.lannbible.R

import app.network.bindClickListener as bindClick

class HomeJumpCardView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Passing this as the parent with attachToRoot true adds the inflated views as children of
        // this card instead of returning a separate view.
        LayoutInflater.from(context).inflate(R.layout.home_jump_card, this, true)
        val ivIcon: ImageView = findViewById(R.id.ivIcon)
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        val tvContent: TextView = findViewById(R.id.tvContent)
        val llRoot: LinearLayout = findViewById(R.id.llRoot)
        val ivGo: ImageView = findViewById(R.id.ivGo)
        val tvJump: TextView = findViewById(R.id.tvJump)
    }

    fun setJumpListener(onClick: (View) -> Unit) {
        // The handler goes through bindClick, the bindClickListener extension imported from
        // app.network, and is bound to the card itself rather than to an inner view.
        this.bindClick(onClick)
    }

}
