package app.cylania.videoclass;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

/**
 * A web view that keeps every address and script it is given, in order. A class page gets its
 * messages so, and a later one (a member's stage, the teacher's repeated chat message) replaces
 * the only one that ShadowWebView keeps, even within the tap that sent the awaited one.
 */
@Implements(WebView.class)
public class PageMessages extends ShadowWebView {
    private final List<String> given = new CopyOnWriteArrayList<>();

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        given.add(url);
        super.loadUrl(url, headers);
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        given.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** The first address or script that this web view (under a test with this shadow) was given holding part, or null. */
    public static String find(WebView web, String part) {
        for (String m : ((PageMessages) Shadow.extract(web)).given) if (m.contains(part)) return m;
        return null;
    }
}
