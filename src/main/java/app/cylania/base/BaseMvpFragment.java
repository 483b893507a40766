/*
 * Fragment counterpart of the MVP base: getBasePresenter supplies the presenter, initView attaches
 * it, every onResume re-attaches it and onDestroy detaches it. The BaseView callbacks forward to
 * PresenterDefaults, and three of the five are final.
 */
package app.cylania.base;

import androidx.databinding.ViewDataBinding;

import app.cylania.account.entry.UpdateInfo;
import app.cylania.videoclass.module.GeoBean;

import unnamed.PresenterDefaults;

public abstract class BaseMvpFragment<P extends BasePresenter, VBD extends ViewDataBinding> extends BaseFragment<VBD> implements BaseView {
  protected P presenter;

  @Override
  public final void getUpdateInfoSuccess(UpdateInfo updateInfo) {
    PresenterDefaults.getUpdateInfoSuccess(this, updateInfo);
  }

  @Override
  public final void getGeo(GeoBean bean) {
    PresenterDefaults.getGeo(this, bean);
  }

  @Override
  public final void auditStateFail() {
    PresenterDefaults.auditStateFail(this);
  }

  @Override
  public void netWorkUnavailable() {
    PresenterDefaults.netWorkUnavailable(this);
  }

  @Override
  public void onComplete() {
    PresenterDefaults.onComplete(this);
  }

  @Override
  public void initView() {
    super.initView();
    this.presenter = this.getBasePresenter();
    // No null check is made here, so getBasePresenter must return a presenter.
    presenter.attach(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(presenter != null) {
      presenter.detach();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if(presenter != null) {
      presenter.attach(this);
    }
  }

  public abstract P getBasePresenter();
}
