/*
 * Implements the seat callback by calling sendOperationSeat on the SingnalSendHandler instance,
 * with false to close and true to open.
 */
package app.cylania.videoclass.control.obj;

import app.cylania.videoclass.helper.SingnalSendHandler;

public class OnOperationImp implements OnOperationClickCallback {
    @Override
    public void closeSeat() {

        SingnalSendHandler.Companion.getInstance().sendOperationSeat(false);
    }

    @Override
    public void openSeat() {
        SingnalSendHandler.Companion.getInstance().sendOperationSeat(true);

    }
}
