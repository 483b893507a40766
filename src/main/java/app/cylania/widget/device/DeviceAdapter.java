/*
 * Binds each DeviceItemInfo to one row of vclass_item_device_layout, putting its key into
 * tvDeviceName and its value into tvDeviceValue, in the order of the list it is given.
 */
package app.cylania.widget.device;

import app.cylania.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DeviceAdapter extends BaseQuickAdapter<DeviceItemInfo, BaseViewHolder> {
    public DeviceAdapter() {
        super(R.layout.vclass_item_device_layout);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, DeviceItemInfo deviceItemInfo) {
        baseViewHolder.setText(R.id.tvDeviceName,deviceItemInfo.key);
        baseViewHolder.setText(R.id.tvDeviceValue,deviceItemInfo.value);
    }


}
