/*
 * Handles a tap on a roster row's set-assistant icon. A viewer with a student or invigilator role
 * only gets the click recorded. Anyone else gets a confirmation dialog, whose buttons are handled
 * by SetAssistantDialogListener through the adapter and row user held here.
 */
package app.cylania.videoclass.adapter;

import android.view.View;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.DialogUtils;
import app.cylania.videoclass.module.UserData;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SetAssistantClickListener implements View.OnClickListener {

    public final StudentListAdapter adapter;
    public final UserData data;

    public SetAssistantClickListener(StudentListAdapter studentListAdapter, UserData data) {
        this.adapter = studentListAdapter;
        this.data = data;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (ConstantUtils.isStudentOrInvigilator(adapter.roleType)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The dialog is stored on the adapter so that setRoleType and removeAll can dismiss it
        // later.
        adapter.dialog = DialogUtils.showRightBtnDialog(adapter.context, "", AndroidApiAdapter.INSTANCE.getString(R.string.vclass_setass_user),
                "", "", new SetAssistantDialogListener(this));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
