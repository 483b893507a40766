/*
 * A paged guide dialog that shows three full-size images in turn, picking Chinese or English
 * images from the device language, with previous, next and close controls. initView binds the
 * views, draws the first page through updatePage and wires the buttons. Both the close button and
 * next on the last page go through hideView, which fires the hide callback and then dismisses.
 * That callback must be set with setOnHideCallback beforehand. setWidthAndHeight sizes the dialog
 * window from the classroom width, and show applies the eye-care overlay to the container.
 */
package app.cylania.videoclass.view.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.base.dialog.BaseDialog;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.EyecareUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;

public class GuideDialog extends BaseDialog {
    public OnHideCallback hideCallback;
    public RelativeLayout guideContainer;
    public ImageView guideImage;
    public ImageView closeView;
    public TextView nextPageView;
    public TextView previousPageView;
    /**
     * Zero-based page shown; updatePage clamps it to the range 0 to guideImages.length - 1 before
     * using it.
     */
    public int pageIndex = 0;
    /**
     * The dialog width is the classroom width scaled by guideWidth/designWidth; for example, a
     * classroom 1332 wide gives 1332 * 566 / 666 = 1132.
     */
    public int designWidth = 666;
    public int guideWidth = 566;  //引导1页长的尺寸
    public int[] guideImages;

    public GuideDialog(Activity activity) {
        super(activity);
    }

    /**
     * 更新页眉
     */
    public final void updatePage() {
        // Clamping keeps the array lookup at the end of this method in bounds even if the buttons
        // push the index past either end.
        if (pageIndex < 0) pageIndex = 0;
        if (pageIndex >= guideImages.length) pageIndex = guideImages.length - 1;
        // The first page hides the previous button. The last page relabels next with the confirm
        // text, which closes the dialog. With three images, index 2 shows "(3/3)".
        if (pageIndex == 0) {
            previousPageView.setVisibility(View.GONE);
            nextPageView.setVisibility(View.VISIBLE);
            nextPageView.setText(AndroidApiAdapter.INSTANCE.getString(R.string.guide_next_page) + "(" + (pageIndex + 1) + "/" + guideImages.length + ")");
        } else {
            if (pageIndex == guideImages.length -1){
                previousPageView.setVisibility(View.VISIBLE);
                nextPageView.setVisibility(View.VISIBLE);
                nextPageView.setText(AndroidApiAdapter.INSTANCE.getString(R.string.realName_ok) + "(" + (pageIndex + 1) + "/" + guideImages.length + ")");
            }else {
                previousPageView.setVisibility(View.VISIBLE);
                nextPageView.setVisibility(View.VISIBLE);
                previousPageView.setText(AndroidApiAdapter.INSTANCE.getString(R.string.guide_previous_page));
                nextPageView.setText(AndroidApiAdapter.INSTANCE.getString(R.string.guide_next_page) + "(" + (pageIndex + 1) + "/" + guideImages.length + ")");
            }
        }
        guideImage.setImageResource(guideImages[pageIndex]);
    }

    /**
     * 关闭
     */
    public void hideView() {
        // The callback runs first, then the views are removed and the dialog dismissed; the
        // callback is cleared so the dialog keeps no reference to its caller.
        hideCallback.onHide();
        removeAll();
        hideCallback = null;
        dismiss();
    }


    @Override
    public void initView() {
        // Any language other than Chinese gets the English image set; both sets have three pages.
        if (AndroidApiAdapter.getLocale().getLanguage().equals("zh")) {
            guideImages = new int[]{
                    R.drawable.class_guide_1,
                    R.drawable.class_guide_2,
                    R.drawable.class_guide_3
            };
        } else {
            guideImages = new int[]{
                    R.drawable.class_guide_en_1,
                    R.drawable.class_guide_en_2,
                    R.drawable.class_guide_en_3
            };
        }
        guideContainer = findViewById(R.id.rlGuideCon);
        LinearLayout mLlPage = findViewById(R.id.mLlPage);
        guideImage = findViewById(R.id.mIvGuide);
        previousPageView = findViewById(R.id.mTvPreviousPage);
        nextPageView = findViewById(R.id.mTvNextPage);
        closeView = findViewById(R.id.mIvCloseGuide);
        // Runs after all views are bound because updatePage writes to the buttons and the image
        // view.
        updatePage();
        closeView.setOnClickListener(v -> {
            hideView();
        });
        previousPageView.setOnClickListener(v -> {
            pageIndex--;
            updatePage();
        });
        nextPageView.setOnClickListener(v -> {
            // On the last page, next acts as a finish button instead of advancing.
            if (pageIndex == guideImages.length -1){
                hideView();
            }else {
                pageIndex++;
                updatePage();
            }
        });
    }

    public interface OnHideCallback {
        void onHide();
    }

    public void setOnHideCallback(OnHideCallback onHideCallback) {
        this.hideCallback = onHideCallback;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vclass_view_guide_layout;
    }

    public void setWidthAndHeight() {
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (classInfo != null) {
            float guideWidth = classInfo.getClassroomWidth() * this.guideWidth / designWidth;
            // The aspect ratio comes from the first Chinese image in either language, so both
            // image sets are assumed to share its proportions. A 566 by 400 image at width 1132
            // yields height 400 * 1132 / 566 = 800.
            Bitmap guide1Image = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.class_guide_1);
            int width = guide1Image.getWidth();
            int height = guide1Image.getHeight();
            float guideHeight = height * guideWidth / width;
            LogUtils.i("计算完成后宽 高--guideWidth=" + guideWidth + "" +
                    "guideHeight=" + guideHeight + "width=" + width + "height=" + height);
            // Fractional sizes are truncated toward zero by the int casts.
            setguide((int) guideWidth, (int) guideHeight);
        }
    }


    /**
     * Applies the given pixel size to the dialog window, centred and fully opaque.
     */
    public void setguide(int width, int height) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.alpha = 1.0f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * 进入护眼模式
     */
    @Override
    public void show() {
        super.show();
        // Runs after the base show so the overlay is applied to the container once the dialog is
        // showing.
        EyecareUtils.refreshEyeCareView(guideContainer, mActivity,2);
    }
}
