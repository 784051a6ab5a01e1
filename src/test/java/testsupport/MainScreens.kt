package testsupport

import app.home.HomeFragment
import com.garbetro.lannbible.module.main.MainActivity
import app.reflections.MineFragment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The main screen, started and given a second to settle. */
fun startMainActivity(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return activity
}

fun homeTab(activity: MainActivity) =
    activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

/** Selects the Mine tab as its tap does. */
fun mineTab(activity: MainActivity): MineFragment {
    activity.onTabSelected(3)
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
}
