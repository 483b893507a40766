/*
 * Manages one floating overlay window, held as a lazily created singleton, that shows a user's
 * video or a camera-off placeholder on top of other windows. showWindow inflates the layout on
 * first use, fills it for the current mode, and adds it to the WindowManager or updates its layout
 * if it is already attached. dismissWindow removes it and drops the views so the next show
 * inflates again. The float-window-open flag in ClassConfigManager is set on show and cleared on
 * dismiss. The close button and root view get click and touch listeners built around this
 * instance.
 */
package app.cylania.floatwindow;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.NeuVideoView;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.cylania.R;
import app.cylania.base.AppContext;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneAndroidVersion;

import unnamed.SuspensionViewClickListener;
import unnamed.SuspensionViewTouchListener;

public class SuspensionView {
	public static volatile SuspensionView instance;
	public static final Object           lock = new Object();

	public View        rootView;
	public View        closeButton;
	public  NeuVideoView videoView;

	public WindowManager windowManager;
	public WindowManager.LayoutParams layoutParams;
	public LinearLayout windowLayout;
	public LinearLayout cameraClosedLayout;

	/**
	 * Double-checked locking: the volatile field lets callers skip the lock once the instance
	 * exists, and the second check under the lock stops two threads from each creating one.
	 */
	public static SuspensionView getInstance() {
		if (instance == null)
			synchronized(lock) {
				if (instance == null)
					instance = new SuspensionView();
			}

		return instance;
	}

	/**
	 * 隐藏窗口
	 */
	public void dismissWindow() {
		// The flag is cleared even when no window is shown.
		ClassConfigManager.Companion.setFloatWindowOpen(false);
		if (windowManager != null) {
			if (rootView != null) {
				// Removes the view at once rather than on a later pass, so the window is gone
				// before the references below are cleared.
				windowManager.removeViewImmediate(rootView);
				// With the manager null, the next showWindow inflates a new layout instead of
				// reusing the removed one.
				windowManager = null;
				closeButton	  = null;
				rootView 	  = null;
				windowLayout	  = null;
				cameraClosedLayout = null;
			}
		}
	}

	/**
	 * 显示窗口
	 */
	public void showWindow(Activity activity, Long uid, Service service, boolean isStuStartClass) {
		// Worked out before any reinflation: after dismissWindow, rootView is null, so this is
		// false and the window is added rather than updated.
		boolean attached = rootView != null && rootView.getParent() != null;
		if (windowManager == null) {
			windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
			rootView	  = LayoutInflater.from(AppContext.getAppContext()).inflate(R.layout.vclass_suspension_view, null);
			closeButton	  = rootView.findViewById(R.id.suspension_closeWindow);
			windowLayout	  = rootView.findViewById(R.id.suspension_window);
			videoView	  = rootView.findViewById(R.id.suspension_window_video);
			cameraClosedLayout = rootView.findViewById(R.id.suspension_close_camera_window);
		}
		// A failure in the video or layout calls is printed and skipped, and the window is still
		// attached below.
		try {
			ClassConfigManager.Companion.setFloatWindowOpen(true);
			if (isStuStartClass) {
				LogUtils.i("SuspensionView", "showWindow==displayVideo==uid=" + uid + "view=" + videoView);
				if (videoView != null) {
					videoView.displayVideo(activity, uid);
				}
				windowLayout.setVisibility(View.VISIBLE);
				cameraClosedLayout.setVisibility(View.GONE);
			} else {
				LogUtils.i("SuspensionView", "showWindow==GONE");
				// The camera is turned off both in the session and in the video view before the
				// placeholder layout is shown.
				NeuApi.session().setCameraStatus(false);
				if (videoView != null) {
					videoView.setCameraStatus(false);
				}
				windowLayout.setVisibility(View.GONE);
				cameraClosedLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Parameters are reused only for an attached window; new ones start at x 0 and y 0, so
		// with LEFT and TOP gravity a re-added window opens in the top-left corner.
		if (!attached || layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams();
		}

		// TYPE_APPLICATION_OVERLAY is the overlay type required from Android 8; older versions use
		// TYPE_SYSTEM_ALERT.
		if (PhoneAndroidVersion.isGreaterEight()) {
			layoutParams.type =  WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		// New listeners are set on each call and replace the ones from an earlier show.
		closeButton.setOnClickListener(new SuspensionViewClickListener(this));
		rootView.setOnTouchListener(new SuspensionViewTouchListener(this, activity, service));

		layoutParams.format  = PixelFormat.RGBA_8888;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Touches outside the window go to the windows behind it, and the window never takes
		// focus, so key input stays with the app underneath.
		layoutParams.flags	 = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.width	 = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height	 = WindowManager.LayoutParams.WRAP_CONTENT;
		// Adding a view that is already attached throws, so an attached window only has its layout
		// updated.
		if (attached) {
			windowManager.updateViewLayout(rootView, layoutParams);
		} else {
			windowManager.addView(rootView, layoutParams);
		}
	}

	/**
	 * 关闭显示视图
	 */
	public void closeNeuViewVideo() {
		// Only the reference is dropped; after this the rotation methods do nothing until a later
		// showWindow inflates a new video view.
		videoView = null;
	}

	/**
	 * 刷新窗口
	 */
	public void refreshView() {
		// Does nothing unless a window has been shown and not dismissed since.
		if (rootView != null)
			if (windowManager != null)
				windowManager.updateViewLayout(rootView, layoutParams);
	}

	/**
	 * 画面方向
	 */
	public void setViewSpecifiedRotationDegree() {
		if (videoView != null) {
			// Only takes effect while a video view is held.
			videoView.updateTransform(1, 0);
		}
	}

	public void setViewSpecifiedRotationDegreeStatus(boolean status) {
		// Skipped once closeNeuViewVideo has cleared the video view.
		if (videoView != null) videoView.setEnableSpecifiedRotationDegree(status);
	}
}
