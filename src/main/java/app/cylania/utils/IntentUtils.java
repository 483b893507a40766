package app.cylania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.cylania.workspace.ui.GeneralWebViewActivity;

/**
 * Screens opened by intent.
 */
public class IntentUtils {

    /**
     * Shows a web page with a title in the app's web screen.
     */
    public static void webView(Context context, String url, String title) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("workspace_url", url);
        intent.putExtra("workspace_name", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
