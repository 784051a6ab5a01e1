/*
 * Base for prayer screens whose final onCreate fixes the startup order. Subclasses build views,
 * the view model's weeks data is observed, data is loaded through the subclass's controller, and
 * the prayer type is posted on the onPrayCompleted channel.
 */
package app.pray.ui

import androidx.viewbinding.ViewBinding
import android.os.Bundle
import androidx.activity.viewModels
import app.base.BaseActivity
import app.event.EventBus
import app.pray.WeekViewModel
import entity.PrayDayEntry

abstract class PrayBaseActivity<VB : ViewBinding> : BaseActivity<VB>() {
    val viewModel: WeekViewModel by viewModels()

    abstract fun getPrayerType(): Int

    abstract fun createController(): PrayDayEntry

    abstract fun initViews()

    abstract fun showItems(items: List<Int>)

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews runs first so the views that showItems fills already exist when weeks data
        // arrives.
        initViews()
        viewModel.weeks.observe(this, { showItems(it) })
        viewModel.load(createController())
        EventBus.get("onPrayCompleted").postValue(getPrayerType())
    }

    public final override fun onDestroy() {
        super.onDestroy()
    }
}
