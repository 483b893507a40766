package app.cylania.base;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

import app.cylania.utils.LogUtils;

/**
 * Configuration listener of a {@link BaseMvpActivity}: records a new orientation and marks the
 * change, so the next onResume does not attach the presenter again.
 */
public final class ActivityOrientationConsumer implements Consumer<Configuration> {
    private final BaseMvpActivity<?, ?> activity;

    public ActivityOrientationConsumer(BaseMvpActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Configuration newConfig) {
        if (newConfig.orientation != activity.orientation) {
            LogUtils.i(activity.tag, "onConfigurationChanged->orientation: " + newConfig.orientation);
            activity.orientation = newConfig.orientation;
            activity.isConfiguration = true;
        }
    }
}
