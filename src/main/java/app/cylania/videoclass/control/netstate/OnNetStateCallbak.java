/*
 * Callback that opens a network-state tip for a NetStateLayout state with its message text.
 */
package app.cylania.videoclass.control.netstate;

import app.cylania.videoclass.view.NetStateLayout;

public interface OnNetStateCallbak {
    /**
     * 打开提示
     */
    void open(NetStateLayout.NetState state, String netStateTip);
}
