/*
 * Matches the minimized player's two side panels to the edge the window snaps to: snapping left
 * hides clLeft and shows clRight, snapping right does the reverse. The start and end of the
 * spring-back animation are ignored.
 */
package app.cylania.widget

import android.animation.Animator
import android.view.View

import app.cylania.widget.easywindow.EasyWindow
import app.cylania.widget.easywindow.draggable.SpringBackDraggable

class MinimizeSpringBackCallback(private val window: FloatAudioPlayerWindow):
    SpringBackDraggable.SpringBackAnimCallback {

    override fun onSpringBackAnimationStart(easyWindow: EasyWindow<*>, animator: Animator) {
    }

    override fun onSpringBackAnimationEnd(easyWindow: EasyWindow<*>, animator: Animator) {
    }

    override fun adsorptionHorizontalLeft() {
        with(window.minimizeWindowBinding) {
            clLeft.visibility = View.INVISIBLE
            clRight.visibility = View.VISIBLE
        }
    }

    override fun adsorptionHorizontalRight() {
        with(window.minimizeWindowBinding) {
            clRight.visibility = View.INVISIBLE
            clLeft.visibility = View.VISIBLE
        }
    }
}
