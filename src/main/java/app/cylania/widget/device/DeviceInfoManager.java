/*
 * Shows a popup that lists one device's details, looked up by user id. creatView inflates the list
 * layout, attaches a DeviceAdapter and sizes the popup. setDataManger must supply the lookup
 * source before showWindow, which positions the popup and rebuilds the shared items list from the
 * DeviceEntity. The constructor loads the labels from string resources once. dismiss hides the
 * popup, and unBinder clears the views and drops the popup so creatView can build a new one.
 */
package app.cylania.widget.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.utils.StringUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.DataTransformDeviceData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.module.DeviceEntity;

import java.util.ArrayList;

public  class DeviceInfoManager {
    public PopupWindow mPopupWindow;
    public ViewGroup contentView;
    public RecyclerView recyclerView;
    public final Context context;

    /**
     * Reused row list: showWindow clears and refills it on each call, then hands it to the adapter
     * with setNewData.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Five labels (model, system, software version, CPU, GPU) for device types outside the
     * three-row set; modelLabels holds only the first three.
     */
    public final ArrayList fullLabels;
    public final ArrayList modelLabels;

    public DeviceInfoManager(Context context) {
        this.context = context;
        items.clear();
        modelLabels = new ArrayList();

        modelLabels.add(context.getString(R.string.class_device_model));
        modelLabels.add(context.getString(R.string.class_device_sys));
        modelLabels.add(context.getString(R.string.class_software_version));

        fullLabels = new ArrayList();
        fullLabels.add(context.getString(R.string.class_device_model));
        fullLabels.add(context.getString(R.string.class_device_sys));
        fullLabels.add(context.getString(R.string.class_software_version));
        fullLabels.add(context.getString(R.string.class_sys_cpu));
        fullLabels.add(context.getString(R.string.class_sys_gpu));
    }

    public void creatView(){
        // An existing popup is reused, but the content view, list and adapter are rebuilt on every
        // call.
        if(mPopupWindow == null){
            mPopupWindow = new PopupWindow();
        }

        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vclass_view_deviceinfo_layout, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rlViewDevice);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DeviceAdapter adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);

        // The popup width is half the palette width from the shared ClassInfo: a palette 1200 wide
        // gives a popup 600 wide. The height wraps the list.
        float width = CalculateCourseUtils.Companion.getInstance().getClassInfo().getPaletteWidth() / 2f;
        mPopupWindow.setWidth((int) width);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(contentView);
        // With a background set and outside touch enabled, PopupWindow treats a touch outside the
        // popup as a request to dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public DataTransformDeviceData dataManger;

    public void dismiss(){
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }


    /**
     * Id of the device last passed to showWindow; getUId returns it boxed as a Long.
     */
    public long uId;
    public Long getUId(){
        return uId;
    }
    public void setDataManger(DataTransformDeviceData dataManger) {
        this.dataManger = dataManger;
    }

    /**
     * Shows the popup only if it exists and is not already showing. It then fills items for uid
     * either way and hands them to the list made by creatView.
     */
    public void showWindow(long uid, float viewWidth, View view){
        items.clear();
        // The popup is positioned only when it exists and is hidden; a popup that is already
        // showing keeps its place while its rows are replaced below.
        if(mPopupWindow != null && !mPopupWindow.isShowing()){
            ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
            if(info != null) {
                // The x offset is the class margin plus the caller's view width: a margin of 40
                // and a view width of 300 place the popup at x 340, with y 0.
                float x = info.getMaginLeft() + viewWidth ;
                mPopupWindow.showAtLocation(view, Gravity.LEFT, (int)x, 0);
            }
        }
        this.uId = uid;
        DeviceEntity mdata = dataManger.byIdFindData(uid);
        items.clear();
        LogUtils.i("DeviceInfoManager","updataInfo--"+mdata);
        // When no entity exists for this id, the now-empty list is pushed so rows from an earlier
        // device do not stay on screen.
        if (mdata == null){
            if(recyclerView != null){
                ((DeviceAdapter) recyclerView.getAdapter()).setNewData(items);
            }
            return;
        }
        String model = "";
        // The type code picks a suffix that is appended to the system string: 0, 2, 6 and 7 use
        // device_phone, 1 and 3 use device_ipad, 4 and 5 use device_pc, and any other code leaves
        // it empty.
        if(mdata.getDeviceType() == 0 || mdata.getDeviceType() == 2 || mdata.getDeviceType() == 6 || mdata.getDeviceType() == 7) {
            model = context.getString(R.string.device_phone);
        }

        if(mdata.getDeviceType() ==1 || mdata.getDeviceType() == 3) {
            model = context.getString(R.string.device_ipad);
        }

        if(mdata.getDeviceType() ==4 || mdata.getDeviceType() == 5) {
            model = context.getString(R.string.device_pc);
        }



        // 手机和平板只显示型号、系统、软件版本，其他设备还显示CPU和GPU
        if(mdata.getDeviceType() == 0 || mdata.getDeviceType() == 2 || mdata.getDeviceType() == 3 || mdata.getDeviceType() == 1 || mdata.getDeviceType() ==6||mdata.getDeviceType() ==7 ) {
            // Builds three rows; each index sets a key ending in " ：", its index and a value.
            for (int i = 0; i < modelLabels.size(); i++) {
                DeviceItemInfo info = new DeviceItemInfo();
                if (i == 0) {
                    info.key = modelLabels.get(0) + " ：";
                    info.index = 0;
                    info.value = mdata.getModel();
                }else if (i == 1) {
                    info.index = 1;
                    info.key = modelLabels.get(1) + " ：";
                    // When StringUtils.isEmpty reports the system string as not empty, it is
                    // trimmed before the suffix is added; otherwise getVersion() is used in its
                    // place.
                    if(!StringUtils.isEmpty(mdata.getSystem())){
                        info.value = mdata.getSystem().trim() + model;
                    }else {
                        info.value = mdata.getVersion() + model;
                    }
                }else if (i == 2) {
                    info.key = modelLabels.get(2) + " ：";
                    info.index = 2;
                    info.value = mdata.getAppVersion();
                }
                items.add(info);
            }
        } else {
            // Types 4 and 5, and any code not listed above, take this branch with five rows,
            // adding CPU and GPU.
            for (int i = 0; i < fullLabels.size(); i++) {
                DeviceItemInfo info = new DeviceItemInfo();
                if (i == 0) {
                    info.key = fullLabels.get(0) + " ：";
                    info.index = 0;
                    info.value = mdata.getModel();
                }
                if (i == 1) {
                    info.index = 1;
                    info.key = fullLabels.get(1) + " ：";
                    // In this branch the system string is used untrimmed, with no version
                    // fallback.
                    info.value = mdata.getSystem() + model;
                }
                if (i == 2) {
                    info.key = fullLabels.get(2) + " ：";
                    info.index = 2;
                    info.value = mdata.getAppVersion();
                }
                if (i == 3) {
                    info.key = fullLabels.get(3) + " ：";
                    info.index = 3;
                    info.value = mdata.getCPU();
                }
                if (i == 4) {
                    info.key = fullLabels.get(4) + " ：";
                    info.index = 4;
                    info.value = mdata.getGPU();
                }
                items.add(info);
            }
        }
        // recyclerView stays null until creatView runs; until then the rows are kept in items
        // only.
        if(recyclerView != null){
            ((DeviceAdapter) recyclerView.getAdapter()).setNewData(items);
        }
    }

    /**
     * Clears the inflated views and releases the popup; after this, showWindow shows nothing until
     * creatView runs again, though it still refills items.
     */
    public void unBinder(){
        if(contentView != null){
            contentView.removeAllViews();
            contentView = null;
        }
        if(mPopupWindow != null){
            // The popup is dismissed only when it is showing; the reference is then dropped so
            // that creatView creates a new PopupWindow.
            if(mPopupWindow.isShowing()){
                dismiss();
            }
            mPopupWindow = null;
        }
    }
}
