/*
 * Settings content for the debug panel: a button bar with a level label and an edit label, above a
 * list view backed by ConsoleSettingAdapter. The constructor builds these in a fixed order,
 * because the bar's label text is read from the adapter.
 */
package ai.velmerel.sdk.console;

import ai.velmerel.sdk.console.setting.ConsoleSettingAdapter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.EditClickListener;
import unnamed.MultiClickListener;

public class SettingsView extends LinearLayout {
    public SettingsView(@NonNull Context context) {
        this(context, null);
    }

    public SettingsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public static final int DEFAULT_FLAG = 0;

    /**
     * Field initializers run right after super, so listView already exists here. The adapter must
     * be assigned before initButtonBar, because the level label reads adapter.getLevelString().
     */
    public SettingsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        adapter = new ConsoleSettingAdapter(getContext());
        listView.setAdapter(adapter);
        buttonBar = initButtonBar();
        addView(buttonBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The button bar is added first so it sits above the list, which fills the remaining
        // height.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final LinearLayout buttonBar;
    public final ListView listView = new ListView(getContext());
    public final ConsoleSettingAdapter adapter;

    private LinearLayout initButtonBar() {
        listView.setVerticalScrollBarEnabled(false);

        LinearLayout buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);

        TextView levelText = new TextView(getContext());
        // The level text is set once here from the adapter; nothing in this class refreshes it.
        levelText.setText("当前等级:" + adapter.getLevelString());
        levelText.setOnClickListener(new MultiClickListener(8, this, levelText));
        levelText.setGravity(Gravity.LEFT);
        levelText.setTextSize(12);
        levelText.setTextColor(Color.WHITE);

        TextView editText = new TextView(getContext());
        editText.setText("编辑");
        editText.setOnClickListener(new EditClickListener(this, editText, levelText));
        editText.setGravity(Gravity.END);
        editText.setTextSize(12);
        editText.setTextColor(Color.WHITE);

        // Equal weights of 1 give each label half of the bar's width; the height of 48 is in
        // pixels.
        buttonBar.addView(levelText, new LayoutParams(0, 48, 1f));
        buttonBar.addView(editText, new LayoutParams(0, 48, 1f));
        buttonBar.setPadding(20, 10, 20, 10);
        return buttonBar;
    }
}
