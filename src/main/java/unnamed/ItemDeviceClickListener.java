package unnamed;

import android.view.View;
import android.widget.ImageView;

import app.cylania.base.ViewHolder;
import app.cylania.course.SchoolEntity;
import app.cylania.course.widget.switchMechanism.SwitchMechanismAdapter;
import app.cylania.utils.DialogUtils;
import app.cylania.videoclass.adapter.MoreToolsAdapter;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.CoursewarePreviewView;
import app.cylania.videoclass.view.register.RegisterListAdapter;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.widget.view.MoreToolsDialog;

/**
 * Row and button clicks, chosen by kind:
 * 1 a courseware thumbnail selects its page, 2 the button of the countdown dialog stops the
 * countdown and confirms, 3 a "more tools" item is passed to the tools listener, 4 the device icon
 * of a roster row asks for the device details, 5 a school row of the switch list is selected.
 */
public final class ItemDeviceClickListener implements View.OnClickListener {
    private final Object owner;
    private final Object item;
    private final int kind;
    private final Object extra;

    public ItemDeviceClickListener(Object owner, Object item, int kind, Object extra) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                ((CoursewarePreviewView) owner).onItemClick(((ViewHolder) item).getAdapterPosition());
                break;
            case 2: {
                ((RxTimer) owner).cancel();
                DialogUtils.IDialogBtnListener listener = (DialogUtils.IDialogBtnListener) item;
                if (listener != null) {
                    listener.onSure();
                }
                break;
            }
            case 3: {
                MoreToolsAdapter adapter = (MoreToolsAdapter) owner;
                MoreToolsDialog.ItemUiData data = (MoreToolsDialog.ItemUiData) item;
                if (adapter.listener != null) {
                    adapter.listener.onItemClick(false, data.getIndexId(), ((ViewHolder) extra).itemView);
                }
                break;
            }
            case 4: {
                RegisterListAdapter adapter = (RegisterListAdapter) owner;
                if (adapter.mCallback != null) {
                    adapter.mCallback.onDeviceDetails((ImageView) item, (UserData) extra);
                }
                break;
            }
            default: {
                SwitchMechanismAdapter adapter = (SwitchMechanismAdapter) owner;
                if (adapter.callback != null) {
                    adapter.callback.onSelectedItem(((ViewHolder) item).getAdapterPosition(), (SchoolEntity) extra);
                }
                break;
            }
        }
    }
}
