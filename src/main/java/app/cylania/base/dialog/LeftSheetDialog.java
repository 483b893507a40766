/*
 * Builds a sheet anchored to the top-start corner. It lists SheepOption rows, each with a
 * selection marker, an avatar and a name, and can add a "create organization" row at the end.
 * Callers set items with setItems and turn the extra row on with setShowCreateOrganization before
 * show(), which rebuilds mllContent from scratch on every call. settingWindow gives the content
 * container 78% of the window width. Clicks on rootLayout dismiss the dialog. A row tap reports
 * the row's 1-based position to that item's OptionClickListener and then dismisses.
 */
package app.cylania.base.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.cylania.R;
import app.cylania.utils.ImageUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReportUtils;
import unnamed.RoundedCornersLoader;

public class LeftSheetDialog extends BaseDialog {
    public float      offsetY = 0.0F;
    public LinearLayout mContainer;
    public LinearLayout mllContent;
    /**
     * Owned copy of the list given to setItems. It is null until the first setItems call and null
     * again after removeAll.
     */
    public List<SheepOption> mSheetItemList;
    public View rootLayout;
    /**
     * When true, show() appends the create-organization row after the item rows.
     */
    public boolean showCreateOrganization = false;
    public OnCreateOrganizationCallback organizationCallback;

    public LeftSheetDialog(@NonNull Activity ctx) {
        super(ctx, R.style.ActionSheetLeftDialogStyle);
    }

    /**
     * Converts 45 dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, density 2.75 gives 123.75 + 0.5 = 124.25, so 124 px. This is the row height and
     * avatar size, and a fifth of it is the marker width.
     */
    public final int getItemHeight() {
        return (int) (45 * getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        rootLayout = findViewById(R.id.rlcontainer);
        mContainer = findViewById(R.id.ll_container);
        mllContent = findViewById(R.id.lLayout_content);
        setCancelable(true);
        rootLayout.setOnClickListener(v -> {
            dismiss();
        });
        // Touches on the outer layout go on to its click listener
        rootLayout.setOnTouchListener((v, event) -> false);
        // Fills the window both ways until settingWindow narrows the width.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This calls the class's own show() override, which rebuilds mllContent and calls
        // refreshEye rather than super.show(). dismiss() follows right after.
        show();
        dismiss();
    }

    /**
     * Drops view and list references. A later setItems starts a new list.
     */
    public void removeAll() {
        super.removeAll();
        mContainer = null;
        if (mSheetItemList != null) {
            mSheetItemList.clear();
            mSheetItemList = null;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.base_leftdialog_view_actionsheet;
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the dialog. A null list
     * makes addAll throw. Returns this for chaining.
     */
    public LeftSheetDialog setItems(List<SheepOption> items) {
        if (mSheetItemList == null) {
            mSheetItemList = new ArrayList<>();
        }

        mSheetItemList.clear();
        mSheetItemList.addAll(items);

        return this;
    }

    @Override
    public void settingWindow(Window window, WindowManager windowManager) {
        super.settingWindow(window, windowManager);
        // Top|start gravity pins the sheet to the leading edge of the screen.
        window.setGravity(Gravity.TOP | Gravity.START);

        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                getWindowWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        // The container takes 78% of the window width. For example, a 1080 px window gives (int)
        // 842.4 = 842 px.
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) (getWindowWidth() * 0.78), ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.setTranslationY(0);
    }

    @Override
    public void show() {
        if (mllContent != null) {
            mllContent.removeAllViews();
        }
        if (mSheetItemList != null && mSheetItemList.size() > 0) {
            int SHEET_ITEM_COUNT = mSheetItemList.size();
            // i runs from 1 to the count, so listeners receive 1-based positions while get(i - 1)
            // reads the 0-based list.
            for (int i = 1; i <= SHEET_ITEM_COUNT; i++) {
                SheepOption sheetItem = mSheetItemList.get(i - 1);
                // A null entry becomes a blank option that is not stored back in the list. Its row
                // has no text and no listener.
                if (sheetItem == null) {
                    sheetItem = new SheepOption();
                }
                // A missing style is filled with defaults and written into the caller's item
                // object.
                if (sheetItem.textStyle == null) {
                    sheetItem.textStyle = new TextStyle();
                }

                String item_name = sheetItem.optionName;
                OptionClickListener listener = sheetItem.clickListener;

                LinearLayout linearLayout = new LinearLayout(getContext());

                RelativeLayout rLayout = new RelativeLayout(getContext());
                rLayout.setPadding(15, 15, 15, 15);
                RelativeLayout.LayoutParams rLP =
                        new RelativeLayout.LayoutParams(getItemHeight(), getItemHeight());
                rLayout.setLayoutParams(rLP);
                rLayout.setGravity(RelativeLayout.CENTER_HORIZONTAL);
                RelativeLayout.LayoutParams rLPTV =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                ImageView imageView = new ImageView(getContext());
                RelativeLayout.LayoutParams rLPIV =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(rLPIV);

                // Boolean.TRUE.equals treats a null flag as false.
                if (Boolean.TRUE.equals(sheetItem.isPersonal)) {
                    // 个人空间的头像
                    imageView.setImageResource(R.mipmap.base_app_icon);
                    rLayout.addView(imageView);
                } else {
                    // 头像
                    String optionIconUrl = sheetItem.optionIconUrl;

                    // A non-empty URL is loaded with rounded corners. Any exception is logged and
                    // the ImageView is still added.
                    if (optionIconUrl != null && !optionIconUrl.isEmpty()) {
                        try {
                            ImageUtils.loadImage(imageView, sheetItem.optionIconUrl, new RoundedCornersLoader(imageView, 1));
                        } catch (Exception e) {
                            LogUtils.e(ReportUtils.appendStackTrace(e, new StringBuilder("LeftSheetDialog ")));
                        }
                        rLayout.addView(imageView);
                    } else {
                        // Without a URL, the default image gets the first letter of the name laid
                        // over it. The TextView is added after the ImageView, so it draws on top.
                        imageView.setImageResource(R.drawable.home_workspace_item_image_default);
                        // 头像上的机构name首字
                        TextView textView = new TextView(getContext());
                        // For a null or empty name the overlay stays blank.
                        if (sheetItem.optionName != null && sheetItem.optionName.length() >= 1) {
                            textView.setText(item_name.charAt(0) + "");
                        }
                        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_FFFFFF));
                        textView.setTextSize(8);
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(rLPTV);
                        rLayout.addView(imageView);
                        rLayout.addView(textView);
                    }
                }

                TextView tv = new TextView(getContext());
                tv.setText(item_name);
                tv.setTextSize(sheetItem.textStyle.textSize);
                tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                // textColor is a colour resource id, resolved here to an actual colour.
                tv.setTextColor(getColor(sheetItem.textStyle.textColor));
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight());
                tv.setLayoutParams(tvParams);
                tv.setPadding(20, 0, 0, 0);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);

                ImageView selectedImg = new ImageView(getContext());
                // The marker is a fifth of the row height wide. For example, 124 px rows give a 24
                // px marker.
                LinearLayout.LayoutParams selectedImgLP = new LinearLayout.LayoutParams(getItemHeight() / 5, getItemHeight());
                selectedImg.setLayoutParams(selectedImgLP);
                if (Boolean.TRUE.equals(sheetItem.isCurrentSelected)) {
                    selectedImg.setImageResource(R.drawable.home_workspace_item_selected);
                } else {
                    selectedImg.setImageResource(R.drawable.home_workspace_item_unselected);
                }
                selectedImg.setPadding(0, 0, 10, 0);

                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setBackgroundColor(ContextCompat.getColor(linearLayout.getContext(), R.color.color_FFFFFF));

                // Children go left to right as marker, avatar, name.
                linearLayout.addView(selectedImg);
                linearLayout.addView(rLayout);
                linearLayout.addView(tv);
                linearLayout.setPadding(0, 12, 24, 12);

                int position = i;
                // Returning true consumes every event of the gesture. The listener fires on
                // ACTION_UP wherever the finger lifts, and the listener runs before dismiss.
                linearLayout.setOnTouchListener(
                        (v, event) -> {

                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (listener != null) {
                                    listener.onClick(position);
                                }
                                dismiss();
                            }
                            return true;
                        }
                );
                mllContent.addView(linearLayout);
            }
        }

        if (showCreateOrganization) {
            LinearLayout tvCreateOrganization = new LinearLayout(getContext());
            LinearLayout.LayoutParams tvCreateOrganizationLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight());
            // The start margin equals the marker width, so this row's icon lines up with the
            // avatars above it.
            tvCreateOrganizationLP.setMarginStart(getItemHeight() / 5);
            tvCreateOrganization.setLayoutParams(tvCreateOrganizationLP);
            tvCreateOrganization.setGravity(Gravity.CENTER_VERTICAL);
            tvCreateOrganization.setOrientation(LinearLayout.HORIZONTAL);
            // Here the order is dismiss first and then the callback, the opposite of the item
            // rows.
            tvCreateOrganization.setOnClickListener(view -> {
                dismiss();
                if (organizationCallback != null) {
                    organizationCallback.onCreateOrganization();
                }
            });

            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams rLPIV = new LinearLayout.LayoutParams(getItemHeight(), getItemHeight());
            imageView.setLayoutParams(rLPIV);
            imageView.setPadding(15, 15, 15, 15);
            imageView.setImageResource(R.mipmap.create_organization);
            tvCreateOrganization.addView(imageView);

            TextView tvNewOrganization = new TextView(getContext());
            tvNewOrganization.setText(getContext().getText(R.string.create_organization));
            tvNewOrganization.setTextColor(getContext().getColor(R.color.color_000000));
            // Tablets get 18 sp text and other devices 14 sp.
            tvNewOrganization.setTextSize(PhoneDataManager.isPad(getContext()) ? 18 : 14);
            LinearLayout.LayoutParams tvCreateOLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvNewOrganization.setLayoutParams(tvCreateOLP);
            tvNewOrganization.setPadding(20,0,0, 0);

            tvCreateOrganization.addView(tvNewOrganization);

            mllContent.addView(tvCreateOrganization);
        }

        // Runs after all rows are added, so it covers the rebuilt content.
        refreshEye();
    }

    public void setOnCreateOrganizationCallback(OnCreateOrganizationCallback organizationCallback) {
        this.organizationCallback = organizationCallback;
    }

    public void setShowCreateOrganization(boolean showCreateOrganization) {
        this.showCreateOrganization = showCreateOrganization;
    }

    /**
     * Called after dismissal when the create-organization row is clicked.
     */
    public interface OnCreateOrganizationCallback {
        void onCreateOrganization();
    }
}
