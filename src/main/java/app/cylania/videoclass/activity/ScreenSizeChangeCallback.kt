/*
 * Screen-size callback whose change handler only defers to the interface default; recalculation
 * and float-layout refresh do nothing.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.control.classdata.iml.OnScreenSizeChangeCallback

class ScreenSizeChangeCallback : OnScreenSizeChangeCallback {
    override fun onScreenSizeChange() {
        super.onScreenSizeChange()
    }

    override fun onRecalculate() {
    }

    override fun onRefreshFloatLayoutSize() {
    }
}
