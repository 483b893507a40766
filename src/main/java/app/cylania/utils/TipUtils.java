/*
 * Shows a text tip by inflating a custom layout with the application context and passing it to
 * ToastUtils.custom, which cancels the previous toast; a null result is skipped.
 */
package app.cylania.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.cylania.R;
import app.cylania.base.AppContext;

public class TipUtils {

    /**
     * 轻量级 不置顶的提示
     */
    public static void showTip(String text) {
        View rootView = LayoutInflater.from(AppContext.getAppContext())
                .inflate(R.layout.base_layout_neuko_toast, null);
        TextView tvText = rootView.findViewById(R.id.tv_text);
        tvText.setText(text);
        Toast toast =  ToastUtils.custom(rootView);
        if (toast != null)  toast.show();
    }
}
