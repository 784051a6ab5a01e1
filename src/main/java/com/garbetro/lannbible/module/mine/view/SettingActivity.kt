/*
 * Runs the settings screen. In onCreate it wires the privacy rows, the toolbar icon and three
 * switches to listener objects from app.reflections and app.ads2, starts a switch sync in a
 * coroutine, and runs the consent check. The notification switch and the overlay switch are not
 * taken from their own toggles. They are reloaded from the system in onResume, and the
 * notification one also after the permission result with request code 153, so they show what the
 * system has actually granted.
 */
package com.garbetro.lannbible.module.mine.view

import app.binding.ActivitySettingBinding
import app.ads2.ActionFunction
import app.ads2.ConsentInitializer
import app.ads2.PrivacyOptionsAction
import app.network.bindClickListener as bindClick
import app.network.bindClickListener
import app.reflections.SettingActionFunction
import app.reflections.SettingCheckedListener
import app.reflections.SettingItemClickListener
import app.reflections.SettingTouchListener
import app.reflections.ActivitySettingInflater
import app.reflections.StickSwitchSyncAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.util.ActivityUtils
import app.permission.PermissionUtils
import com.garbetro.lannbible.R
import kotlinx.coroutines.launch

class SettingActivity:BaseActivity<ActivitySettingBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> ActivitySettingBinding = ActivitySettingInflater

    override val isDirectoryScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewBinding){
            //隐私政策
            clPrivacyPolicy.bindClick(SettingItemClickListener(this@SettingActivity, 0))

            //广告与隐私
            clAdPrivacy.bindClick(SettingItemClickListener(this@SettingActivity, 1))

            // hide divider
            vDivider.visibility = View.GONE
            // top bar left icon action
            val act = this@SettingActivity
            toolbar.onLeftIconClick = SettingActionFunction(act, 0)
            // notification switch touch handling
            sbNotification.setOnTouchListener(SettingTouchListener(act, 0))
            // lifecycleScope cancels this sync if the activity is destroyed before it finishes.
            lifecycleScope.launch {
                StickSwitchSyncAction(
                    activity = act,
                )()
            }
            // service setting action
            val sbSwitch : SwitchCompat = sbService.apply {
                bindClickListener(ActionFunction(5))
            }
            // service switch checked
            sbSwitch.setOnCheckedChangeListener(SettingCheckedListener(act, 0))
            // ads switch touch handling
            sbAds.setOnTouchListener(SettingTouchListener(act, 1))
            // runCatching swallows any exception from the consent check, so a failure there still
            // lets onCreate finish.
            runCatching {
                ConsentInitializer.INSTANCE.checkAndRequest(
                    PrivacyOptionsAction(SettingActionFunction(act, 1), 0)
                )
            }

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 153 refreshes the notification state; every other result goes to the
        // base class.
        if(153 == requestCode){
            updateNotificationState()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun updateNotificationState(){
        // The enabled state is read once and then used for both the switch and its label, so the
        // two always agree.
        val enabled = ActivityUtils.isNotificationEnabled()
        viewBinding.sbNotification.isChecked = enabled
        viewBinding.tvNotificationState.text = getString(if (enabled) 2131952465 else 2131952470)
    }

    override fun onResume() {
        super.onResume()
        updateNotificationState()
        with(viewBinding){
            // The overlay switch and label are reloaded from the system's overlay permission on
            // each resume, so they match its current state.
            sbAds.isChecked = PermissionUtils.canDrawOverlays()
            tvAdsState.text = getString(if(PermissionUtils.canDrawOverlays()) R.string.on else R.string.off)
        }

    }

}
