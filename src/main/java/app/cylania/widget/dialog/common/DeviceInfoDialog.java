/*
 * Shows a bubble-shaped list of device details for one user and lets the caller position the
 * bubble. setDataTransformDeviceData must be called before updateInfo. updateInfo looks up the
 * DeviceEntity for a user id, turns it into DeviceItemInfo rows labelled from basicLabels or
 * allLabels, and hands the shared infoList to the DeviceAdapter bound in initView.
 * setDirectionAndOff, setUpdateDatumPoint and getHeight work on the BubbleLayout so the caller can
 * place the bubble, and getUId reports which user the rows belong to.
 */
package app.cylania.widget.dialog.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.utils.StringUtils;
import app.cylania.videoclass.control.classdata.DataTransformDeviceData;
import app.cylania.videoclass.module.DeviceEntity;
import app.cylania.videoclass.view.BubbleLayout;
import app.cylania.widget.device.DeviceAdapter;
import app.cylania.widget.device.DeviceItemInfo;
import app.cylania.widget.dialog.base.BaseLayerDialog;

import java.util.ArrayList;

public class DeviceInfoDialog extends BaseLayerDialog {
    /**
     * Rows for the current user: cleared and refilled on each updateInfo, and passed to the
     * adapter as the same list object every time.
     */
    public final ArrayList infoList = new ArrayList();
    public RecyclerView deviceRecyclerView;
    public DeviceAdapter deviceAdapter;
    public BubbleLayout bubbleLayout;
    public long uId;
    public final Context context;
    public DataTransformDeviceData transformDeviceData;
    /**
     * Labels for the three rows that every device gets; their order must match the index branches
     * in updateInfo.
     */
    public final ArrayList basicLabels;
    /**
     * The same first three labels plus CPU and GPU, used for device types outside the phone and
     * tablet codes.
     */
    public final ArrayList allLabels;


    @Override
    public int getLayoutId() {
        return R.layout.vclass_view_deviceinfo_layout;
    }

    public DeviceInfoDialog(Context context) {
        super(context);
        this.context = context;
        infoList.clear();
        basicLabels = new ArrayList();
        basicLabels.add(getString(R.string.class_device_model));
        basicLabels.add(getString(R.string.class_device_sys));
        basicLabels.add(getString(R.string.class_software_version));
        allLabels = new ArrayList();
        allLabels.add(getString(R.string.class_device_model));
        allLabels.add(getString(R.string.class_device_sys));
        allLabels.add(getString(R.string.class_software_version));
        allLabels.add(getString(R.string.class_sys_cpu));
        allLabels.add(getString(R.string.class_sys_gpu));
    }

    @Override
    public void dismiss(int dismissType) {
        super.dismiss(dismissType);
        LogUtils.i("DeviceInfoDialog", "dismiss====");
    }


    @Override
    public void show() {
        super.show();
        View childView = getChildView();
        if (childView != null) {
            LogUtils.i("DeviceInfoDialog", "show====----visibility=" + childView.getVisibility());
        } else {
            LogUtils.i("DeviceInfoDialog", "show====----childView isNUll");
        }
    }

    @Override
    public void initView(View view) {
        deviceRecyclerView = (RecyclerView) view.findViewById(R.id.rlViewDevice);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        deviceAdapter = new DeviceAdapter();
        deviceRecyclerView.setAdapter(deviceAdapter);
        bubbleLayout = (BubbleLayout) view.findViewById(R.id.bbLayoutDevice);
    }

    public void updateInfo(long uId) {
        if (transformDeviceData == null) {
            // Without a data source nothing changes, not even the stored uId.
            return;
        }
        this.uId = uId;
        DeviceEntity deviceEntity = transformDeviceData.byIdFindData(uId);
        // Cleared before the lookup, so an unknown id leaves the adapter with an empty list.
        infoList.clear();
        String appType = "";
        LogUtils.i("DeviceInfoDialog", "updataInfo--" + deviceEntity);
        if (deviceEntity != null) {
            // Type codes 0, 2, 6 and 7 give the phone suffix, 1 and 3 the tablet suffix, and 4 and
            // 5 the PC suffix; any other code leaves the suffix empty.
            if (deviceEntity.getDeviceType() == 0 || deviceEntity.getDeviceType() == 2 || deviceEntity.getDeviceType() == 6 || deviceEntity.getDeviceType() == 7) {
                appType = getString(R.string.device_phone);
            } else if (deviceEntity.getDeviceType() == 1 || deviceEntity.getDeviceType() == 3) {
                appType = getString(R.string.device_ipad);
            }
            if (deviceEntity.getDeviceType() == 4 || deviceEntity.getDeviceType() == 5) {
                appType = getString(R.string.device_pc);
            }
            // Types other than phone and tablet also list CPU and GPU
            if (deviceEntity.getDeviceType() != 0 && deviceEntity.getDeviceType() != 2 && deviceEntity.getDeviceType() != 3 && deviceEntity.getDeviceType() != 1 && deviceEntity.getDeviceType() != 6 && deviceEntity.getDeviceType() != 7) {
                // For example, type 5 gives five rows with the PC suffix on the system value,
                // while an unlisted type such as 9 also gives five rows but with no suffix.
                for (int i = 0; i < allLabels.size(); i++) {
                    DeviceItemInfo deviceItemInfo = new DeviceItemInfo();
                    deviceItemInfo.setIndex(i);
                    String key = "";
                    String value = "";
                    if (i == 0) {
                        key = allLabels.get(i) + " ：";
                        value = deviceEntity.getModel();
                    }
                    if (i == 1) {
                        key = allLabels.get(i) + " ：";
                        // Here the system string is used as it is; only the three-row branch trims
                        // it or falls back to getVersion.
                        value = deviceEntity.getSystem() + appType;
                    }
                    if (i == 2) {
                        key = allLabels.get(i) + " ：";
                        value = deviceEntity.getAppVersion();
                    }
                    if (i == 3) {
                        key = allLabels.get(i) + " ：";
                        value = deviceEntity.getCPU();
                    }
                    if (i == 4) {
                        key = allLabels.get(i) + " ：";
                        value = deviceEntity.getGPU();
                    }
                    deviceItemInfo.setKey(key);
                    deviceItemInfo.setValue(value);
                    infoList.add(deviceItemInfo);
                }
            } else {
                for (int i = 0; i < basicLabels.size(); i++) {
                    DeviceItemInfo deviceItemInfo = new DeviceItemInfo();
                    deviceItemInfo.setIndex(i);
                    String key = "";
                    String value = "";
                    if (i == 0) {
                        key = basicLabels.get(i) + " ：";
                        value = deviceEntity.getModel();
                    }
                    if (i == 1) {
                        key = basicLabels.get(i) + " ：";
                        // An empty system string falls back to getVersion, so the row shows the
                        // version followed by the type suffix.
                        if (!StringUtils.isEmpty(deviceEntity.getSystem())) {
                            value = deviceEntity.getSystem().trim() + appType;
                        } else {
                            value = deviceEntity.getVersion() + appType;
                        }
                    }
                    if (i == 2) {
                        key = basicLabels.get(i) + " ：";
                        value = deviceEntity.getAppVersion();
                    }
                    deviceItemInfo.setKey(key);
                    deviceItemInfo.setValue(value);
                    infoList.add(deviceItemInfo);
                }
            }
        }
        // Before initView the rows are built but not shown.
        if (deviceAdapter != null) {
            LogUtils.i("DeviceInfoDialog", "updateInfo====" + infoList.toString());
            deviceAdapter.setNewData(infoList);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    public void setDirectionAndOff(int direction, int off) {
        LogUtils.debugI("CommonDialog", "setDirectionAndOff===" + direction + "===" + off);
        if (bubbleLayout != null) {
            bubbleLayout.setDirectionAndOff(direction, off, false);
        }
    }

    public void setUpdateDatumPoint(int point) {
        if (bubbleLayout != null) {
            // Passes the bubble's current measured size, which stays zero until the bubble has
            // been measured, for example by getHeight.
            bubbleLayout.setUpdateDatumPoint(bubbleLayout.getMeasuredWidth(), bubbleLayout.getMeasuredHeight(), point);
        }
    }

    public int getHeight() {
        int h = 0;
        if (bubbleLayout != null) {
            // UNSPECIFIED on both axes lets the bubble report its natural size with no parent
            // limit, so the height is available before layout. If initView has not run, the method
            // returns 0.
            bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h = bubbleLayout.getMeasuredHeight();
        }
        return h;
    }

    @Override
    public void initListener() {

    }

    public void setDataTransformDeviceData(DataTransformDeviceData dataTransformDeviceData) {
        transformDeviceData = dataTransformDeviceData;
    }

    /**
     * Boxed from the primitive field; it stays 0 until an updateInfo call with a data source
     * stores an id.
     */
    public Long getUId() {
        return uId;
    }
}
