/*
 * Dialog with a title, a scrollable list of SpecialBean messages and up to two buttons. initView
 * finds the views, hooks the button listeners and creates an empty adapter; setSpecialClick then
 * shares one ISpecialClick between dialog and adapter, which the listeners read when tapped.
 * setMsgs replaces and addMsgs appends rows, then scroll toward the end. dismiss nulls every view
 * and callback, so the setters that touch views only work between initView and dismiss.
 */
package app.cylania.videoclass.control.message;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.base.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SpecialMsgDialog extends BaseDialog {
    public ISpecialClick  specialClick;
    public TextView       titleView;
    public Button         negButton;
    public Button         posButton;
    public View           divider;
    public RecyclerView   messageList;
    public SpecialMsgAdapter messageAdapter;

    public SpecialMsgDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vclass_special_layout;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.specialTitle);
        messageList = findViewById(R.id.specialMsg);
        negButton = findViewById(R.id.specialNeg);
        posButton = findViewById(R.id.specialPos);
        divider = findViewById(R.id.specialLine);

        negButton.setOnClickListener(new SureClickListener(this));
        posButton.setOnClickListener(new CancelClickListener(this));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(manager);
        // Until this runs the adapter is null, which is why setMsgs and addMsgs return early when
        // it is missing.
        messageAdapter = new SpecialMsgAdapter(getContext(), R.layout.vclass_special_item_layout, new ArrayList<>());
        messageList.setAdapter(messageAdapter);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * clearDatas then setDatas replaces all rows; beans must not be null, since its size picks the
     * scroll target, e.g. 3 beans scroll to position 3.
     */
    public void setMsgs(ArrayList<SpecialBean> beans) {
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.clearDatas();
        messageAdapter.setDatas(beans);
        if (messageList != null) {
            messageList.smoothScrollToPosition(beans.size());
        }
    }

    /**
     * The scroll target is the adapter's total after appending, e.g. 2 existing rows plus 3 new
     * ones give position 5.
     */
    public void addMsgs(ArrayList<SpecialBean> beans) {
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.addDatas(beans);
        List<SpecialBean> datas = messageAdapter.getDatas();
        if (messageList != null) {
            messageList.smoothScrollToPosition(datas.size());
        }
    }

    public void setNegText(String text) {
        negButton.setText(text);
    }

    public void setPosText(String text) {
        posButton.setText(text);
    }

    /**
     * negButton is always shown; posButton and divider only when role is greater than 1, e.g. role
     * 2 shows both buttons, role 0 or 1 only negButton.
     */
    public void setShowBtn(int role) {
        negButton.setVisibility(View.VISIBLE);
        if (role > 1) {
            posButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            posButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the rows and drops view, adapter and callback references before the base dismiss;
     * after it, the view setters would hit null fields, while setMsgs and addMsgs return early.
     */
    @Override
    public void dismiss() {
        titleView = null;
        if (messageList != null) {
            messageList.removeAllViews();
            messageList = null;
        }
        negButton = null;
        posButton = null;
        divider = null;
        specialClick = null;
        if (messageAdapter != null) {
            messageAdapter.clearDatas();
            messageAdapter.specialClick = null;
            messageAdapter = null;
        }
        super.dismiss();
    }

    /**
     * If the adapter does not exist yet, only the dialog keeps the callback, and row taps stay
     * unreported because initView creates the adapter without one.
     */
    public void setSpecialClick(ISpecialClick specialClick) {
        this.specialClick = specialClick;
        if (messageAdapter != null) {
            messageAdapter.specialClick = specialClick;
        }
    }

    /**
     * onSure is fired by negButton, onCancel by posButton and onItem by a tapped row.
     */
    public interface ISpecialClick {
        void onSure();

        void onCancel();

        void onItem(SpecialBean bean);
    }

    public static class SpecialBean {
        public String key;
        public String value;
        public long   time;
    }
}
