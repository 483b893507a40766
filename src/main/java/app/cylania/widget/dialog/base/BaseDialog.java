/*
 * Keeps named BaseLayerDialog instances in a raw HashMap keyed by string, so a screen can fetch,
 * add, remove and dismiss them as a group. On a miss, getDialog falls back to createNewDialog
 * without storing its result. The base createNewDialog returns null.
 */
package app.cylania.widget.dialog.base;

import android.view.View;

import java.util.HashMap;
import java.util.Set;

public class BaseDialog {

    public final HashMap dialogs = new HashMap<>();
    
    public BaseDialog() {
        dialogs.clear();
    }

    /**
     * A key that already holds a non-null dialog keeps it, and the new dialog is dropped.
     */
    public void addDialog(String key, BaseLayerDialog dialog) {
        if (dialogs.get(key) == null) {
            dialogs.put(key, dialog);
        }
    }

    /**
     * Dismisses each stored dialog with type GONE before emptying the map.
     */
    public void clear() {
        if (dialogs.size() > 0) {
            Set strings=dialogs.keySet();
            for (Object string : strings) {
                BaseLayerDialog dialog = (BaseLayerDialog)dialogs.get(string);
                if (dialog != null) {
                    dialog.dismiss(View.GONE);
                }
            }
            dialogs.clear();
        }
    }

    public BaseLayerDialog createNewDialog(String key) {
        return null;
    }
    
    public BaseLayerDialog getDialog(String key) {
        BaseLayerDialog dialog = (BaseLayerDialog) dialogs.get(key);
        if (dialog == null) {
            return createNewDialog(key);
        }
        return dialog;
    }
    
    public void removeDialog(String key) {
        dialogs.remove(key);
    }
}
