/*
 * Row tap handler made in SpecialMsgAdapter.convert; it reports its bound SpecialBean to the
 * adapter's ISpecialClick.onItem.
 */
package app.cylania.videoclass.control.message;

import android.view.View;

public final class SpecialItemClickListener implements View.OnClickListener {

    public final SpecialMsgAdapter adapter;
    public final SpecialMsgDialog.SpecialBean bean;

    public SpecialItemClickListener(SpecialMsgAdapter adapter, SpecialMsgDialog.SpecialBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time, so a later setSpecialClick applies and a null left by dismiss makes
        // the tap do nothing.
        SpecialMsgDialog.ISpecialClick specialClick = this.adapter.specialClick;
        if (specialClick != null) {
            specialClick.onItem(bean);
        }
    }
}
