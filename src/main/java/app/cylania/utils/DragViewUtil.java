/*
 * Keeps one DragTouchListener per view in a shared static map and installs it as that view's touch
 * listener. setMove flips the listener's enabled flag, and removeAllViewListener sets every stored
 * flag to false and empties the map. New listeners start with enabled false, and setMove is the
 * only method here that sets it to true. Clearing the map does not replace the listener already
 * set on each view.
 */
package app.cylania.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.DragTouchListener;

public class DragViewUtil {
	public static final HashMap dragTouchListeners = new HashMap();

	public static void drag(View view) {
		drag(view, 0L);
	}

	public static void drag(View view, long delay)  {
		DragTouchListener listener;
		// An existing listener is reused, so a second call for the same view keeps the first
		// delay, even if a different delay is passed.
		if (dragTouchListeners.get(view) == null) {
			listener = new DragTouchListener();
			listener.enabled = false;
			listener.delay = delay;
			dragTouchListeners.put(view, listener);
		}
		view.setOnTouchListener((View.OnTouchListener) dragTouchListeners.get(view));
	}

	public static void removeAllViewListener()  {
		Iterator iterator = dragTouchListeners.values().iterator();
		while (true) {
			if (!iterator.hasNext()) {
				dragTouchListeners.clear();
				return;
			}
			DragTouchListener listener = (DragTouchListener)iterator.next();
			if (listener.enabled)
				listener.enabled = false;
		}

	}

	public static void setMove(View view, boolean enabled)  {
		// Views never passed to drag have no entry and are silently ignored.
		if (dragTouchListeners.get(view) != null)
			((DragTouchListener)dragTouchListeners.get(view)).enabled = enabled;
	}

	public static void setViewLocation(View view, int left, int top, int right, int bottom) {
		// layout() places the view directly, so a later layout pass by its parent can move it
		// again.
		view.layout(left, top, right, bottom);
	}

	public static void setViewSize(View view, int height, int width) {
		// The view must already have layout params, otherwise setting height throws
		// NullPointerException.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		view.setLayoutParams(layoutParams);
	}
}
