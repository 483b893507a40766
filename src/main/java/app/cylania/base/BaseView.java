/*
 * Callbacks a presenter calls on its view for geolocation, update info, audit failure, network
 * loss and completion.
 */
package app.cylania.base;

import app.cylania.account.entry.UpdateInfo;
import app.cylania.videoclass.module.GeoBean;

public interface BaseView {
	void auditStateFail();

	void getGeo(GeoBean geoBean);

	void getUpdateInfoSuccess(UpdateInfo updateInfo);

	void netWorkUnavailable();

	void onComplete();
}
