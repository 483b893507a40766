/*
 * Dispatches device callbacks. changeInfo copies a DeviceEntity's device type onto the matching
 * user in the class user data and asks the register list to refresh that user. remove dismisses
 * whatever DeviceInfoManager was supplied through setDeviceInfoManager.
 */
package app.cylania.videoclass.control.classdata;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.iml.OnDeviceDataChangeIml;
import app.cylania.videoclass.control.registerList.RegisterListManager;
import app.cylania.videoclass.module.DeviceEntity;
import app.cylania.videoclass.module.UserData;
import app.cylania.widget.device.DeviceInfoManager;

import org.jetbrains.annotations.NotNull;

/**
 * @ClassName ClassDeviceDataChangeManager
 * @Description 设备回调进行业务分发处理
 */
public class ClassDeviceDataChangeManager implements OnDeviceDataChangeIml {

    public DeviceInfoManager mDeviceInfoManager;

    @Override
    public void changeInfo(long uid, @NotNull DeviceEntity bean) {
        if (ClassDataManager.Companion.getInstance().getMDataTransformUserData() != null) {
            DataTransformUserData dataTransformUserData = ClassDataManager.Companion.getInstance().getMDataTransformUserData();
            UserData userById = dataTransformUserData.getUserDataById(uid);
            if (null != userById) {
                userById.setDeviceType(bean.getDeviceType());
                dataTransformUserData.updataData(uid, userById);
            }
            // This runs even when no user matched the uid, so refreshDevice can receive null.
            RegisterListManager.Companion.getInstance().refreshDevice(userById);
        }
    }

    @Override
    public void remove(long uid) {
        // The uid is not used; any removal dismisses the current manager if one is set.
        if (mDeviceInfoManager != null) {
            mDeviceInfoManager.dismiss();
        }
    }

    public void unSeleceted(UserData userData) {
        // Only logs the user; no state changes.
        LogUtils.i("AA", "隐藏dialog--unSeleceted=" + userData);
    }

    public void setDeviceInfoManager(DeviceInfoManager manager) {
        mDeviceInfoManager = manager;
    }

}
