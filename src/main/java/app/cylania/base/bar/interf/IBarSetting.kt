/*
 * Declares window bar control for a screen: status and navigation bar colours and icon modes,
 * hiding either bar, immersive or full-screen layout, and keyboard adjustment.
 */
package app.cylania.base.bar.interf

import androidx.annotation.ColorRes

interface IBarSetting {
    fun setStatusBarColor(@ColorRes colorRes: Int)

    fun setNavigationBarColor(@ColorRes colorRes: Int)

    fun setStatusBarFontMode(darkMode: Boolean)

    fun setNavigationBarMode(darkMode: Boolean)

    fun hiddenStatusBar()

    fun hiddenNavigationBar()

    fun immersive()
    fun fullScreen(isFullScreen: Boolean)

    fun setKeyBoardStatus(enable: Boolean)       //是否打开键盘弹出适应
}
