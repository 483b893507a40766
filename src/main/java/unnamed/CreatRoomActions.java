/*
 * Opens one of several web pages for a room layout each time an RxJava stream emits; the emitted
 * item itself is ignored. The action code fixed at construction picks the page. Everything else is
 * read from the layout when the item arrives: its permissions for the statistics, report and
 * points URLs, its actionBean for the two materials pages, and its context to start activities.
 * Report and points show a toast instead when their URL is empty, and both materials pages do
 * nothing when actionBean is null.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.OTActionBean;
import app.cylania.course.widget.room.CreatRoomLayout;
import app.cylania.utils.LanguageUtil;
import app.cylania.utils.LocalWebUtil;
import app.cylania.utils.ToastUtils;
import app.cylania.web.activity.WebViewActivity;
import app.cylania.workspace.ui.GeneralWebViewActivity;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CreatRoomActions implements Consumer {
    /**
     * Cases 0 to 3 each open their own page; any other value, negative ones included, falls to the
     * default case and opens review materials.
     */
    public final int action;
    /**
     * Read anew on each emission, so changes to its permissions or actionBean take effect from the
     * next item on.
     */
    public final CreatRoomLayout layout;

    public CreatRoomActions(CreatRoomLayout creatRoomLayout, int action) {
        this.action = action;
        this.layout = creatRoomLayout;
    }

    /**
     * UnsupportedEncodingException is declared only because of URLEncoder.encode with the charset
     * name "UTF-8", which every Java platform must support.
     */
    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) throws UnsupportedEncodingException {
        String splicingH5BaseParametersNoSchoolId;
        int action = this.action;
        CreatRoomLayout creatRoomLayout = this.layout;
        // 0: statistics, 1: preview materials, 2: interactive report, 3: points, otherwise review materials
        switch (action) {
            case 0:
                String statisticUrl = creatRoomLayout.permissions != null ? creatRoomLayout.permissions.getStatisticUrl() : null;
                // The builder returned for the URL and the "&language=" key gets the current
                // language appended, so the page opens in the app's language.
                StringBuilder statisticBuilder = LogFormat.newBuilder(statisticUrl, "&language=");
                statisticBuilder.append(LanguageUtil.getCurrentLanguage());
                String statisticPage = statisticBuilder.toString();
                // The page type is passed as its ordinal; only the title, URL and type differ
                // between the three WebViewActivity cases.
                WebViewActivity.startWebViewActivity(creatRoomLayout.context, creatRoomLayout.context.getString(R.string.lesson_statistic), statisticPage, WebViewActivity.PageType.STATISTIC.ordinal());
                return;
            case 1:
                OTActionBean oTActionBean = creatRoomLayout.actionBean;
                if (oTActionBean != null) {
                    // Builds the local asset URL from the bean's murl, passes it through the
                    // shared H5 parameter helper, then adds folderType=7 and the home command
                    // URL-encoded as q so its special characters survive inside the query.
                    splicingH5BaseParametersNoSchoolId = ConstantUtils.splicingH5BaseParametersNoSchoolId("file:///android_asset/web/webapp/mobileHome/" + oTActionBean.getMurl()) + ("&folderType=7&q=" + URLEncoder.encode(LocalWebUtil.transformHomeAppCommand(), "UTF-8"));
                    Intent intent = new Intent(creatRoomLayout.context, GeneralWebViewActivity.class);
                    intent.putExtra("workspace_url", splicingH5BaseParametersNoSchoolId);
                    intent.putExtra("workspace_name", creatRoomLayout.context.getString(R.string.lesson_preview_materials));
                    // The bean's own flag decides whether the opened page shows a header.
                    intent.putExtra("workspace_show_head", oTActionBean.getShowHeader());
                    creatRoomLayout.context.startActivity(intent);
                    return;
                }
                return;
            case 2:
                String reportUrl = creatRoomLayout.permissions != null ? creatRoomLayout.permissions.getReportUrl() : null;
                // TextUtils.isEmpty treats both null and "" as missing, so a null permissions
                // object and a blank URL both end in the toast.
                if (TextUtils.isEmpty(reportUrl)) {
                    ToastUtils.show(creatRoomLayout.context.getString(R.string.no_interactive_report));
                } else {
                    StringBuilder reportBuilder = LogFormat.newBuilder(reportUrl, "&language=");
                    reportBuilder.append(LanguageUtil.getCurrentLanguage());
                    String reportPage = reportBuilder.toString();
                    WebViewActivity.startWebViewActivity(creatRoomLayout.context, creatRoomLayout.context.getString(R.string.interactive_report), reportPage, WebViewActivity.PageType.REPORT.ordinal());
                }
                return;
            case 3:
                String integralUrl = creatRoomLayout.permissions != null ? creatRoomLayout.permissions.getIntegralUrl() : null;
                // Mirrors the report case with the points URL, its toast text and page type GRADE.
                if (TextUtils.isEmpty(integralUrl)) {
                    ToastUtils.show(creatRoomLayout.context.getString(R.string.no_view_points));
                } else {
                    StringBuilder integralBuilder = LogFormat.newBuilder(integralUrl, "&language=");
                    integralBuilder.append(LanguageUtil.getCurrentLanguage());
                    String integralPage = integralBuilder.toString();
                    WebViewActivity.startWebViewActivity(creatRoomLayout.context, creatRoomLayout.context.getString(R.string.view_points), integralPage, WebViewActivity.PageType.GRADE.ordinal());
                }
                return;
            default:
                OTActionBean reviewActionBean = creatRoomLayout.actionBean;
                if (reviewActionBean != null) {
                    // Identical to the preview case except for folderType=8 and the review
                    // materials title.
                    splicingH5BaseParametersNoSchoolId = ConstantUtils.splicingH5BaseParametersNoSchoolId("file:///android_asset/web/webapp/mobileHome/" + reviewActionBean.getMurl()) + ("&folderType=8&q=" + URLEncoder.encode(LocalWebUtil.transformHomeAppCommand(), "UTF-8"));
                    Intent reviewIntent = new Intent(creatRoomLayout.context, GeneralWebViewActivity.class);
                    reviewIntent.putExtra("workspace_url", splicingH5BaseParametersNoSchoolId);
                    reviewIntent.putExtra("workspace_name", creatRoomLayout.context.getString(R.string.lesson_review_materials));
                    reviewIntent.putExtra("workspace_show_head", reviewActionBean.getShowHeader());
                    creatRoomLayout.context.startActivity(reviewIntent);
                    return;
                }
                return;
        }
    }
}
