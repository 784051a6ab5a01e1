/*
 * Shows the permission screen. onCreate sets the title from the permission string, binds a
 * CallbackDispatcher to the privacy-policy row, and binds a MultiActionSupplier to the title bar's
 * left icon.
 */
package com.garbetro.lannbible.module.mine.view

import android.view.LayoutInflater
import animation.CallbackDispatcher
import app.binding.PermissionBinding
import app.chat.MultiActionSupplier
import app.reflections.ActivityPermissionInflater
import android.os.Bundle
import com.garbetro.lannbible.R
import app.base.BaseActivity
import app.network.bindClickListener as bindClick

class PermissionActivity : BaseActivity<PermissionBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> PermissionBinding = ActivityPermissionInflater.INFLATER

    override val isDirectoryScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (viewBinding as PermissionBinding).titleBar.setTitle(getString(R.string.permission))
        val clPrivacyPolicy = (viewBinding as PermissionBinding).clPrivacyPolicy
        // The dispatcher is built once and reused for every click on the row. The left-icon
        // lambda, by contrast, builds a new supplier on each click.
        bindClick(clPrivacyPolicy, CallbackDispatcher(this, 14))
        (viewBinding as PermissionBinding).titleBar.onLeftIconClick = { MultiActionSupplier(this, 15)() }
    }
}
