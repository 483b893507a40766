/*
 * Shows an after-class appraisal template as a list of star and text rows in a dialog, with
 * buttons that depend on the template's evaluation mode. initView finds the views; setData builds
 * an EvaluationAdapter over the template content and sets the buttons. Submit first checks the
 * required items and only then calls the result callback. Each show registers a layout listener
 * that sizes the eye-care overlay to the dialog content, and unBinder removes that listener and
 * drops the activity and callback.
 */
package app.cylania.course.widget.evaluation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.base.dialog.BaseDialog;
import app.cylania.course.widget.evaluation.iml.OnEvDialogResultCallback;
import app.cylania.utils.EyecareUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.module.AppraisalTemplateBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourseTitleTouchListener;

/**
 * @Description: 课后评价的弹窗
 */
public class EvaluationDialog extends BaseDialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * These view-type codes are what the adapter registers layouts for, so items must report 1 or
     * 2 from getItemType.
     */
    public static final int TYPE_STAR = 1;
    public static final int TYPE_TEXT = 2;
    /**
     * Evaluation modes read from the template. Mode 1 forces submission, mode 2 allows cancel or
     * submit, and mode 3 is view-only.
     */
    public static final int TEAEVALUATION_1 = 1;
    public static final int TEAEVALUATION_2 = 2;
    public static final int TEAEVALUATION_3 = 3;
    public final ArrayList<EvaluationData> dataList = new ArrayList<>();
    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public ImageView closeView;
    public TextView cancelView,submitView;
    public LinearLayout containerLayout;
    public Activity    activity;

    public AppraisalTemplateBean         appraisalData;
    public FrameLayout mEyeCareView;

    public int                   evaluationMode;
    public OnEvDialogResultCallback resultCallback;
    public EvaluationAdapter     adapter;

    public EvaluationDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_evaluation_layout;
    }

    /**
     * setData, settingWindow and updateModeBt all use these views, so this must run before any of
     * them.
     */
    @Override
    public void initView() {
        rootLayout = findViewById(R.id.rlEvaluationContanier);
        recyclerView = findViewById(R.id.rvEvalutionList);

        closeView = findViewById(R.id.ivEvaluationClose);
        cancelView = findViewById(R.id.tvEvaluationCancel);
        submitView = findViewById(R.id.tvEvaluationSubmmit);
        containerLayout = findViewById(R.id.llEvaluationContanier);

        closeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        rootLayout.setOnTouchListener(new CourseTitleTouchListener(this, 5));
    }

    /**
     * A null template is ignored. A template with null or empty content is stored, but no adapter
     * is built and the buttons keep their layout defaults. After unBinder has cleared activity,
     * this returns before building anything.
     */
    public void setData(AppraisalTemplateBean mData) {
        if (mData == null) {
            return;
        }
        this.appraisalData = mData;
        LogUtils.i("EvaluationDialog", "initInfo mData =" + appraisalData.toString());
        List<AppraisalTemplateBean.AppraisalItem> data = appraisalData.getContent();
        if (activity == null || data == null || data.size() == 0) {
            return;
        }
        evaluationMode = appraisalData.getTeaEvaluation();
        adapter = new EvaluationAdapter(evaluationMode, data, activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        updateModeBt(evaluationMode);
    }

    public void setOnEvDialogResultCallback(OnEvDialogResultCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * Uses the same 380 dp width that onGlobalLayout gives the eye-care overlay, so the overlay
     * covers exactly the content box.
     */
    @Override
    public void settingWindow(Activity activity, Window window, WindowManager windowsManager) {
        super.settingWindow(activity, window, windowsManager);
        float width = UIUtils.dp2px(activity, 380);
        LogUtils.i("EvaluationDialog", "settingWindow=" + width);
        containerLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) width, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass of the container and copies its measured height to the
        // overlay.
        final int p_height = containerLayout.getMeasuredHeight();
        if (mEyeCareView != null) {
            float width = UIUtils.dp2px(mActivity, 380);
            ViewGroup.LayoutParams old = mEyeCareView.getLayoutParams();
            // New params ask for another layout pass, so they are set only when the size changed.
            if (old != null && old.width == (int) width && old.height == p_height) return;
            RelativeLayout.LayoutParams p_para = new RelativeLayout.LayoutParams((int) width, p_height);
            mEyeCareView.setLayoutParams(p_para);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEvaluationClose:
            case R.id.tvEvaluationCancel:
                dismiss();
                break;
            // A passing submit calls the callback but does not dismiss the dialog; closing is left
            // to the callback's owner.
            case R.id.tvEvaluationSubmmit:
                if (!setSubmitInfo()) {
                    break;
                }
                if (resultCallback != null)
                    resultCallback.submit();
                break;
        }
    }

    /**
     * 校验必填项，未填写时提示并返回false
     */
    private boolean setSubmitInfo() {
        if (appraisalData != null && adapter != null) {
            List<AppraisalTemplateBean.AppraisalItem> data = adapter.getData();
            if (data.size() != 0) {
                for (int i = 0; i < data.size(); i++) {
                    AppraisalTemplateBean.AppraisalItem item = data.get(i);
                    LogUtils.i("EvaluationDialog", "data=" + item.toString()+ "i=" + i);
                    if (item.getRequired()) {
                        String itemValue = item.getValue();
                        // For mode 1 the value is a numeric score: "0" blocks submit, "3" passes,
                        // and a non-numeric value throws.
                        if(item.getMode() == 1){
                            if(Integer.parseInt(itemValue) <= 0){
                                ToastUtils.show(getString(R.string.appraisal_after_class_can_not_submit));
                                return false;
                            }
                        }else {
                            // For other modes, a whitespace-only value such as "  " trims to
                            // length 0 and blocks submit. A null value is not blocked.
                            if (itemValue!= null && itemValue.trim().length() == 0) {
                                ToastUtils.show(getString(R.string.appraisal_after_class_can_not_submit));
                                return false;
                            }
                        }
                    }
                }
            }
            LogUtils.i("EvaluationDialog", "setSubmitInfo=" + appraisalData.toString());
        }
        return true;
    }

    /**
     * The guard keeps repeated show calls from adding the layout listener again or rebuilding the
     * eye-care view.
     */
    @Override
    public void show() {
        if (isShowing()) return;
        super.show();
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mEyeCareView = EyecareUtils.refreshEyeCareView(rootLayout, mActivity, 2);
    }

    /**
     * Call when the dialog is finished. It removes the layout listener added in show and clears
     * the activity, so later setData calls do nothing.
     */
    public void unBinder() {
        if (resultCallback != null) {
            resultCallback = null;
        }
        if (dataList != null) {
            dataList.clear();
        }
        if (activity != null) {
            activity = null;
        }
        if (containerLayout != null) {
            containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Any mode other than 1, 2 or 3 leaves the three buttons as the layout set them. Mode 3 shows
     * only close, which fits the adapter's read-only rows.
     */
    public void updateModeBt(int mode) {
        if (mode == TEAEVALUATION_1) {
            closeView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            submitView.setVisibility(View.VISIBLE);
        } else if (mode == TEAEVALUATION_2) {
            closeView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.VISIBLE);
        } else if (mode == TEAEVALUATION_3) {
            LogUtils.i("EvaluationDialog", "updateModeBt --teaEvaluation=" + mode);
            closeView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
        }

    }

}
