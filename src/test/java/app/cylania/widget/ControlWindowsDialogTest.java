/*
 * Drives the toolbox dialog the way the class screen builds it and checks that, with a screen
 * share on and a tool ban level set, a tapped tool opens no control window and a notice dialog
 * appears instead. clickTool sets up the host, the layer container and the ControlWindowManager
 * singleton before it shows the dialog, so the test sets the ClassConfigManager flags first.
 * closeClass resets those static flags and destroys the manager, because this state is shared with
 * every other test in the same JVM.
 */
package app.cylania.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.LiveClassTestSupport;
import app.cylania.videoclass.adapter.GridViewControlWindowAdapter;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.widget.dialog.base.LayerManger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The toolbox (bottom bar TOOLKIT) opens the interactive tools as control windows. */
@RunWith(RobolectricTestRunner.class)
public class ControlWindowsDialogTest {
    /**
     * Set by clickTool; the test body reads strings from it after the click.
     */
    private LiveClassTestSupport.Host host;

    /** Opens the toolbox the way the class screen does and clicks the tool with the given index. */
    private void clickTool(GridViewControlWindowAdapter.INDEX tool) throws Exception {
        LiveClassTestSupport.backend("true"); // the tool-use reports go here
        host = LiveClassTestSupport.host();
        // The layer container and the control-window manager are set up on the host before any
        // dialog is built; closeClass later undoes the manager with onDestroy.
        new LayerManger().createLayerContainer(host);
        ControlWindowManager.Companion.getInstance().onCreate(host);
        // The bottom bar's toolbox button, which the toolbox opens above.
        View toolbox = new View(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(toolbox, new FrameLayout.LayoutParams(100, 100, Gravity.BOTTOM));
        // Runs pending main-looper work so the anchor view's attachment settles before the dialog
        // is anchored to it.
        shadowOf(Looper.getMainLooper()).idle();
        ControlWindowsDialog dialog = new ControlWindowsDialog(host, false);
        // Anchors the dialog on the TOP side of the toolbox button.
        dialog.setTargetView(toolbox, Gravity.TOP);
        dialog.setTouchRestHide(true);
        dialog.setIntercept(true);
        dialog.build();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.getChildView().findViewById(R.id.rvWorkBox);
        GridViewControlWindowAdapter adapter = (GridViewControlWindowAdapter) list.getAdapter();
        // Checks every item and taps the one whose index_id equals the enum's ordinal, using its
        // visible label; if no item matches, nothing is tapped.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).index_id == tool.ordinal()) Finger.tap(list, host.getString(adapter.getItem(i).text_id));
        }
        // Lets the click's posted work run before the test inspects any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeClass() {
        // These static flags outlive a test, so they go back to off (false and 0) after each one.
        ClassConfigManager.Companion.setScreenOpen(false);
        ClassConfigManager.Companion.setBanToolsOnScreenShare(0);
        ControlWindowManager.Companion.getInstance().onDestroy();
    }

    /** During a screen share on a weak device the tool is refused with a notice and nothing opens. */
    @Test
    public void toolRefusedDuringScreenShareOnWeakDevice() throws Exception {
        ClassConfigManager.Companion.setScreenOpen(true);
        // The screen-share flag and ban level 3 together set up the case in which the tap is
        // expected to be refused.
        ClassConfigManager.Companion.setBanToolsOnScreenShare(3);
        clickTool(GridViewControlWindowAdapter.INDEX.DICE);
        // No opened category means no control window was created for the dice.
        assertTrue(ControlWindowManager.Companion.getInstance().getOpenedCategories().isEmpty());
        assertNotNull(ShadowDialog.getLatestDialog());
        // The notice is read from the most recently shown dialog, so any dialog shown after it
        // would take its place here.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals(host.getString(R.string.device_performance_low_tools), message.getText().toString());
    }
}
