/*
 * Single-method callback that receives a View to act on.
 */
package app.cylania.widget.floatview.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
