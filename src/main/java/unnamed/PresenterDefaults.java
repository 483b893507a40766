package unnamed;

import app.cylania.account.entry.UpdateInfo;
import app.cylania.base.BaseView;
import app.cylania.videoclass.module.GeoBean;

/**
 * The default bodies of the BaseView callbacks. A view that does not react to one of these
 * results leaves it to these, which ignore it.
 */
public final class PresenterDefaults {
    private PresenterDefaults() {
    }

    public static void auditStateFail(BaseView view) {
    }

    public static void getGeo(BaseView view, GeoBean geoBean) {
    }

    public static void getUpdateInfoSuccess(BaseView view, UpdateInfo updateInfo) {
    }

    public static void netWorkUnavailable(BaseView view) {
    }

    public static void onComplete(BaseView view) {
    }
}
