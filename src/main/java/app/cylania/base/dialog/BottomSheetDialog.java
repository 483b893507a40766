/*
 * Bottom action sheet: a scrollable list of option rows above a separate cancel row, anchored to
 * the bottom of the screen. The setters only store the items and the cancel option; show() turns
 * them into views, rebuilding the list each time, then relies on refreshEye in the base class to
 * put the window on screen. Setting a title changes which rounded backgrounds the rows get, and a
 * list at or above maxItemCount caps the scroll area's height.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.cylania.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickDispatcher2;
import unnamed.DialogDismissListener;
import unnamed.DispatchClickListener;

public class BottomSheetDialog extends BaseDialog {
    public LinearLayout mContainer;
    public View rootLayout;
    public ScrollView contentScroll;
    public LinearLayout mllContent;
    public TextView titleView;
    public TextView cancelView;

    /**
     * Option for the cancel row; initView fills it with a bold cancel entry, and show() falls back
     * to a fresh one if it is null.
     */
    public SheepOption bottomOption;
    public List<SheepOption> mSheetItemList;

    /**
     * Like every initializer here, these run after the base constructor has already called
     * initView, so during that first show() maxItemCount is still 0.
     */
    public boolean hasCustomTitle = false;
    public int maxItemCount = 10;

    public BottomSheetDialog(@NonNull Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
    }

    public BottomSheetDialog setBottomOption(SheepOption option) {
        // A null option is ignored, keeping the current one.
        if (option == null) {
            return this;
        }
        this.bottomOption = option;
        return this;
    }

    /**
     * 设置选项列表
     */
    public BottomSheetDialog setItems(List<SheepOption> items) {
        if (this.mSheetItemList == null) {
            this.mSheetItemList = new ArrayList<>();
        }
        this.mSheetItemList.clear();
        // Copies the references into the dialog's own list, so later changes to the caller's list
        // are not seen.
        this.mSheetItemList.addAll(items);
        return this;
    }

    public SheepOption getBottomOption() {
        return this.bottomOption;
    }

    /**
     * Takes effect at the next show().
     */
    public void setMaxDialgoItemCount(int count) {
        this.maxItemCount = count;
    }

    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }
    /**
     *
     * @param s   标题字号
     */
    public void setTilteSize(int s) {
        this.titleView.setTextSize(s);
    }

    public void setTitleTypeface(Typeface typeface) {
        this.titleView.setTypeface(typeface);
    }

    @Override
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

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.rlcontainer);
        mContainer = findViewById(R.id.ll_container);
        contentScroll = findViewById(R.id.sLayout_content);
        mllContent = findViewById(R.id.lLayout_content);
        titleView = findViewById(R.id.txt_title);
        cancelView = findViewById(R.id.txt_cancel);
        // Overrides the not-cancelable default that init set just before calling initView.
        setCancelable(true);
        bottomOption = new SheepOption();
        TextStyle style = new TextStyle();
        style.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        bottomOption.textStyle = style;
        bottomOption.optionName = getString(R.string.cancel);
        bottomOption.clickListener = new DialogDismissListener(this, 1);

        // Full size for now; settingWindow, which init calls after this, switches the height to
        // wrap content.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Runs the whole show() path once during construction, building the cancel row from the
        // default option, then dismisses.
        show();
        dismiss();
    }

    @Override
    public void settingWindow(Window window, WindowManager windowManager) {
        super.settingWindow(window, windowManager);
        window.setGravity(Gravity.BOTTOM);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BottomSheetDialog setTitle(@StringRes int id, Object... args) {
        // args, when given, format the string. An empty result falls back to the "option" text.
        String res = args == null || args.length == 0 ? getString(id) : getString(id, args);
        res = TextUtils.isEmpty(res) ? getString(R.string.option) : res;
        hasCustomTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(res);
        return this;
    }

    public BottomSheetDialog setTitleString(String txt) {
        txt = TextUtils.isEmpty(txt) ? getString(R.string.option) : txt;
        hasCustomTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(txt);
        return this;
    }


    @Override
    public void show() {
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        SheepOption option = bottomOption;
        if (option == null) {
            option = new SheepOption();
            option.clickListener = new DialogDismissListener(this, 0);
        }

        if (!TextUtils.isEmpty(option.optionName)) {
            cancelView.setText(option.optionName);
        } else {
            cancelView.setText(getString(R.string.cancel));
        }

        TextStyle textStyle = option.textStyle;
        if (textStyle == null) {
            textStyle = new TextStyle();
        }
        cancelView.setTextSize(textStyle.textSize);
        // textColor is a color resource ID, resolved through getColor.
        cancelView.setTextColor(getColor(textStyle.textColor));
        cancelView.setTypeface(textStyle.typeface);
        cancelView.setOnClickListener(new DispatchClickListener(4, this, option));

        List<SheepOption> items = mSheetItemList;
        this.mllContent.removeAllViews();
        if ((items != null) && (items.size() > 0)) {
            int itemsCount = items.size();
            // Caps the scroll area at maxItemCount rows of 45 dp. With density 2.0, (int)(90 +
            // 0.5) = 90 px per row, times 10 gives 900 px; rounding happens per row, before
            // multiplying. Below the cap the height is left as the layout set it.
            if (itemsCount >= this.maxItemCount) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentScroll.getLayoutParams();
                float density = getContext().getResources().getDisplayMetrics().density;
                params.height = (int) ((density * 45.0F) + 0.5F) * this.maxItemCount;

                this.contentScroll.setLayoutParams(params);
            }

            // i is 1-based so it compares to itemsCount directly, and it is the position handed to
            // ClickDispatcher2.
            for (int i = 1; i <= itemsCount; ++i) {
                /*赋值*/
                SheepOption sheepOption = items.get(i - 1);
                // A null entry becomes an empty option; a missing textStyle is filled in on the
                // caller's own option object.
                if (sheepOption == null) {
                    sheepOption = new SheepOption();
                }
                if (sheepOption.textStyle == null) {
                    sheepOption.textStyle = new TextStyle();
                }
                String txt = sheepOption.optionName;
                OptionClickListener l = sheepOption.clickListener;
                /*赋值*/
                TextView txtView = new TextView(this.getContext());
                txtView.setText(txt);
                txtView.setTextSize(sheepOption.textStyle.textSize);
                txtView.setGravity(Gravity.CENTER);
                // 背景
                if (itemsCount == 1) {
                    if (this.hasCustomTitle) {
                        txtView.setBackgroundResource(R.drawable.base_dialog_bsheet_bottom_selector);
                    } else {
                        txtView.setBackgroundResource(R.drawable.base_dialog_bsheet_single_selector);
                    }
                } else if (this.hasCustomTitle) {
                    if ((i >= 1) && (i < itemsCount))
                        txtView.setBackgroundResource(R.drawable.base_dialog_bsheet_middle_selector);
                    else
                        txtView.setBackgroundResource(R.drawable.base_dialog_bsheet_bottom_selector);
                } else if (i == 1) {
                    txtView.setBackgroundResource(R.drawable.base_dialog_bsheet_top_selector);
                } else if (i < itemsCount) {
                    txtView.setBackgroundResource(R.drawable.base_dialog_bsheet_middle_selector);
                } else {
                    txtView.setBackgroundResource(R.drawable.base_dialog_bsheet_bottom_selector);
                }
                txtView.setTextColor(getColor(sheepOption.textStyle.textColor));

                // Same 45 dp row height as the cap above: density 2.75 gives (int)(123.75 + 0.5) =
                // 124 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) ((getContext().getResources().getDisplayMetrics().density * 45.0F) + 0.5F));
                txtView.setLayoutParams(params);
                txtView.setOnClickListener(new ClickDispatcher2(BottomSheetDialog.this, l, i, 1));
                // Rows are appended to mllContent, which is cleared at the start of each call.
                this.mllContent.addView(txtView);
            }
        }
        // This is the only step in show() that displays the window, and it does so only when the
        // layout holds all three eye-care views.
        refreshEye();
    }

}
