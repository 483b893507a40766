/*
 * Wraps an ImmersionBar to style the status bar and navigation bar. getImmersionBar() must run
 * first: it creates the bar for an activity or a fragment, records the status-bar placeholder
 * view, and queues a transparent status bar, navigation-bar support, default colors and automatic
 * dark mode. init() then applies the queued settings. Each IBarSetting override forwards to the
 * bar and does nothing while it is still null, so calling them earlier has no effect.
 */
package app.cylania.base.bar

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import app.cylania.R
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.home.HomeActivity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class StatusNavigationBarSetting : IBarSetting {
    /**
     * Null until getImmersionBar() receives an activity or a fragment.
     */
    var mImmersionBar: ImmersionBar? = null

    private var statusBarView: View? = null
    override fun fullScreen(isFullScreen: Boolean) {
        mImmersionBar?.fullScreen(isFullScreen)
    }

    fun getImmersionBar(
        activity: Activity? = null,
        fragment: Fragment? = null,
        statusBar: View
    ): ImmersionBar? {
        // If both are given, the activity wins. If neither is given, the previous bar (or null)
        // stays in place and receives the settings below.
        when {
            activity != null -> {
                mImmersionBar = ImmersionBar.with(activity)
            }
            fragment != null -> {
                mImmersionBar = ImmersionBar.with(fragment)
            }
        }
        statusBarView = statusBar
        mImmersionBar?.statusBarView(statusBar)
        mImmersionBar?.transparentStatusBar()
        mImmersionBar?.navigationBarEnable(true)
        mImmersionBar?.navigationBarWithKitkatEnable(true)
        mImmersionBar?.navigationBarWithEMUI3Enable(true) // 华为
        // Only HomeActivity gets colorPrimary. A fragment-only call always takes the white branch,
        // because activity is null then.
        when (activity) {
            is HomeActivity -> {
                setStatusBarColor(R.color.colorPrimary)
            }
            else -> {
                setStatusBarColor(R.color.color_FFFFFF)
            }
        }
        setNavigationBarColor(R.color.color_FFFFFF)
        mImmersionBar?.autoDarkModeEnable(true)
        return mImmersionBar
    }

    fun init() {
        mImmersionBar?.init()
    }

    // 隐藏导航栏
    override fun hiddenNavigationBar() {
        mImmersionBar?.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
    }

    // 隐藏状态栏，再隐藏全部栏
    override fun hiddenStatusBar() {
        mImmersionBar?.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
        // Hides the status bar first, then every bar.
        mImmersionBar?.hideBar(BarHide.FLAG_HIDE_BAR)
    }

    // 隐藏状态栏占位View
    override fun immersive() {
        // Affects only the placeholder view passed to getImmersionBar(); the bar itself is not
        // changed.
        statusBarView?.visibility = View.GONE
    }

    // 是否开启软键盘适配
    override fun setKeyBoardStatus(enable: Boolean) {
        mImmersionBar?.keyboardEnable(enable)
    }

    override fun setNavigationBarColor(colorRes: Int) {
        mImmersionBar?.navigationBarColor(colorRes)
    }

    override fun setNavigationBarMode(darkMode: Boolean) {
        if (darkMode) {
            mImmersionBar?.navigationBarDarkIcon(true)
        } else {
            mImmersionBar?.navigationBarDarkIcon(false)
        }
    }

    override fun setStatusBarColor(colorRes: Int) {
        mImmersionBar?.statusBarColor(colorRes)
    }

    override fun setStatusBarFontMode(darkMode: Boolean) {
        if (darkMode) {
            mImmersionBar?.statusBarDarkFont(true)
            mImmersionBar?.flymeOSStatusBarFontColor(R.color.font_color_dark)
        } else {
            mImmersionBar?.statusBarDarkFont(false)
            mImmersionBar?.flymeOSStatusBarFontColor(R.color.font_color_white)
        }
    }
}
