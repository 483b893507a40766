/*
 * Full-screen video player screen. initView reads playback options from the launching intent's
 * extras and takes an event listener out of ActivityManager's shared data, which can be read only
 * once. It then builds a NeuMedia3PlayerManager for the chosen scenario around the layout's player
 * view. initListener uses the button fields that initView assigns, so it depends on initView
 * running first. Pause, resume and destroy are passed on to the player manager, and the status and
 * navigation bars are set up for immersive display with no base title bar.
 */
package app.cylania.cloudstorage.outclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.BaseActivity;
import app.cylania.base.bar.interf.IBarSetting;
import app.cylania.databinding.CloudVideoPlayingActivityBinding;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.LogUtils;
import app.cylania.widget.exo.NeuMedia3PlayerManager;
import app.cylania.widget.exo.base.NeuMedia3PlayerView;
import app.cylania.widget.exo.iml.ExoScenario;
import app.cylania.widget.exo.iml.IPlayerEventListener;
import app.cylania.workspace.ui.OutClassBrowserActivity;

import org.jetbrains.annotations.NotNull;

public class CloudPlayingActivity extends BaseActivity<CloudVideoPlayingActivityBinding> {
    private static final String TAG = "CloudPlayingActivity";

    /**
     * The defaults here hold only when there are no extras; with extras, getString without a
     * default returns null for an absent key, so playFileName and playUrl can end up null.
     */
    public String playFileName = "";
    public String playUrl = "";
    public String playWebUrl = null;
    public boolean playRecord = false;

    public NeuMedia3PlayerManager playerManager;
    public NeuMedia3PlayerView playerView;
    public ImageView closeButton;
    public ImageView browserButton;
    public IPlayerEventListener playerEventListener = null;


    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    @Override
    public void initView() {
        super.initView();

        String playerType = ConstantUtils.SP_CLOUD_PLAYERTYPE;
        long playStartProgress = 0;
        boolean showWatermark = false;
        boolean isDraggableDisable = false;
        boolean isSpeedControlDisable = false;
        boolean isDisableBrowser = false;

        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString with a default returns that default for a missing or null value, so
            // playerType is never null when it reaches the equals checks below.
            playerType = extras.getString(ConstantUtils.SP_PLAYER_TYPE, ConstantUtils.SP_CLOUD_PLAYERTYPE);
            playFileName = extras.getString("play_file_name");
            playUrl = extras.getString("play_url");
            playWebUrl = extras.getString("play_web_url");
            playRecord = extras.getBoolean("play_record", false);
            showWatermark = extras.getBoolean("play_show_watermark", false);
            playStartProgress = extras.getLong("play_start_progress", 0);
            isDraggableDisable = extras.getBoolean("play_is_draggable_disable", false);
            isSpeedControlDisable = extras.getBoolean("play_is_speed_control_disable", false);
            isDisableBrowser = extras.getBoolean("play_is_disable_browser", false);

            // The listener is removed right after it is read, so a later launch cannot pick up the
            // same object; a stored value of another type fails this cast with ClassCastException.
            playerEventListener = (IPlayerEventListener) ActivityManager.instance().getData("play_listener");
            ActivityManager.instance().removeData("play_listener");

            LogUtils.i(TAG, "initView playTitle:%s\n" +
                            "playUrl:%s\n" +
                            "playWebUrl:%s\n" +
                            "playRecord:%s, showWatermark:%s, progress:%s, draggableDisable:%s, speedControlDisable:%s, disableBrowser:%s,",
                    playFileName, playUrl, playWebUrl, playRecord, showWatermark, playStartProgress, isDraggableDisable, isSpeedControlDisable, isDisableBrowser);
        } else {
            LogUtils.i(TAG, "initView data is null");
        }

        binding.waterMark.setVisibility(showWatermark ? View.VISIBLE : View.GONE);

        ((TextView) findViewById(R.id.tvTitle)).setText(playFileName);
        closeButton = findViewById(R.id.ivClose);
        browserButton = findViewById(R.id.ivBrowser);
        // The browser button is made visible only when a web URL came in and the browser is not
        // disabled; otherwise its visibility stays as the layout sets it.
        if (playWebUrl != null && !isDisableBrowser) {
            browserButton.setVisibility(View.VISIBLE);
        }
        playerView = findViewById(R.id.player_view);
        // Any player type that matches none of the three checks, including the cloud default,
        // falls back to CLOUD_EXO.
        ExoScenario scenario = ExoScenario.CLOUD_EXO;
        if (playerType.equals(ConstantUtils.SP_TASK_PLAYERTYPE)) {
            scenario = ExoScenario.TASK_EXO;
        } else if (playerType.equals(ConstantUtils.SP_PLAYBACK_PLAYERTYPE)) {
            scenario = ExoScenario.PLAYBACK_EXO;
        } else if (playerType.equals(ConstantUtils.SP_PLAYVIDEO_PLAYERTYPE)) {
            scenario = ExoScenario.PLAY_VIDEO_EXO;
        }
        playerManager = new NeuMedia3PlayerManager(this, scenario, false);
        playerManager.initPlayerManager(playerView, playUrl, playRecord);
        // The start position from the extras, 0 when absent, is applied right after the player is
        // set up with playUrl and playRecord.
        playerManager.seekTo(playStartProgress);
        playerManager.addPlayerEventListener(playerEventListener);
        playerView.setControllerHideOnTouch(true);
        playerView.setOnTouchDisable(true);
        playerView.setSpeedControlDisable(isSpeedControlDisable);
        playerView.setSpeedControlButtonDisable(isSpeedControlDisable);
        playerView.setDraggableDisable(isDraggableDisable);
    }


    @Override
    public void initListener() {
        super.initListener();
        // finish leads to onPause with isFinishing true, which clears playerEventListener.
        closeButton.setOnClickListener(v -> finish());
        // The same recording's web page, in the app's browser.
        browserButton.setOnClickListener(v -> startActivity(new Intent(this, OutClassBrowserActivity.class)
                .putExtra("workspace_url", playWebUrl).putExtra("workspace_name", playFileName)));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerManager != null) {
            playerManager.onPausePlayer();
        }
        // playerEventListener is cleared only when the activity is finishing; a plain pause, such
        // as switching apps, keeps it for when playback resumes.
        if (isFinishing()) {
            playerEventListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerManager != null) {
            playerManager.onResumePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerManager != null) {
            playerManager.onDestroyPlayer();
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void initStatusNavigationBar(@NotNull IBarSetting setting) {
        super.initStatusNavigationBar(setting);
        // The status bar is made transparent with light-on-dark font mode off, and the navigation
        // bar is colored and then hidden.
        setting.immersive();
        setting.setStatusBarFontMode(false);
        setting.setStatusBarColor(android.R.color.transparent);
        setting.setNavigationBarColor(R.color.color_2D2E33);
        setting.hiddenNavigationBar();
    }


    @Override
    public boolean isHideSystemBars() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.cloud_video_playing_activity;
    }

    @Override
    public boolean useBaseTitleBar() {
        return false;
    }

    @Override
    public boolean useBaseStatusAndTitleBar() {
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i(TAG, "onConfigurationChanged orientation = %d", newConfig.orientation);
    }
}
