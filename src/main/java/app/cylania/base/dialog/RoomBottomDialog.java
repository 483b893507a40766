/*
 * Bottom action sheet made of centred text rows in a scroll view, an optional title and a separate
 * cancel button. initView finds the views and installs a default bold cancel option. setItems, the
 * title setters and setBottomOption configure the sheet, and show() rebuilds the rows on every
 * call. Row backgrounds come from top, middle, bottom or single selectors, chosen by position and
 * by whether a title is present. Tapping a row or cancel dismisses first, then calls that option's
 * listener.
 */
package app.cylania.base.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.cylania.R;

import java.util.ArrayList;
import java.util.List;

public class RoomBottomDialog extends BaseDialog {

    public TextView                       titleView;
    public LinearLayout                   mContainer;
    public LinearLayout                   mllContent;
    public ScrollView                     contentScroll;
    public TextView                       cancelView;
    public List<SheepOption> mSheetItemList;
    /**
     * Set only by the title setters and never reset. It changes which background the first row
     * gets.
     */
    public boolean                        hasTitle = false;
    public SheepOption      bottomOption;

    public RoomBottomDialog(@NonNull Activity ctx) {
        super(ctx, R.style.ActionSheetDialogStyle);
    }

    public SheepOption getBottomOption() {
        return bottomOption;
    }

    @Override
    public void initView() {
        mContainer = findViewById(R.id.ll_container);
        contentScroll = findViewById(R.id.sLayout_content);
        mllContent = findViewById(R.id.lLayout_content);
        titleView = findViewById(R.id.txt_title);
        cancelView = findViewById(R.id.txt_cancel);

        setCancelable(true);

        // Default cancel option: bold, labelled with R.string.cancel, and with an empty listener.
        // Dismissal comes from the click handler that show() installs.
        bottomOption = new SheepOption();
        TextStyle textStyle = new TextStyle();
        textStyle.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        bottomOption.textStyle = textStyle;
        bottomOption.optionName = getString(R.string.cancel);
        bottomOption.clickListener = index -> {

        };
    }

    /**
     * Clears references. Afterwards bottomOption is null and show() falls back to a blank cancel
     * option.
     */
    public void removeAll() {
        super.removeAll();
        titleView = null;
        mContainer = null;
        bottomOption = null;
        if (mSheetItemList != null) {
            mSheetItemList.clear();
            mSheetItemList = null;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.base_dialog_view_actionsheet;
    }

    /**
     * A null argument is ignored and the current option is kept.
     */
    public RoomBottomDialog setBottomOption(SheepOption optionItem) {
        if (optionItem == null) {
            return this;
        }
        bottomOption = optionItem;
        return this;
    }

    public RoomBottomDialog setItems(List<SheepOption> items) {
        if (mSheetItemList == null) {
            mSheetItemList = new ArrayList<>();
        }

        mSheetItemList.clear();
        mSheetItemList.addAll(items);

        return this;
    }

    /**
     * Formats with the args only when some are given. An empty result falls back to
     * R.string.option. titleView must already exist, so call this after initView.
     */
    public RoomBottomDialog setTitle(@StringRes int titleId, Object... titleArgs) {
        String title = titleArgs == null || titleArgs.length == 0
                ? getString(titleId) : getString(titleId, titleArgs);
        title = TextUtils.isEmpty(title) ? getString(R.string.option) : title;
        hasTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public RoomBottomDialog setTitleString(String title) {
        title = TextUtils.isEmpty(title) ? getString(R.string.option) : title;
        hasTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    @Override
    public void settingWindow(Window window, WindowManager windowManager) {
        super.settingWindow(window, windowManager);
        window.setGravity(Gravity.BOTTOM);
        mContainer.setGravity(Gravity.BOTTOM);

        mContainer.setLayoutParams(new RelativeLayout.LayoutParams((int) (getWindowWidth() * 0.95),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        // With no bottom option, for example after removeAll, a blank one is used whose listener
        // dismisses. Its label falls back to R.string.cancel.
        SheepOption cancel = bottomOption;
        if (cancel == null) {
            cancel = new SheepOption();
            cancel.clickListener = index -> dismiss();
        }

        if (!TextUtils.isEmpty(cancel.optionName)) {
            cancelView.setText(cancel.optionName);
        } else {
            cancelView.setText(getString(R.string.cancel));
        }

        TextStyle textStyle = cancel.textStyle;
        // Without a style, the cancel text uses the TextStyle defaults: 16 sp, the blue colour
        // resource and a normal typeface.
        if (textStyle == null) {
            textStyle = new TextStyle();
        }
        cancelView.setTextSize(textStyle.textSize);
        cancelView.setTextColor(getColor(textStyle.textColor));
        cancelView.setTypeface(textStyle.typeface);
        SheepOption cancelOption = cancel;
        // Dismisses first, then passes 0 to the cancel listener.
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (cancelOption.clickListener != null) {
                cancelOption.clickListener.onClick(0);
            }
        });

        // Clears the previous rows so repeated show() calls do not duplicate them.
        mllContent.removeAllViews();
        if (mSheetItemList != null && mSheetItemList.size() > 0) {
            int SHEET_ITEM_COUNT = mSheetItemList.size();
            // With 10 or more items the scroll area is capped at half the window height. For
            // example, a 2000 px window gives 1000 px.
            if (SHEET_ITEM_COUNT >= 10) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) contentScroll.getLayoutParams();
                // The cast applies before the division, so this is integer halving. For example,
                // 1999 gives 999.
                layoutParams.height = (int) getWindowHeight() / 2;
                contentScroll.setLayoutParams(layoutParams);
            }

            for (int i = 1; i <= SHEET_ITEM_COUNT; i++) {
                SheepOption sheetItem = mSheetItemList.get(i - 1);
                if (sheetItem == null) {
                    sheetItem = new SheepOption();
                }
                if (sheetItem.textStyle == null) {
                    sheetItem.textStyle = new TextStyle();
                }

                String item_name = sheetItem.optionName;
                OptionClickListener listener = sheetItem.clickListener;

                TextView tv = new TextView(getContext());
                tv.setText(item_name);
                tv.setTextSize(sheetItem.textStyle.textSize);
                tv.setGravity(Gravity.CENTER);

                // Background choice, traced: one row gets bottom with a title and single without.
                // For several rows with a title, all rows but the last get middle and the last
                // gets bottom. Without a title, 3 rows get top, middle, bottom.
                if (SHEET_ITEM_COUNT == 1) {
                    if (hasTitle) {
                        tv.setBackgroundResource(R.drawable.base_dialog_bsheet_bottom_selector);
                    } else {
                        tv.setBackgroundResource(R.drawable.base_dialog_bsheet_single_selector);
                    }
                } else {
                    if (hasTitle) {
                        if (i >= 1 && i < SHEET_ITEM_COUNT) {
                            tv.setBackgroundResource(R.drawable.base_dialog_bsheet_middle_selector);
                        } else {
                            tv.setBackgroundResource(R.drawable.base_dialog_bsheet_bottom_selector);
                        }
                    } else {
                        if (i == 1) {
                            tv.setBackgroundResource(R.drawable.base_dialog_bsheet_top_selector);
                        } else if (i < SHEET_ITEM_COUNT) {
                            tv.setBackgroundResource(R.drawable.base_dialog_bsheet_middle_selector);
                        } else {
                            tv.setBackgroundResource(R.drawable.base_dialog_bsheet_bottom_selector);
                        }
                    }
                }

                tv.setTextColor(getColor(sheetItem.textStyle.textColor));
                // The same 45 dp rounding as LeftSheetDialog.getItemHeight, giving 124 px at
                // density 2.75.
                int itemHeight = (int) (45 * getContext().getResources().getDisplayMetrics().density + 0.5F);
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                tv.setLayoutParams(tvParams);

                int position = i;
                // Dismisses first, then reports the 1-based position.
                tv.setOnClickListener(view -> {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(position);
                    }
                });
                mllContent.addView(tv);
            }
        }
        refreshEye();
    }
}
