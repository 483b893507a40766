package app.cylania;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.util.ReflectionHelpers;

/**
 * How well a shown word reads: its colour against what lies behind the middle of its box, as the contrast ratio that
 * WCAG counts (3:1 is the least for large words). The class tests draw nothing for real, so what lies behind is found
 * from the drawables as they are drawn there, top first: the word's own background, the views drawn under it (siblings
 * before it, with their children and pictures), its parents' backgrounds up to the window's; under a window that
 * doesn't cover it, the dim behind that window and the window below; under all, a screen's black.
 */
public final class Contrast {
    private Contrast() {}

    /** Each shown word under root that reads below min, as "word" ratio (colour on colour); empty when all read. */
    public static List<String> unreadable(View root, double min) {
        List<String> out = new ArrayList<>();
        collect(root, min, out);
        return out;
    }

    private static void collect(View v, double min, List<String> out) {
        if (!v.isShown() || v.getAlpha() == 0 || v.getWidth() == 0 || v.getHeight() == 0) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            boolean hint = t.length() == 0;
            CharSequence word = hint ? t.getHint() : t.getText();
            if (word != null && word.toString().trim().length() > 0) {
                int[] at = new int[2];
                t.getLocationOnScreen(at);
                float x = at[0] + t.getWidth() / 2f, y = at[1] + t.getHeight() / 2f;
                int back = behind(t, x, y), own = colour(t.getBackground(), t, x, y);
                // A word drawn with a gradient (its paint's shader) shows the gradient's first colour.
                Shader s = t.getPaint().getShader();
                int drawn = s instanceof LinearGradient ? Color.toArgb(((long[]) ReflectionHelpers.getField(s, "mColorLongs"))[0])
                        : hint ? t.getCurrentHintTextColor() : t.getCurrentTextColor();
                // A faded view draws its word on its own opaque background and fades the two as one layer, not each alone.
                int text = Color.alpha(own) == 255 ? shift(back, over(drawn, own), own, alpha(t)) : over(fade(drawn, alpha(t)), back);
                double ratio = ratio(text, back);
                if (ratio < min) out.add(String.format("\"%s\" %.2f (#%08X on #%06X)", word, ratio, text, back & 0xFFFFFF));
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), min, out);
    }

    /** The opaque colour that lies behind this view at this point of the screen. */
    static int behind(View v, float x, float y) {
        List<Integer> layers = new ArrayList<>();
        View c = v;
        layers.add(fade(colour(c.getBackground(), c, x, y), alpha(c)));
        while (c.getParent() instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) c.getParent();
            for (int i = p.indexOfChild(c) - 1; i >= 0; i--) top(p.getChildAt(i), x, y, layers);
            layers.add(fade(colour(p.getBackground(), p, x, y), alpha(p)));
            c = p;
        }
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = all.indexOf(c) - 1, above = i + 1; i >= 0; i--) {
            View w = all.get(i);
            if (!w.isShown() || !holds(w, x, y)) continue;
            LayoutParams lp = (LayoutParams) all.get(above).getLayoutParams();
            if ((lp.flags & LayoutParams.FLAG_DIM_BEHIND) != 0) layers.add(Color.argb(Math.round(255 * lp.dimAmount), 0, 0, 0));
            top(w, x, y, layers);
            above = i;
        }
        int colour = Color.BLACK;
        for (int i = layers.size() - 1; i >= 0; i--) colour = over(layers.get(i), colour);
        return colour;
    }

    /** Adds what this view draws at the point, top first: its children (last drawn first), its picture, its background. */
    private static void top(View v, float x, float y, List<Integer> layers) {
        if (!v.isShown() || !holds(v, x, y)) return;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) top(((ViewGroup) v).getChildAt(i), x, y, layers);
        if (v instanceof ImageView) layers.add(fade(colour(((ImageView) v).getDrawable(), v, x, y), alpha(v)));
        layers.add(fade(colour(v.getBackground(), v, x, y), alpha(v)));
    }

    /** The colour a drawable shows at this point of its view (0, clear, where it can't be told). */
    private static int colour(Drawable d, View v, float x, float y) {
        if (d == null) return 0;
        if (d == v.getBackground() && v.getBackgroundTintList() != null) return v.getBackgroundTintList().getColorForState(v.getDrawableState(), 0);
        if (d instanceof ColorDrawable) return ((ColorDrawable) d).getColor();
        if (d instanceof ShapeDrawable) return ((ShapeDrawable) d).getPaint().getColor();
        if (d instanceof GradientDrawable) {
            ColorStateList fill = ((GradientDrawable) d).getColor();
            int[] colors = ((GradientDrawable) d).getColors();
            return fill != null ? fill.getColorForState(d.getState(), fill.getDefaultColor()) : colors != null ? colors[0] : 0;
        }
        if (d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            int px = (int) ((x - at[0]) / v.getWidth() * b.getWidth()), py = (int) ((y - at[1]) / v.getHeight() * b.getHeight());
            return b.getPixel(Math.max(0, Math.min(b.getWidth() - 1, px)), Math.max(0, Math.min(b.getHeight() - 1, py)));
        }
        if (d instanceof DrawableContainer) return colour(d.getCurrent(), v, x, y);
        if (d instanceof DrawableWrapper) return colour(((DrawableWrapper) d).getDrawable(), v, x, y);
        if (d instanceof LayerDrawable) {
            LayerDrawable l = (LayerDrawable) d;
            int colour = 0;
            for (int i = 0; i < l.getNumberOfLayers(); i++) {
                if (l.getId(i) != android.R.id.mask) colour = over(colour(l.getDrawable(i), v, x, y), colour);
            }
            return colour;
        }
        return 0;
    }

    /** How opaque the view draws: its alpha times its parents'. */
    private static float alpha(View v) {
        float a = 1;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) a *= p.getAlpha();
        return a;
    }

    private static int fade(int colour, float alpha) {
        return Color.argb(Math.round(Color.alpha(colour) * alpha), Color.red(colour), Color.green(colour), Color.blue(colour));
    }

    /** back moved by alpha times the step from one colour to another: a faded layer's change where it shows. */
    private static int shift(int back, int to, int from, float alpha) {
        return Color.rgb(Math.round(Color.red(back) + alpha * (Color.red(to) - Color.red(from))),
                Math.round(Color.green(back) + alpha * (Color.green(to) - Color.green(from))),
                Math.round(Color.blue(back) + alpha * (Color.blue(to) - Color.blue(from))));
    }

    /** The colour top gives laid over bottom (which may itself be see-through). */
    static int over(int top, int bottom) {
        float a = Color.alpha(top) / 255f, b = Color.alpha(bottom) / 255f * (1 - a), out = a + b;
        if (out == 0) return 0;
        return Color.argb(Math.round(out * 255), Math.round((Color.red(top) * a + Color.red(bottom) * b) / out),
                Math.round((Color.green(top) * a + Color.green(bottom) * b) / out), Math.round((Color.blue(top) * a + Color.blue(bottom) * b) / out));
    }

    /** WCAG's contrast ratio of two opaque colours, 1 to 21. */
    public static double ratio(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        return 0.2126 * channel(Color.red(c)) + 0.7152 * channel(Color.green(c)) + 0.0722 * channel(Color.blue(c));
    }

    private static double channel(int v) {
        double s = v / 255.0;
        return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }

    private static boolean holds(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return x >= at[0] && y >= at[1] && x < at[0] + v.getWidth() && y < at[1] + v.getHeight();
    }
}
