/*
 * Builds a themed tool strip with a courseware button, a count badge beside it and a blackboard
 * button, and passes taps on either button to an OnFunctionCallback. Icons come from the class
 * theme at construction. showCourseWare counts courses, the answer window and open windows from
 * shared class data, and feeds that count to refreshCourseWare, which sets visibility, selection
 * and badge text. The blackboard button is driven separately through refreshBlackboardFun,
 * setVideo and setSelectedBlackboardFun. Detaching drops the context and view references, and the
 * update methods null-check them, so later calls do nothing.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.course.entry.theme.ToolsWidgetTheme;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataCreateManager;
import app.cylania.videoclass.control.classdata.DataTransformWindowData;

public class FunctionLayout extends LinearLayout implements View.OnClickListener {
    public Context context;
    public ImageView coursewareIcon;
    public ImageView mIvBlackboardFun;
    public OnFunctionCallback functionCallback;
    public TextView courseNumText;

    public FunctionLayout(Context context) {
        this(context, null);
    }

    public FunctionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vclass_function_layout, this);
        coursewareIcon = findViewById(R.id.ivCourseWare);
        courseNumText = findViewById(R.id.courseNum);
        mIvBlackboardFun = findViewById(R.id.ivBlackboardFun);

        ToolsWidgetTheme toolsWidgetTheme = ClassConfigManager.themeInfo.getClassWidgetTheme().getToolsWidgetTheme();
        coursewareIcon.setImageResource(toolsWidgetTheme.getCoursewareIcon());
        mIvBlackboardFun.setImageResource(toolsWidgetTheme.getBlackboardIcon());
        coursewareIcon.setOnClickListener(this);
        mIvBlackboardFun.setOnClickListener(this);
    }

    public void showCourseWare() {
        int courseCount = getCourseCount();
        refreshCourseWare(courseCount >= 1, courseCount);
    }

    /**
     * Starts from the course data of the group the user entered. A teacher in group 0 also counts
     * the answer window, if one exists, and every window held by ControlWindowManager. Example: 2
     * courses, an answer window and 3 windows give 6. Returns 0 when no DataCreateManager exists
     * yet.
     */
    private int getCourseCount() {
        DataCreateManager mDataCreateManager = ClassDataManager.getInstance().getMDataCreateManager();
        int count = 0;
        if (mDataCreateManager != null) {
            ClassConfigManager.Companion companion = ClassConfigManager.Companion;
            DataTransformWindowData data = mDataCreateManager.byGroupIdFindDataTransformWindowData(companion.getEnterGroupId());
            count = data.getCourseDataSize();
            //如果是老师需要+窗口内容+黑板
            if (companion.getEnterGroupId() == 0 && ConstantUtils.isTeach(companion.getRoleType())) {
                if (data.getWindowDataByWId(data.getAnswerWid()) != null) {
                    count++;
                }
                count += ControlWindowManager.Companion.getInstance().getMWindows().size();
            }
        }
        return count;
    }

    /**
     * Measures the strip with no size limits to get its natural height, then adds a margin of 26dp
     * on a pad or 2dp elsewhere.
     */
    private int getViewAndOtherHeight() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredHeight = getMeasuredHeight();
        int extra = PhoneDataManager.isPad(context) ? UIUtils.dp2px(context, 26.0F) : UIUtils.dp2px(context, 2.0F);
        return extra + measuredHeight;
    }

    public void hideCourseWare() {
        if(null != coursewareIcon){
            coursewareIcon.setVisibility(INVISIBLE);
        }
        if(null != courseNumText){
            courseNumText.setVisibility(INVISIBLE);
        }
    }

    /**
     * An open geometry tool (state 1 or 2) counts as one more item before the checks. The icon
     * shows only when isCourse is true and the class allows both control view and user tools. The
     * badge then shows the item count minus one, and only from 2 items up. Example: 3 courses with
     * geometry open make 4, so the badge reads 3 and the icon is selected. With 0 courses,
     * showCourseWare passes isCourse false, so geometry alone never shows the icon.
     */
    public void refreshCourseWare(boolean isCourse, int courseSize) {
        if (ConstantUtils.geometryOpenedState == 1 || ConstantUtils.geometryOpenedState == 2) {
            courseSize++;
        }
        if (isCourse && ClassConfigManager.Companion.isControlView() && ClassConfigManager.Companion.isUserTools()) {
            if (coursewareIcon != null) {
                coursewareIcon.setVisibility(VISIBLE);
            }
            if (courseSize < 2) {
                if (courseNumText != null) {
                    courseNumText.setVisibility(INVISIBLE);
                }
                if (coursewareIcon != null) {
                    coursewareIcon.setSelected(false);
                }
            } else {
                if (courseNumText != null) {
                    courseNumText.setText(String.valueOf(courseSize - 1));
                    courseNumText.setVisibility(VISIBLE);
                }
                if (coursewareIcon != null) {
                    coursewareIcon.setSelected(true);
                }
            }
        } else {
            if (coursewareIcon != null) {
                coursewareIcon.setSelected(false);
                coursewareIcon.setVisibility(INVISIBLE);
            }
            if (courseNumText != null) {
                courseNumText.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Only a teacher with screen sharing closed sees the blackboard button; for everyone else it
     * is hidden and its selected state is left unchanged.
     */
    public void refreshBlackboardFun(int windowSize) {
        ClassConfigManager.Companion companion = ClassConfigManager.Companion;
        if (ConstantUtils.isTeach(companion.getRoleType()) && !companion.isScreenOpen()) {
            setVideo(windowSize);
        } else {
            if (mIvBlackboardFun != null) {
                mIvBlackboardFun.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The callback is optional, so taps before setOnFunctionCallback are ignored; the
        // courseware tap passes its icon view to the callback.
        switch (v.getId()) {
            case R.id.ivCourseWare:
                if (functionCallback != null) {
                    functionCallback.onCourseWare(coursewareIcon);
                }
                break;
            case R.id.ivBlackboardFun:
                if (functionCallback != null) {
                    functionCallback.clickFunction();
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (context != null) {
            context = null;
        }
        coursewareIcon = null;
        mIvBlackboardFun = null;
        courseNumText = null;
    }

    public void setOnFunctionCallback(OnFunctionCallback functionCallback) {
        this.functionCallback = functionCallback;
    }

    public void setRelatedView(View courseWareList, View mRightToolLayout){}

    /**
     * With at least one window the button is shown selected; in both branches it is disabled while
     * a group session is starting.
     */
    public void setVideo(int windowSize) {
        if (mIvBlackboardFun != null) {
            mIvBlackboardFun.setVisibility(VISIBLE);
            if (windowSize > 0) {
                mIvBlackboardFun.setSelected(true);
                mIvBlackboardFun.setEnabled(!ClassConfigManager.isGroupStarting());
            } else {
                setSelectedBlackboardFun(false);
            }
        }
    }

    public void setSelectedBlackboardFun(boolean isSelected) {
        if (mIvBlackboardFun != null) {
            mIvBlackboardFun.setSelected(isSelected);
            mIvBlackboardFun.setEnabled(!ClassConfigManager.isGroupStarting());
        }
    }

    public void isNeedUpdateRelatedY(boolean isNeedEmptySpace){
    }

    public interface OnFunctionCallback {
        void clickFunction();

        void needMove(float value);

        void onCourseWare(ImageView fun);
    }
}
