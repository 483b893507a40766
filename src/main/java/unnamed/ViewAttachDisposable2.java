/*
 * Links an Observable emitter to a View's attach state: each detach from the window emits
 * RewardListenerCallback.value, and attach is ignored. Disposal unregisters this listener from
 * owner.view, and MainThreadDisposable runs that step on the main thread.
 */
package unnamed;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.MainThreadDisposable;

public final class ViewAttachDisposable2 extends MainThreadDisposable implements View.OnAttachStateChangeListener {
  public ViewAttachDisposable2(
      RewardListenerCallback owner,
      ObservableEmitter emitter) {
    this.owner = owner;
    this.emitter = emitter;
  }

  @Override
  public final void onDispose() {
    ((View) owner.view).removeOnAttachStateChangeListener(this);
  }

  @Override
  public final void onViewAttachedToWindow(View view) {}

  @Override
  public final void onViewDetachedFromWindow(View view) {
    this.emitter.onNext(RewardListenerCallback.value);
  }

  public final RewardListenerCallback owner;
  public final ObservableEmitter emitter;
}
