/*
 * Checks by reflection that each generated binding class matching a layout resource can inflate
 * that layout under Robolectric, once with default resources and once with the large qualifier.
 * inflateAll walks the R.layout fields, turns each name into a class name with bindingName, skips
 * layouts that have no such class, and calls the static three-argument inflate on the rest. Each
 * failure adds one line to a shared report. The run then asserts that the report is empty and that
 * more than 300 bindings were tried.
 */
package app.cylania.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import app.cylania.R;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every binding class inflates its layout through its own inflate(), which for data bindings goes
 * through DataBindingUtil and the app's DataBinderMapperImpl; a layout that lacks a view the binding
 * maps, or holds one of another class, fails here, and the failure lists every such layout.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflates() throws Exception {
        inflateAll();
    }

    /**
     * The large qualifier makes Robolectric pick layout-large variants, so bindings whose large
     * layouts differ are checked as well.
     */
    @Test
    @Config(qualifiers = "large")
    public void everyLargeBindingInflates() throws Exception {
        inflateAll();
    }

    private static void inflateAll() throws Exception {
        // Only create() is run; the activity is not started and serves as the Context for the
        // inflater.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Sets the app theme so that theme attributes referenced in the layouts resolve during
        // inflation.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // One FrameLayout serves every layout: with attachToParent false it only supplies layout
        // params for the root, and nothing is added to it.
        ViewGroup parent = new FrameLayout(activity);
        int count = 0;
        StringBuilder failures = new StringBuilder();
        for (Field field : R.layout.class.getFields()) {
            Class<?> binding;
            try {
                // With bindingName, a layout such as activity_home maps to ActivityHomeBinding;
                // layouts with no generated class are skipped and not counted.
                binding = Class.forName("app.cylania.databinding." + bindingName(field.getName()));
            } catch (ClassNotFoundException e) {
                continue;
            }
            // A binding class without this exact signature throws NoSuchMethodException here,
            // which ends the test at once instead of adding a line to the report.
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            try {
                Object result = inflate.invoke(null, inflater, parent, false);
                if (!binding.isInstance(result)) failures.append("\nlayout/").append(field.getName()).append(": no binding");
            } catch (InvocationTargetException e) {
                // Reflection and inflation wrap errors in layers; walking to the innermost cause
                // reports the root error for the layout instead of the wrappers.
                Throwable cause = e.getCause();
                while (cause.getCause() != null) cause = cause.getCause();
                failures.append("\nlayout/").append(field.getName()).append(": ").append(cause);
            }
            // The count includes layouts that failed, so it measures how many bindings were tried,
            // not how many passed.
            count++;
        }
        assertTrue("bindings that do not inflate:" + failures, failures.length() == 0);
        // This guards against a run that matches nothing: if the generated names stopped matching
        // bindingName, every lookup would be skipped and the first assert would pass with an empty
        // report.
        assertTrue("bindings inflated: " + count, count > 300);
    }

    private static String bindingName(String layout) {
        StringBuilder name = new StringBuilder();
        // Empty parts from leading or doubled underscores are dropped, and only the first letter
        // of each part is raised, so item_tvRow becomes ItemTvRowBinding.
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
