/*
 * Handles a KickedEvent on the home screen. When the event carries an account entry, it logs the
 * kick and shows the token-expired dialog for that account on the activity. It then reports the
 * kick through the ReportHandler instance. Events without an account entry are ignored.
 */
package unnamed;

import app.cylania.home.HomeActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.helper.ReportHandler;
import app.cylania.videoclass.module.KickedEvent;

import com.velmerel.account.entity.AccountEntry;

import io.reactivex.rxjava3.functions.Consumer;

public final class KickedEventConsumer implements Consumer {
    public final HomeActivity activity;

    public KickedEventConsumer(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public void accept(Object event) {
        // The cast throws ClassCastException for any other event type.
        KickedEvent kickedEvent = (KickedEvent) event;
        if (kickedEvent.getAccountEntry() != null) {
            LogUtils.i("HomeActivity", "setKickedEvent----killed");
            AccountEntry accountEntry = kickedEvent.getAccountEntry();
            HomeActivity homeActivity = this.activity;
            ActivityManager.showTokenExpiredDialog(homeActivity, accountEntry);
            ReportHandler.Companion.getInstance().reportAccountKicked(homeActivity, kickedEvent.getAccountEntry());
        }
    }
}
