/*
 * Forwards each click to a shared Listener and passes along the fixed callbackId, so one Listener
 * can tell many views' clicks apart by id.
 */
package app.cylania.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    public final Listener listener;
    public final int callbackId;

    public OnClickListener(Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(View view) {
        // The id given at construction is passed on unchanged with the clicked view.
        listener._internalCallbackOnClick(callbackId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int callbackId, View view);
    }
}
