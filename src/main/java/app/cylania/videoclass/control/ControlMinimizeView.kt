/*
 * Keeps one side float window that lists the control categories currently active. show creates the
 * window only when no category is recorded yet, and finds the four category layouts and views in
 * its layout callback. removeCategory hides a category's entry and closes the window once the set
 * is empty. The categories set is what connects the two calls: its size decides when the window is
 * created and when it is closed.
 */
package app.cylania.videoclass.control

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import app.cylania.R
import app.cylania.base.AppContext
import app.cylania.utils.UIUtils
import app.cylania.widget.floatview.EasyFloat

/**
 * Minimized side float window that shows one entry for each active control category.
 */
open class ControlMinimizeView(activity: Activity, wid: String) : ControlWindow(activity, wid) {

    /**
     * Insertion-ordered set of active categories, so showing the same category twice records it
     * once and one removeCategory clears it.
     */
    private val categories: MutableSet<String?> = LinkedHashSet()
    private var ctView: View? = null
    private var ctLayout: LinearLayout? = null
    private var mqView: View? = null
    private var mqLayout: LinearLayout? = null
    private var cdView: View? = null
    private var cdLayout: LinearLayout? = null
    private var rpView: View? = null
    private var rpLayout: LinearLayout? = null
    internal var expanded = false

    // Each category has a layout and a view of its own in the side window
    fun setCategoryVisibility(visibility: Int, category: String?) {
        // Both stay null for any category other than "rp", "mq", "ct" or "cd", and they also stay
        // null until the layout callback in show has run, so in those cases the visibility calls
        // below change nothing.
        var view: View? = null
        var layout: LinearLayout? = null
        when (category) {
            "rp" -> {
                layout = rpLayout
                view = rpView
            }

            "mq" -> {
                layout = mqLayout
                view = mqView
            }

            "ct" -> {
                layout = ctLayout
                view = ctView
            }

            "cd" -> {
                layout = cdLayout
                view = cdView
            }
        }
        layout?.visibility = visibility
        view?.visibility = visibility
    }

    fun removeCategory(category: String?) {
        // Hiding runs even when the category was not recorded, and the empty check below still
        // applies.
        categories.remove(category)
        setCategoryVisibility(View.GONE, category)
        // The last category has just been removed, so the window is taken out of the manager's
        // cache before it is closed.
        if (categories.size <= 0) {
            ControlWindowManager.instance.removeWindowCache(getWid())
            close()
        }
    }

    /**
     * Shows the entry of the given category, creating the float window when no category is shown yet.
     */
    fun show(category: String) {
        // The float window exists only while at least one category is recorded, so it is built
        // only for the first category.
        if (categories.size <= 0) {
            getActivity()?.let {
                // The window is pinned 46dp in from the right edge and 20dp below the vertical
                // middle, for example x = 1080 - 138 = 942 and y = 1170 + 60 = 1230 on a 1080x2340
                // screen at density 3. Dragging and animation are turned off.
                EasyFloat.with(it).setTag(getWid()).setLocation(UIUtils.getScreen(AppContext.getAppContext()).widthPixels - UIUtils.dp2px(
                            AppContext.getAppContext(), 46f), (UIUtils.getScreen(
                            AppContext.getAppContext()
                        ).heightPixels * 0.5f).toInt() + UIUtils.dp2px(AppContext.getAppContext(), 20f)
                    ).setDragEnable(false).setAnimator(null)
                    .setLayout(
                        R.layout.vclass_control_minimize_side
                    ) { view ->
                        ctLayout = view.findViewById(R.id.ctLayout)
                        ctView = view.findViewById(R.id.ctView)
                        mqLayout = view.findViewById(R.id.mqLayout)
                        mqView = view.findViewById(R.id.mqView)
                        cdLayout = view.findViewById(R.id.cdLayout)
                        cdView = view.findViewById(R.id.cdView)
                        rpLayout = view.findViewById(R.id.rpLayout)
                        rpView = view.findViewById(R.id.rpView)
                    }.show()
            }
        }
        // The category is recorded even if the window was already open, then its entry is made
        // visible.
        categories.add(category)
        setCategoryVisibility(View.VISIBLE, category)
    }

    companion object {

        const val WID = "ControlMinimizeView"
    }
}
