/*
 * Returns the NKViewOffsetHelper kept in the view's nk_view_offset_helper tag, creating and
 * storing one on first call so later calls reuse it.
 */
package app.cylania.utils.Keyboard;

import android.view.View;

import androidx.annotation.NonNull;

import app.cylania.R;

public class NKViewHelper {

    public static NKViewOffsetHelper getOrCreateOffsetHelper(@NonNull View view) {
        Object obj = view.getTag(R.id.nk_view_offset_helper);
        if (obj instanceof NKViewOffsetHelper) {
            return (NKViewOffsetHelper) obj;
        }
        NKViewOffsetHelper NKViewOffsetHelper = new NKViewOffsetHelper(view);
        view.setTag(R.id.nk_view_offset_helper, NKViewOffsetHelper);
        return NKViewOffsetHelper;
    }
}
