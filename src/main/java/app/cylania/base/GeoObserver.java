package app.cylania.base;

import app.cylania.videoclass.module.GeoBean;

/**
 * Hands the user's location from the server to the presenter's view while it is still attached.
 */
public final class GeoObserver extends BaseObserver<BaseDataEntity<GeoBean>> {
    private final BasePresenter<?> presenter;

    public GeoObserver(BasePresenter<?> presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(BaseDataEntity<GeoBean> response) {
        if (response != null && presenter.isUnbind() && presenter.getView() != null) {
            presenter.getView().getGeo(response.response);
        }
    }
}
