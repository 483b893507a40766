/*
 * Operation panel for one user. setUserData fills the name and cup count and builds the operation
 * list for the current role through OnOperationDataFactoryIml. It then asks OperationAdapter for
 * one view per entry and sizes the panel from the classroom size and the entry count. As an
 * Observer, update applies an OperationEvent to the name, the cup count or a single adapter item.
 * ensureAdapter creates the adapter once and passes it the latest callback and user data, so
 * setOperationResultCallback and setUserData may come in either order. initView must run before
 * setUserData returns a list, because the layout views it fills are bound there.
 */
package app.cylania.widget.dialog.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.control.operation.OperationAdapter;
import app.cylania.videoclass.control.operation.OperationData;
import app.cylania.videoclass.control.operation.OperationEvent;
import app.cylania.videoclass.control.operation.factory.OnOperationDataFactoryIml;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.operation.OperationLayout;
import app.cylania.widget.dialog.base.BaseLayerDialog;
import app.cylania.widget.dialog.common.iml.OnOperationResultCallback;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.ClickDispatcher;

public class OperationDialog extends BaseLayerDialog implements Observer {
    /**
     * Kept so that ensureAdapter and PhoneDataManager.isPad can use the construction context.
     */
    public final Context                   context;
    public OnOperationResultCallback       resultCallback;
    public ArrayList<OperationData>        mOperationDataList;
    public OperationAdapter                adapter;
    public UserData                        userData;
    /**
     * Created once in the constructor and kept for the dialog's life. It builds the list in
     * setUserData and resolves single entries in update.
     */
    public final OnOperationDataFactoryIml dataFactory;
    public ClassInfo                       classInfo;
    public OperationLayout                 operationLayout;
    public LinearLayout                    titleLayout;
    public LinearLayout                    closeButton;
    public TextView                        cupNumText;
    public LinearLayout                    cpuInfoLayout;
    public TextView                        nameText;

    public OperationDialog(Context context) {
        super(context);
        this.context = context;
        dataFactory = new OnOperationDataFactoryIml();
    }

    /**
     * Builds the adapter with this dialog once, then reapplies resultCallback and userData on
     * every call. Either value may be null if it has not been set yet.
     */
    public final void ensureAdapter() {
        if (adapter == null) {
            adapter = new OperationAdapter(context, this);
        }
        adapter.setOnOperationResultCallback(resultCallback);
        adapter.setUserData(userData);
    }

    @Override
    public void dismiss(int event) {
        super.dismiss(event);
        LogUtils.i("OperationDialog", "dismiss====");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ui_operation_layout;
    }

    @Override
    public void initView(View view) {
        nameText = view.findViewById(R.id.tvOperationName);
        operationLayout = view.findViewById(R.id.operationLayout);
        titleLayout = view.findViewById(R.id.llOperationTitle);
        closeButton = view.findViewById(R.id.llOperationClose);
        cupNumText = view.findViewById(R.id.tvOperationCupNum);
        cpuInfoLayout = view.findViewById(R.id.llOperationCpuInfo);
        ensureAdapter();
        // The adapter's root view is set only here, so the adapter depends on initView having run.
        adapter.setRootView(operationLayout);
        closeButton.setOnClickListener(new ClickDispatcher(this, 12));
    }

    public void setDataTransformUserData(DataTransformUserData dataTransformUserData) {
        dataFactory.setDataTransformUserData(dataTransformUserData);
    }

    public void setOperationResultCallback(OnOperationResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        ensureAdapter();
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
        // Refreshed from the shared CalculateCourseUtils instance on each call and used below for
        // the classroom width and height.
        classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (nameText != null && userData != null) {
            nameText.setText(userData.getNickName());
            cupNumText.setText(userData.getCupCount() + "");
        }
        if (userData != null) {
            // Cup visibility follows the given user's role. The operation list below follows the
            // current role read from ClassConfigManager.
            updateCupInfo(userData.getRoleType());
        }
        int role = ClassConfigManager.Companion.getRoleType();
        mOperationDataList = dataFactory.byRoleGetData(role, userData);
        ensureAdapter();
        // A null list skips all layout work and only logs.
        if (mOperationDataList != null) {
            adapter.setData(mOperationDataList);
            LogUtils.i("OperationDialog", "createListData=" + mOperationDataList.toString());
            // Clears the previous item views so that repeated setUserData calls add no duplicates.
            // Each entry's view is looked up by its type.
            operationLayout.clearAll();
            if (mOperationDataList != null && !mOperationDataList.isEmpty()) {
                for (OperationData data : mOperationDataList) {
                    View view = adapter.getView(data.getType());
                    LogUtils.i("OperationDialog", "createListData= view" + view);
                    operationLayout.addOperationView(view);
                }
            }
            // 获取操作项目的个数来确定列数
            if (mOperationDataList != null) {
                LogUtils.i("OperationDialog", "mOperationDataList=" + mOperationDataList.size());
                // Up to 3 entries (including none) gives 1 column, 4 to 6 gives 2 and 7 to 9 gives
                // 3. More than 9 leaves 0, which makes the height ratio 0. Example: a pad in a
                // seat mode other than 3 with 5 entries uses 2 columns, width ratio 0.3423 and
                // height ratio about 0.2694. A 1000 by 800 classroom then gives width 342 and
                // height 215 after truncation.
                int column = 0;
                double wR, hR;
                boolean isPad = PhoneDataManager.isPad(context);
                if (isPad) {
                    if (mOperationDataList.size() <= 3) column = 1;
                    if (mOperationDataList.size() > 3 && mOperationDataList.size() <= 6) column = 2;
                    if (mOperationDataList.size() > 6 && mOperationDataList.size() <= 9) column = 3;
                    // On a pad, seat mode 3 uses larger width and per-column height ratios than
                    // the other modes.
                    if (ClassConfigManager.Companion.getSeatMode() == 3) {
                        wR = 0.3523f * 1.0f; // 操作控件宽占屏度比
                        hR = column * 0.1557f * 1.0f; // 操作控件高占屏度比
                    } else {
                        wR = 0.3423f * 1.0f; // 操作控件宽占屏度比
                        hR = column * 0.1347f * 1.0f; // 操作控件高占屏度比
                    }
                } else {
                    if (mOperationDataList.size() <= 3) column = 1;
                    if (mOperationDataList.size() > 3 && mOperationDataList.size() <= 6) column = 2;
                    if (mOperationDataList.size() > 6 && mOperationDataList.size() <= 9) column = 3;
                    wR = 0.549679f * 1.0f; // 操作控件宽占屏度比
                    hR = column * 0.184233f * 1.0f; // 操作控件高占屏度比
                }
                int minWidth = (int) (classInfo.getClassroomWidth() * wR);
                int layoutHeight = (int) (classInfo.getClassroomHeight() * hR);
                // Measuring with UNSPECIFIED specs gives the title's natural height, which is then
                // fixed together with the computed width.
                titleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int titleLayoutHeight = titleLayout.getMeasuredHeight();// 获取titleLayout高度
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(minWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                // The root child takes the computed width and wraps its height. The title and
                // operation area get exact sizes, so they stack at that width.
                getChildView().setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParamsT = new LinearLayout.LayoutParams(minWidth, titleLayoutHeight);
                titleLayout.setLayoutParams(layoutParamsT);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(minWidth, layoutHeight);
                operationLayout.setLayoutParams(layoutParams2);
                // Passes the same width, height and column count to operationLayout so it can
                // arrange the item views.
                operationLayout.setWidthAndHeight(minWidth, layoutHeight, column);
            }
            // Runs after sizing so the items are arranged with the new dimensions.
            operationLayout.layout();
        } else {
            LogUtils.i("OperationDialog", "mOperationDataList is NULL");
        }
    }

    @Override
    public void show() {
        super.show();
        View view = getChildView();
        if (view != null) {
            LogUtils.i("OperationDialog", "show====----visibility=" + view.getVisibility());
        } else {
            LogUtils.i("OperationDialog", "show====----childView isNUll");
        }
    }

    /**
     * 教师角色隐藏奖杯信息，其他角色统一显示
     */
    public void updateCupInfo(int roleType) {
        if (ConstantUtils.isTeach(roleType)) {
            cpuInfoLayout.setVisibility(View.GONE);
        } else {
            cpuInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Arguments that are not an OperationEvent are ignored.
        if (arg instanceof OperationEvent) {
            OperationEvent operationEvent = (OperationEvent) arg;
            if (operationEvent != null) {
                LogUtils.i("OperationDialog", "updateUI--" + operationEvent);
                OperationType operationKey = operationEvent.getOperationType();
                // The event's user data replaces the stored userData before the factory lookup, so
                // later reads see it.
                userData = operationEvent.getUserData();
                if (dataFactory != null) {
                    // A null result ends the update without changing any view.
                    OperationData operationData = dataFactory.updataDate(userData, operationKey);
                    if (operationData == null) {
                        LogUtils.i("OperationDialog", "updateUI operationData isNull");
                        return;
                    }
                    if (operationKey == OperationType.RENAME) {
                        nameText.setText(userData.getNickName());
                    } else if (operationKey == OperationType.REWARD_1 || operationKey == OperationType.REWARD_5 || operationKey == OperationType.REWARD_10) {
                        cupNumText.setText(userData.getCupCount() + "");
                        if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                            adapter.updateOperationReward();
                        }
                    } else {
                        // Every other type, including the FULL_ values, goes to the adapter's
                        // per-type item update.
                        adapter.byTypeUpdateItem(operationKey, operationData);
                    }
                }
            }
        }
    }
}
