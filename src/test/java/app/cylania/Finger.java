package app.cylania;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

/**
 * A user's finger on the screen: a tap goes down and up at the centre of a control that shows a
 * word or picture, is on screen and has a size, through the window on top there (the activity's or dialog's
 * dispatchTouchEvent), so a control a finger can't reach, or a dialog, popup or view of its window covers, fails the test that taps it.
 */
public final class Finger {
    private Finger() {}

    /** Taps the control that shows this text (the first shown view under root with it). */
    public static void tap(View root, String text) {
        // The finger looks for the word as it taps, after the wait: a list may have put a new view in its place meanwhile.
        idle(1000);
        View v = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", v);
        press(v, 0.5f, 0.5f);
    }

    /** Taps the view that find gives once the wait is over: a list may have rebound its rows meanwhile (a second load). */
    public static void tapFound(Supplier<View> find) {
        idle(1000);
        // A row that a load is rebinding shows again once the load is done: the finger waits for it, up to 15 s.
        for (int i = 0; i < 150 && (find.get() == null || !find.get().isShown()); i++) idle(100);
        View v = find.get();
        assertNotNull("nothing to tap", v);
        press(v, 0.5f, 0.5f);
    }

    /** Taps this view at its centre, after the app's double-tap guard (a second) has passed. */
    public static void tap(View v) {
        tap(v, 0.5f, 0.5f);
    }

    /**
     * Taps this view at a point given as fractions of its width and height (0.5, 0.5 its centre),
     * as a finger picks one of the cells a view draws (a calendar's day).
     */
    public static void tap(View v, float fx, float fy) {
        idle(1000);
        press(v, fx, fy);
    }

    /** Taps this view times times in quick succession (a fifth of a second apart), as a user taps a picture five times. */
    public static void tap(View v, int times) {
        idle(1000);
        for (int i = 0; i < times; i++) press(v, 0.5f, 0.5f);
    }

    /** Holds a finger on this view's centre for ms (a long press when longer than half a second). */
    public static void press(View v, long ms) {
        idle(1000);
        hold = ms;
        try {
            press(v, 0.5f, 0.5f);
        } finally {
            hold = 100;
        }
    }

    /** How long a press holds the finger down, in ms. */
    private static long hold = 100;

    private static void press(View v, float fx, float fy) {
        String name = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        assertTrue(name + " is not shown (" + hiddenBy(v) + ")", v.isShown());
        assertTrue(name + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " shows no word or picture", shows(v));
        View window = v.getRootView();
        if (!reachable(v, fx, fy)) {
            // Off the window or scrolled away: a screen that scrolls brings it in, as a finger's swipe does.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle(200);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() * fy;
        assertTrue(name + " lies outside its window at " + at[0] + "," + at[1], holds(window, x, y));
        // A touch goes down only through parents that hold its point: one of no size, or one that scrolls it away, hides it.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            assertTrue(name + " is cut off by " + p, holds(p, x, y));
        }
        // A window that goes by itself (a loading dialog) the finger waits out, up to 15 s, as a user does.
        for (int i = 0; i < 150 && coveredBy(window, x, y) != null; i++) idle(100);
        assertNull(name + " is covered by a window over it", coveredBy(window, x, y));
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A view of the same window drawn over the control takes the touch there: the touch must reach the control's own line.
        View taker = taker(window);
        if (!inside(taker, v) && !inside(v, taker)) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
            fail(name + " is covered at " + x + "," + y + " by " + taker);
        }
        idle(hold);
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The view that took the touch going down: the deepest one the touch targets lead to from the window's root. */
    private static View taker(View window) {
        View t = window;
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            for (Object target; t instanceof ViewGroup && (target = first.get(t)) != null; ) {
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                t = (View) child.get(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return t;
    }

    /** Whether v is this parent or lies inside it. */
    private static boolean inside(View v, View parent) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == parent) return true;
        return false;
    }

    /** What keeps a view from showing: the first of it and its parents that is not visible, or its detached root. */
    private static String hiddenBy(View v) {
        for (View p = v; ; p = (View) p.getParent()) {
            String name = p.getId() > 0x7f000000 ? p.getResources().getResourceEntryName(p.getId()) : p.getClass().getSimpleName();
            if (p.getVisibility() != View.VISIBLE) return name + (p.getVisibility() == View.GONE ? " is gone" : " is invisible");
            if (!(p.getParent() instanceof View)) return p.isAttachedToWindow() ? "shown" : name + " is not in a window";
        }
    }

    /** Whether a touch at this point of the view reaches it through the window and every parent. */
    private static boolean reachable(View v, float fx, float fy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() * fy;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (!holds(p, x, y)) return false;
        return true;
    }

    /**
     * The shown window over the control's own that takes a touch at this point of it (a touch-modal one anywhere,
     * another where it lies over the point), named by its title and the first word it shows; or null.
     */
    private static String coveredBy(View window, float x, float y) {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        int[] at = new int[2], in = new int[2];
        window.getLocationOnScreen(at);
        for (View w : all) {
            LayoutParams lp = (LayoutParams) w.getLayoutParams();
            Activity a = activity(w);
            if (layer(w, all) <= layer(window, all) || !w.isShown() || a != null && (a.isFinishing() || a.isDestroyed())
                    || (lp.flags & LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            w.getLocationOnScreen(in);
            boolean modal = (lp.flags & (LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            float sx = at[0] + x - in[0], sy = at[1] + y - in[1];
            if (modal || sx >= 0 && sy >= 0 && sx < w.getWidth() && sy < w.getHeight()) {
                TextView word = words(w);
                return lp.getTitle() + " at " + in[0] + "," + in[1] + " " + w.getWidth() + "x" + w.getHeight()
                        + (modal ? ", modal" : "") + (word == null ? "" : ", showing \"" + word.getText() + "\"");
            }
        }
        return null;
    }

    /**
     * Where a window lies among all (higher on top), as the window manager stacks them: an activity's windows together,
     * in the order the activities showed, its own window under its dialogs and popups (in the order they showed), and
     * the system's windows (an overlay) over the app's.
     */
    private static long layer(View w, List<View> all) {
        Activity a = activity(w);
        View base = a == null ? null : a.getWindow().peekDecorView();
        int group = ((LayoutParams) w.getLayoutParams()).type >= LayoutParams.FIRST_SYSTEM_WINDOW ? all.size()
                : all.contains(base) ? all.indexOf(base) : all.indexOf(w);
        return (group * 2L + (w == base ? 0 : 1)) * all.size() + all.indexOf(w);
    }

    /** The activity a window belongs to (a device takes its windows away once it finishes), or null. */
    private static Activity activity(View w) {
        View v = w instanceof ViewGroup && ((ViewGroup) w).getChildCount() > 0 ? ((ViewGroup) w).getChildAt(0) : w;
        for (Context c = v.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) return (Activity) c;
        }
        return null;
    }

    /** The first shown view under root with a word on it, or null. */
    private static TextView words(View root) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).length() > 0) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = words(((ViewGroup) root).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** Whether the view, where it lies in its window, holds this point of the window. */
    private static boolean holds(View p, float x, float y) {
        int[] in = new int[2];
        p.getLocationInWindow(in);
        return x >= in[0] && y >= in[1] && x < in[0] + p.getWidth() && y < in[1] + p.getHeight();
    }

    /** Whether a user sees something on it: a word, a picture, a switch, a view that draws itself, or a child that does. */
    static boolean shows(View v) {
        if (v instanceof CompoundButton) return true;
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0;
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null;
        if (!(v instanceof ViewGroup)) return v.getClass() != View.class;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.isShown() && c.getWidth() > 0 && c.getHeight() > 0 && shows(c)) return true;
        }
        return false;
    }

    /** The first shown view under root that shows this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Real time passes and the main looper runs. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Drags a finger across this view, as a swipe does: down at one point (fractions of its width and height), ten moves
     * a fiftieth of a second apart, up at the other, through its window.
     */
    public static void drag(View v, float fx0, float fy0, float fx1, float fy1) {
        idle(1000);
        assertTrue(v + " is not shown (" + hiddenBy(v) + ")", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        View window = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float f = Math.min(i, 10) / 10f, x = at[0] + v.getWidth() * (fx0 + (fx1 - fx0) * f), y = at[1] + v.getHeight() * (fy0 + (fy1 - fy0) * f);
            assertTrue(v + " lies outside its window at " + x + "," + y, holds(window, x, y));
            if (i == 0) assertNull(v + " is covered by a window over it", coveredBy(window, x, y));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x, y, 0));
            idle(20);
        }
        idle(100);
    }
}
