/*
 * A FrameLayout of playback controls for an ExoPlayer Player, with two layouts: audio for
 * CLASS_IN_EXO_AUDIO_UI and video for every other scenario. A Player set through setPlayer gets
 * componentListener as its event listener. updateTimeline computes duration and ad markers and
 * then calls updateProgress. updateProgress refreshes the position text and time bar, then reposts
 * itself while playback continues. Touch handling turns horizontal drags into a previewed position
 * and quick double taps into play/pause. Single taps and long-press speed changes go to helper
 * objects. The repeat (loop) choice is saved in shared preferences per scenario and reapplied
 * whenever a player is attached.
 */
package app.cylania.widget.exo.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.widget.exo.iml.ExoScenario;
import app.cylania.widget.exo.iml.VideoClassCallback;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ClickListener;
import unnamed.ControlHandler;
import unnamed.LongClickListener;
import unnamed.PlayerControlController;
import unnamed.ProgressUpdateRunnable;

/**
 * The public fields are shared state, read and written by helpers such as PlayerControlController,
 * ProgressUpdateRunnable and the click listeners, which all receive this view in their
 * constructors.
 */
@SuppressWarnings("unused")
public class NeuExoPlayerControlView extends FrameLayout {

    /**
     * Message id that onTouchEvent posts after 200 ms for a single tap; a second release inside
     * that window removes it.
     */
    public static final int HANDLER_WHAT_CLICK = 1;
    /**
     * Lower bound, in ms, for the delay between progress refreshes while playing; copied into
     * timeBarMinUpdateIntervalMs.
     */
    public static final int DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS = 200;
    /**
     * Above this many windows, updateTimeline keeps a single-window time bar even when
     * showMultiWindowTimeBar is set.
     */
    public static final int MAX_WINDOWS_FOR_MULTI_WINDOW_TIME_BAR = 100;
    /**
     * Starting value of showTimeoutMs.
     */
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    static {
        // Registers the ExoPlayer UI module name with ExoPlayerLibraryInfo when the class loads.
        ExoPlayerLibraryInfo.registerModule("goog.exo.ui");
    }

    public final PlayerControlController controller;
    public final ComponentListener componentListener;

    public final CopyOnWriteArrayList<VisibilityListener> visibilityListeners;

    /**
     * formatter writes into formatBuilder, and every time text (position, duration, drag preview)
     * is formatted through this one pair, so it must only be used on the main thread.
     */
    public final Formatter formatter;
    /**
     * period and window are reusable scratch objects that Timeline.getPeriod and getWindow fill
     * in, so updateTimeline allocates nothing per window.
     */
    public final Timeline.Period period;
    public final Timeline.Window window;
    public final StringBuilder formatBuilder;
    /**
     * Posted with postDelayed by updateProgress and removed before each repost and on detach, so
     * only one pending refresh exists at a time.
     */
    public final ProgressUpdateRunnable updateProgressAction;

    @Nullable public final TextView durationView;
    @Nullable public final TextView breakTextView;
    @Nullable public final TextView positionView;
    @Nullable public final TextView speedView;
    /**
     * Set from R.id.tbControlProgress in the constructor; it stays null if the layout has no such
     * view.
     */
    @Nullable public DefaultTimeBar timeBar = null;
    @Nullable public final ImageView playPauseView;
    @Nullable public final ImageView centerPlayView;
    /**
     * Fades the whole view's alpha from 0 to 1 over 500 ms; showBottomBar plays it forward and
     * hideBottomBar reverses it. It is nulled on detach and rebuilt on attach.
     */
    public ObjectAnimator bottomBarAnimator = null;
    public boolean bottomBarShown = true;

    @Nullable
    public final ImageView screenView;


    @Nullable public Player player;
    public boolean isPositionTextHidden;
    public int showTimeoutMs;
    /**
     * Total duration, in ms, of the windows on the time bar as last computed by updateTimeline;
     * used to scale and clamp drag previews.
     */
    public long durationMs = 0;
    public final int timeBarMinUpdateIntervalMs;
    public boolean showMultiWindowTimeBar;
    public boolean isMultiWindowTimeBar;
    /**
     * Sum of the durations of the windows before the current one when the multi-window bar is on,
     * otherwise 0; updateProgress adds it to the content position so the bar shows a position
     * across all windows.
     */
    public long windowOffsetMs;
    public boolean[] playedAdGroups;

    public ProgressUpdateListener progressUpdateListener;
    public boolean attachedToWindow;

    /**
     * Can hold more entries than there are markers, because updateTimeline grows it by doubling;
     * the real count is passed to the time bar separately.
     */
    public long[] adGroupTimesMs;
    /**
     * Markers set through setExtraAdGroupMarkers, appended after the timeline's own ad groups;
     * both arrays always have the same length.
     */
    public long[] extraAdGroupTimesMs;
    public boolean[] extraPlayedAdGroups;

    /**
     * Fixed at construction; selects the layout, which controls are shown, the preference key for
     * repeat mode, and whether touch and visibility changes are honoured.
     */
    public final ExoScenario scenarioLord;

    /**
     * 是否显示全屏图标
     * 显示为true 隐藏为false
     */
    public boolean showMaxScreenIcon = true;


    /**
     * 视频播放器底部回调
     */
    public VideoClassCallback videoClassCallback = null;
    public View speedTipView = null;
    @Nullable
    public TextView speedTipText = null;
    @Nullable
    public ImageView repeatModeIcon = null;


    public NeuExoPlayerControlView(Context context, ExoScenario scenarioLord) {
        this(context, null, scenarioLord);
    }

    public NeuExoPlayerControlView(Context context, @Nullable AttributeSet attrs, ExoScenario scenarioLord) {
        this(context, attrs, 0, scenarioLord);
    }

    public NeuExoPlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, ExoScenario scenarioLord) {
        this(context, attrs, defStyleAttr, attrs, scenarioLord);
    }

    /**
     * Initialisation order matters: the layout must be inflated before any findViewById, and
     * componentListener must exist before it is attached as a click or time-bar listener.
     */
    public NeuExoPlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        @Nullable AttributeSet playbackAttrs, ExoScenario scenarioLord) {
        super(context, attrs, defStyleAttr);
        this.scenarioLord = scenarioLord;
        // Any scenario other than CLASS_IN_EXO_AUDIO_UI, including null, gets the video layout.
        int controllerLayoutId = scenarioLord == ExoScenario.CLASS_IN_EXO_AUDIO_UI ? R.layout.vclass_audio_player_control_view
            : R.layout.vclass_video_player_control_view;

        showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
        timeBarMinUpdateIntervalMs = DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS;

        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        componentListener = new ComponentListener(this);
        visibilityListeners = new CopyOnWriteArrayList<>();
        period = new Timeline.Period();
        window = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        adGroupTimesMs = new long[0];
        playedAdGroups = new boolean[0];
        extraAdGroupTimesMs = new long[0];
        extraPlayedAdGroups = new boolean[0];
        updateProgressAction = new ProgressUpdateRunnable(this, 5);
        durationView = findViewById(R.id.tvControlDuration);
        breakTextView = findViewById(R.id.tvControlBreak);
        positionView = findViewById(R.id.tvControlPosition);

        speedView = findViewById(R.id.tvControlSpeed);
        if (speedView != null) {
            speedView.setOnClickListener(componentListener);
        }

        DefaultTimeBar customTimeBar = findViewById(R.id.tbControlProgress);
        if (customTimeBar != null) {
            timeBar = customTimeBar;
        }
        timeBar.addListener(componentListener);
        playPauseView = findViewById(R.id.ivControlPlay);
        playPauseView.setOnClickListener(componentListener);

        // The centre play button is built in code rather than inflated: a 64dp square centred in
        // the frame. Because it is added after the inflated layout, FrameLayout draws it above the
        // other children. It starts GONE until updatePlayButtons shows it.
        centerPlayView = new ImageView(context);
        LayoutParams params = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_64), (int) context.getResources().getDimension(R.dimen.dp_64));
        params.gravity = Gravity.CENTER;
        centerPlayView.setLayoutParams(params);
        centerPlayView.setVisibility(GONE);
        centerPlayView.setImageResource(R.drawable.ic_player_center_stop);
        this.addView(centerPlayView);
        centerPlayView.setOnClickListener(componentListener);

        screenView = findViewById(R.id.ivMaxOrMinScreen);
        controller = new PlayerControlController(this);
        controller.animationEnabled = true;
        visibilityEnabled = true;
        speedTipView = findViewById(R.id.llSpeedTip);
        ImageView speedImg = findViewById(R.id.ivSpeed);
        speedTipText = findViewById(R.id.tvSpeed);
        repeatModeIcon = findViewById(R.id.imgPlayType);
        // The field starts null, so this always builds the fade animator here; onAttachedToWindow
        // rebuilds it with the same check after a detach has cleared it.
        if (bottomBarAnimator == null) {
            bottomBarAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            bottomBarAnimator.setDuration(500);
        }
        setOnLongClickListener(new LongClickListener(4, this, scenarioLord));

        // 课堂内场景不展示播放循环按钮
        if (repeatModeIcon != null) {
            if (scenarioLord == ExoScenario.CLASS_IN_EXO_VIDEO_UI || scenarioLord == ExoScenario.CLASS_IN_EXO_AUDIO_UI || scenarioLord == ExoScenario.CLASS_IN_EXO_NO_UI) {
                repeatModeIcon.setVisibility(GONE);
            }
            // No player exists yet at this point, so this only sets the loop icon from the saved
            // preference and writes the same value back.
            setPlayerRepeatMode(getPlayerRepeatMode());
            repeatModeIcon.setOnClickListener(new ClickListener(this, 27));
        }
    }

    /**
     * 切换循环播放状态
     */
    public static void toggleRepeatMode(NeuExoPlayerControlView view) {
        // Toggles repeat mode: a player that currently repeats in any mode is passed true and
        // switched off, and one that is off is passed false and switched to mode 1. The new choice
        // is also saved for the scenario. Does nothing when no player is attached.
        Player player = view.player;
        if (player != null) {
            view.setPlayerRepeatMode(player.getRepeatMode() != Player.REPEAT_MODE_OFF);
        }
    }

    /**
     * Reads the saved loop choice for the four scenarios with their own preference key; true means
     * no looping. Any other scenario, a null scenario, or a missing key gives true.
     */
    private boolean getPlayerRepeatMode() {
        boolean result = true;
        ExoScenario scenario = scenarioLord;
        if (scenario != null) {
            switch (scenario) {
                case CLOUD_EXO:
                    result = NewSpUtils.getBoolean(ConstantUtils.SP_CLOUD_PLAYERTYPE, true);
                    break;
                case TASK_EXO:
                    result = NewSpUtils.getBoolean(ConstantUtils.SP_TASK_PLAYERTYPE, true);
                    break;
                case PLAYBACK_EXO:
                    result = NewSpUtils.getBoolean(ConstantUtils.SP_PLAYBACK_PLAYERTYPE, true);
                    break;
                case PLAY_VIDEO_EXO:
                    result = NewSpUtils.getBoolean(ConstantUtils.SP_PLAYVIDEO_PLAYERTYPE, true);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * mode true sets Player.REPEAT_MODE_OFF (0) and false sets REPEAT_MODE_ONE (1), so the current
     * item replays. The icon is updated and the choice saved even with no player, and other
     * scenarios save nothing.
     */
    private void setPlayerRepeatMode(boolean mode) {
        if (player != null) {
            player.setRepeatMode(!mode ? 1 : 0);
        }
        if (repeatModeIcon != null) {
            repeatModeIcon.setImageResource(mode ? R.drawable.ic_video_player_state_default : R.drawable.ic_video_player_state_loop);
        }
        ExoScenario scenario = scenarioLord;
        if (scenario != null) {
            switch (scenario) {
                case CLOUD_EXO:
                    NewSpUtils.saveData(ConstantUtils.SP_CLOUD_PLAYERTYPE, mode);
                    break;
                case TASK_EXO:
                    NewSpUtils.saveData(ConstantUtils.SP_TASK_PLAYERTYPE, mode);
                    break;
                case PLAYBACK_EXO:
                    NewSpUtils.saveData(ConstantUtils.SP_PLAYBACK_PLAYERTYPE, mode);
                    break;
                case PLAY_VIDEO_EXO:
                    NewSpUtils.saveData(ConstantUtils.SP_PLAYVIDEO_PLAYERTYPE, mode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 为外部 View 设置本控件的点击监听
     */
    public void addOnClickListener(View view) {
        // Routes the view's clicks to componentListener, the same handler as the built-in
        // controls, replacing any click listener it already had; null views are ignored.
        if (view != null) {
            view.setOnClickListener(componentListener);
        }
    }

    /**
     * Clears every click listener on the view, not only one set by addOnClickListener.
     */
    public void removeOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }


    /**
     * Adds a {@link VisibilityListener}.
     *
     * @param listener The listener to be notified about visibility changes.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public void addVisibilityListener(VisibilityListener listener) {
        // A null listener fails the assertion before anything is added; the copy-on-write list
        // lets it be iterated while listeners are added or removed.
        Assertions.checkNotNull(listener);
        visibilityListeners.add(listener);
    }

    /**
     * Removes a {@link VisibilityListener}.
     *
     * @param listener The listener to be removed.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public void removeVisibilityListener(VisibilityListener listener) {
        visibilityListeners.remove(listener);
    }

    /**
     * Changes only the speed field of the current playback parameters and keeps the rest; without
     * a player it does nothing.
     */
    private void setPlaybackSpeed(float speed) {
        if (player == null) {
            return;
        }
        player.setPlaybackParameters(player.getPlaybackParameters().withSpeed(speed));
    }
    /**
     * Called to process media key events.
     *
     * @param event A key event.
     * @return Whether the key event was handled.
     */
    @SuppressLint("SwitchIntDef")
    @SuppressWarnings("deprecation")
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        // Any of the eight media keys is reported as handled whenever a player is attached,
        // including key-up and repeats that cause no action, so the parent never receives them.
        // With no player, every key is left unhandled.
        int keyCode = event.getKeyCode();

        boolean handled = false;
        if (player != null && (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
            || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
            || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
            || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
            || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Fast-forward and rewind act on every key-down, including auto-repeats while
                // held; the other keys act only on the first key-down (repeat count 0).
                if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    // 快进
                    if (player.getPlaybackState() != Player.STATE_ENDED) {
                        player.seekForward();
                        if (progressUpdateListener != null) {
                            long position = player.getCurrentPosition();
                            progressUpdateListener.onPlayingEnd(position, player.isPlaying());
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    // 快退
                    player.seekBack();
                } else if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            togglePlayPause(player);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            // Mirrors togglePlayPause's start branch: an idle player is prepared,
                            // an ended one goes back to the current item's default position, since
                            // C.TIME_UNSET means default position. It then plays, but unlike
                            // togglePlayPause it does not call videoClassCallback.
                            int state = player.getPlaybackState();
                            if (state == Player.STATE_IDLE) {
                                player.prepare();
                            } else if (state == Player.STATE_ENDED) {
                                player.seekTo(player.getCurrentMediaItemIndex(), C.TIME_UNSET);
                            }
                            player.play();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            player.pause();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            player.seekToPrevious();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            player.seekToNext();
                            break;
                        default:
                            break;
                    }
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * 播放暂停状态切换
     *
     * @param  player 播放器
     */
    public final void togglePlayPause(Player player) {
        // Starts playback when the player is idle, ended, or not set to play when ready; otherwise
        // it pauses. videoClassCallback, if set, hears onPlay or onPause after the player call.
        // The player must not be null.
        int state = player.getPlaybackState();
        if (state == Player.STATE_IDLE
            || state == Player.STATE_ENDED
            || !player.getPlayWhenReady()) {
            //开始播放
            if (state == Player.STATE_IDLE) {
                player.prepare();
            } else if (state == Player.STATE_ENDED) {
                player.seekTo(player.getCurrentMediaItemIndex(), C.TIME_UNSET);
            }
            player.play();
            if (videoClassCallback != null) {
                videoClassCallback.onPlay();
            }
        } else {
            //暂停播放
            player.pause();
            if (videoClassCallback != null) {
                videoClassCallback.onPause();
            }
        }
    }

    /**
     * 判断播放状态
     */
    public final boolean isPlayingNow() {
        // True while playWhenReady is set and the state is BUFFERING or READY, so a buffering
        // player counts as playing and the pause icon shows.
        return player != null && player.getPlaybackState() != Player.STATE_ENDED
            && (player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady());
    }

    public final void updatePlayButtons() {
        // Does nothing while this view is not VISIBLE or not attached; onAttachedToWindow, show
        // and setPlayer call it again once that changes.
        if (isVisible() && attachedToWindow) {
            ExoScenario scenarioLord = this.scenarioLord;
            if (playPauseView != null) {
                if (scenarioLord == ExoScenario.CLASS_IN_EXO_AUDIO_UI) {
                    if (isPlayingNow()) {
                        playPauseView.setImageResource(R.drawable.ic_audio_player_pause);
                    }else {
                        playPauseView.setImageResource(R.drawable.ic_audio_player_play);
                    }
                }else {
                    if (isPlayingNow()) {
                        playPauseView.setImageResource(R.drawable.course_video_pause_white);
                    }else {
                        playPauseView.setImageResource(R.drawable.course_video_play_white);
                    }
                }

            }
            // The centre button is never touched in the audio scenario. In the others it hides
            // while playing and shows with the play icon otherwise.
            if (centerPlayView != null && scenarioLord != ExoScenario.CLASS_IN_EXO_AUDIO_UI) {
                if (isPlayingNow()) {
                    centerPlayView.setImageResource(R.drawable.ic_player_center_stop);
                    centerPlayView.setVisibility(View.GONE);
                }else {
                    centerPlayView.setVisibility(View.VISIBLE);
                    centerPlayView.setImageResource(R.drawable.ic_player_center_play);
                }
            }
        }
    }

    /**
     * 刷新播放进度，拖动过程中不刷新
     */
    public final void updateProgress() {
        // Skipped while touchDeltaX is nonzero, so a periodic refresh does not overwrite the drag
        // preview that onTouchEvent draws on the time bar and position text.
        if (isVisible() && attachedToWindow && touchDeltaX == 0) {
            Player player = this.player;
            long currentPosition;
            long position = 0;
            long bufferedPosition;
            if (player != null) {
                currentPosition = player.getCurrentPosition();
                // Two positions are kept: currentPosition is the raw player position, and position
                // is the content position plus windowOffsetMs, as shown on the bar. Both, with the
                // buffered position, go to onProgressUpdate.
                position = windowOffsetMs + player.getContentPosition();
                bufferedPosition = windowOffsetMs + player.getContentBufferedPosition();
            } else {
                currentPosition = 0;
                bufferedPosition = 0;
            }
            if (positionView != null && !isPositionTextHidden) {
                positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
            }
            if (timeBar != null) {
                timeBar.setPosition(position);
                timeBar.setBufferedPosition(bufferedPosition);
            }
            if (progressUpdateListener != null) {
                progressUpdateListener.onProgressUpdate(currentPosition, bufferedPosition, position);
            }

            // Removes any pending refresh first, so calls from several places never stack up more
            // than one posted runnable.
            removeCallbacks(updateProgressAction);
            int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
            if (player != null && player.isPlaying()) {
                // Aims the next refresh at the next whole second of media time. For example,
                // position 12,345 ms gives 1000 − 345 = 655 ms, capped by the bar's preferred
                // delay. At speed 2 that is 327 ms of real time, then held within 200–1000 ms.
                // Speed 0 or below falls back to 1000 ms.
                long mediaTimeDelayMs = Math.min(timeBar != null ? timeBar.getPreferredUpdateDelay() : 1000, 1000 - position % 1000);
                float speed = player.getPlaybackParameters().speed;
                long delayMs = speed > 0 ? (long) (mediaTimeDelayMs / speed) : 1000;
                postDelayed(updateProgressAction, Util.constrainValue(delayMs, timeBarMinUpdateIntervalMs, 1000));
            } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
                postDelayed(updateProgressAction, 1000);
            }
        }
    }

    /**
     * 根据当前时间线刷新时长和广告标记
     */
    public final void updateTimeline() {
        // With no player, duration, markers and progress keep their last values.
        Player player = this.player;
        if (player == null) {
            return;
        }
        boolean multiWindow = false;
        // The multi-window bar is used only when requested, the timeline has at most 100 windows,
        // and every window has a known duration; one unknown duration turns it off.
        if (showMultiWindowTimeBar) {
            Timeline timeline = player.getCurrentTimeline();
            if (timeline.getWindowCount() <= MAX_WINDOWS_FOR_MULTI_WINDOW_TIME_BAR) {
                multiWindow = true;
                int windowCount = timeline.getWindowCount();
                for (int i = 0; i < windowCount; i++) {
                    if (timeline.getWindow(i, window).durationUs == C.TIME_UNSET) {
                        multiWindow = false;
                        break;
                    }
                }
            }
        }
        isMultiWindowTimeBar = multiWindow;
        long durationUs = 0;
        windowOffsetMs = 0;
        Timeline timeline = player.getCurrentTimeline();
        int adGroupCount = 0;
        if (!timeline.isEmpty()) {
            int currentWindowIndex = player.getCurrentMediaItemIndex();
            // With a single-window bar only the current window is scanned. With the multi-window
            // bar, the windows are scanned in order and durationUs builds up their total.
            // windowOffsetMs captures the running total when the loop reaches the current window.
            int firstWindowIndex = isMultiWindowTimeBar ? 0 : currentWindowIndex;
            int lastWindowIndex = isMultiWindowTimeBar ? timeline.getWindowCount() - 1 : currentWindowIndex;
            for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                if (i == currentWindowIndex) {
                    windowOffsetMs = Util.usToMs(durationUs);
                }
                timeline.getWindow(i, window);
                // A window with unknown duration ends the scan, so the duration covers only the
                // windows before it; this cannot happen in multi-window mode, which the assertion
                // checks.
                if (window.durationUs == C.TIME_UNSET) {
                    Assertions.checkState(!isMultiWindowTimeBar);
                    break;
                }
                for (int periodIndex = window.firstPeriodIndex; periodIndex <= window.lastPeriodIndex; periodIndex++) {
                    timeline.getPeriod(periodIndex, period);
                    int removedGroups = period.getRemovedAdGroupCount();
                    int totalGroups = period.getAdGroupCount();
                    // Ad groups already removed from the period are skipped. A group at
                    // TIME_END_OF_SOURCE is placed at the period's end, or dropped when that
                    // duration is unknown. Groups before the window start (negative position) are
                    // also dropped.
                    for (int adGroupIndex = removedGroups; adGroupIndex < totalGroups; adGroupIndex++) {
                        long adGroupTimeInPeriodUs = period.getAdGroupTimeUs(adGroupIndex);
                        if (adGroupTimeInPeriodUs == C.TIME_END_OF_SOURCE) {
                            if (period.durationUs == C.TIME_UNSET) {
                                continue;
                            }
                            adGroupTimeInPeriodUs = period.durationUs;
                        }
                        long adGroupTimeInWindowUs = period.getPositionInWindowUs() + adGroupTimeInPeriodUs;
                        if (adGroupTimeInWindowUs >= 0) {
                            if (adGroupCount == adGroupTimesMs.length) {
                                // Capacity grows by doubling from 0: 1, 2, 4, 8 and so on.
                                // playedAdGroups is resized in step so both arrays keep the same
                                // length.
                                int newLength = adGroupTimesMs.length == 0 ? 1 : adGroupTimesMs.length * 2;
                                adGroupTimesMs = Arrays.copyOf(adGroupTimesMs, newLength);
                                playedAdGroups = Arrays.copyOf(playedAdGroups, newLength);
                            }
                            // The marker time is the position within its own window plus the
                            // durations of the earlier scanned windows, so markers line up on the
                            // combined bar.
                            adGroupTimesMs[adGroupCount] = Util.usToMs(adGroupTimeInWindowUs + durationUs);
                            playedAdGroups[adGroupCount] = period.hasPlayedAdGroup(adGroupIndex);
                            adGroupCount++;
                        }
                    }
                }
                durationUs += window.durationUs;
            }
        }
        long durationMs = Util.usToMs(durationUs);
        this.durationMs = durationMs;
        if (durationView != null) {
            durationView.setText(Util.getStringForTime(formatBuilder, formatter, durationMs));
        }
        if (timeBar != null) {
            timeBar.setDuration(durationMs);
            int extraAdGroupCount = extraAdGroupTimesMs.length;
            int totalAdGroupCount = adGroupCount + extraAdGroupCount;
            // Extra markers are copied in after the timeline's own markers. The arrays are
            // enlarged only when the total exceeds the capacity, and the time bar reads just the
            // first totalAdGroupCount entries.
            if (totalAdGroupCount > adGroupTimesMs.length) {
                adGroupTimesMs = Arrays.copyOf(adGroupTimesMs, totalAdGroupCount);
                playedAdGroups = Arrays.copyOf(playedAdGroups, totalAdGroupCount);
            }
            System.arraycopy(extraAdGroupTimesMs, 0, adGroupTimesMs, adGroupCount, extraAdGroupCount);
            System.arraycopy(extraPlayedAdGroups, 0, playedAdGroups, adGroupCount, extraAdGroupCount);
            timeBar.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, totalAdGroupCount);
        }
        // Ends with a progress refresh so the position is redrawn against the new duration.
        updateProgress();
    }


    // View implementation

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Media keys are offered to dispatchMediaKeyEvent first; only keys it leaves unhandled
        // reach normal view dispatch.
        return dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Horizontal drag distance in pixels since ACTION_DOWN, and 0 while a long-press speed change
     * is active; while it is nonzero, updateProgress skips its refresh.
     */
    public long touchDeltaX = 0;
    public long startPositionMs = 0;
    public int windowIndexAtTouch = 0;
    /**
     * Milliseconds of media per pixel of view width, fixed at ACTION_DOWN from durationMs and the
     * current width.
     */
    public float pixelsToMsRatio = 0;
    public boolean draggableDisable = false; // 禁止拖动
    public boolean disableBrowser = false; // 禁止浏览器打开连接
    public boolean speedControlDisable = false; // 禁止调速
    public boolean onTouchDisable = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.debugI("NeuExoPlayerControlView", "dispatchTouchEvent event=" + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Lays out the controller's controlView to fill this view's whole bounds whenever this
        // view is laid out.
        if (controller.controlView != null) {
            controller.controlView.layout(
                0, 0, right - left, bottom - top);
        }
    }

    /**
     * Created on the main looper, so single-tap messages posted from onTouchEvent are handled on
     * the UI thread.
     */
    public final ControlHandler clickHandler = new ControlHandler(this, Looper.getMainLooper(), 0);
    public long lastClickTimeMs = 0;
    /**
     * Speed applied when a long-press speed gesture is released; reset to 1 after every ACTION_UP,
     * together with isLongPressSpeed.
     */
    public float pendingSpeed = 1f;
    public boolean isLongPressSpeed = false;
    public float touchStartX = 0;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling runs only when onTouchDisable is true and the scenario is one of the five
        // listed; in every other case the event is refused at once with false.
        if (!onTouchDisable || (scenarioLord != ExoScenario.TASK_EXO && scenarioLord != ExoScenario.PLAYBACK_EXO
            && scenarioLord != ExoScenario.PLAY_VIDEO_EXO && scenarioLord != ExoScenario.CLOUD_EXO
            && scenarioLord != ExoScenario.CLASS_IN_EXO_VIDEO_UI)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                event.getY();
                if (player != null) {
                    startPositionMs = player.getCurrentPosition();
                    windowIndexAtTouch = player.getCurrentMediaItemIndex();
                    // For example, a duration of 600,000 ms across a width of 1,200 px gives 500
                    // ms per pixel. The ratio is not recomputed if the player is null at
                    // ACTION_DOWN.
                    pixelsToMsRatio = durationMs * 1f / getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggableDisable) {
                    break;
                }
                float currentX = event.getX();
                event.getY();
                if (isLongPressSpeed) {
                    touchDeltaX = 0;
                    // 不处理
                } else {
                    // With 500 ms per pixel, dragging 100 px right from 30,000 ms previews 80,000
                    // ms. The result is clamped to the range 0 to durationMs and shown only on the
                    // time bar and position text.
                    touchDeltaX = (long) (currentX - touchStartX);
                    if (timeBar != null) {
                        long newPositionMs = (long) (startPositionMs + touchDeltaX * pixelsToMsRatio);
                        newPositionMs = newPositionMs < 0 ? 0 : (newPositionMs > durationMs ? durationMs : newPositionMs);
                        timeBar.setPosition(newPositionMs);
                        if (positionView != null) {
                            positionView.setText(Util.getStringForTime(formatBuilder, formatter, newPositionMs));
                        }
                    }
                    // A rightward drag while the bottom bar is hidden fades it back in and
                    // re-enables its controls.
                    if (!bottomBarShown && touchDeltaX > 0) {
                        bottomBarShown = true;
                        showBottomBar();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 200 ms of the previous recorded release counts as a double tap.
                // It cancels the pending single-tap message and toggles play/pause. The timestamp
                // is then cleared so a third quick tap starts a new pair.
                if (System.currentTimeMillis() - lastClickTimeMs < 200 && !isLongPressSpeed) {
                    clickHandler.removeMessages(HANDLER_WHAT_CLICK);
                    // double click
                    if (player != null) {
                        togglePlayPause(player);
                    }
                    lastClickTimeMs = 0;
                } else {
                    lastClickTimeMs = System.currentTimeMillis();
                    // onclick
                    if (isLongPressSpeed) {
                        // Ending a long-press speed gesture applies pendingSpeed to the player and
                        // updates the speed tip and label; the tap is not posted as a click.
                        if (player != null) {
                            player.setPlaybackSpeed(pendingSpeed);
                            windowIndexAtTouch = player.getCurrentMediaItemIndex();
                        }
                        setSpeedTosTip();
                    } else {
                        // The single-tap action is deferred by 200 ms so that a second tap can
                        // still cancel it.
                        clickHandler.sendEmptyMessageDelayed(HANDLER_WHAT_CLICK, 200);
                    }
                }
                isLongPressSpeed = false;
                pendingSpeed = 1f;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels and nulls the animator, so it is rebuilt here before
        // showBottomBar or hideBottomBar can use it again after reattaching.
        if (bottomBarAnimator == null) {
            bottomBarAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            bottomBarAnimator.setDuration(500);
        }
        controller.playerControlView.addOnLayoutChangeListener(controller.layoutChangeListener);
        // Must be set before the updates below, because updatePlayButtons and updateProgress
        // return early while it is false.
        attachedToWindow = true;
        if (isFullyVisible()) {
            controller.updateAll();
        }
        updatePlayButtons();
        updateTimeline();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bottomBarAnimator != null) {
            bottomBarAnimator.cancel();
            bottomBarAnimator = null;
        }
        controller.playerControlView.removeOnLayoutChangeListener(controller.layoutChangeListener);
        attachedToWindow = false;
        // Stops the self-reposting progress refresh and the controller's pending hide callbacks,
        // so no timed work outlives the window attachment.
        removeCallbacks(updateProgressAction);
        controller.removeHideCallbacks();
    }

    /**
     * Returns whether the controller is currently fully visible.
     */
    public boolean isFullyVisible() {
        // Fully visible means the controller's uxState is 0 and its player control view is
        // VISIBLE.
        return controller.uxState == 0 && controller.playerControlView.isVisible();
    }

    /** Returns whether the controller is currently visible. */
    public boolean isVisible() {
        return (getVisibility() == VISIBLE);
    }

    /** Shows the controller. */
    public void show() {
        // Only when the controller's view is not already visible: make it visible, refresh buttons
        // and timeline, and move focus to the play button. The controller's own show runs in every
        // case.
        NeuExoPlayerControlView view = controller.playerControlView;
        if (!view.isVisible()) {
            view.setVisibility(VISIBLE);
            view.updatePlayButtons();
            view.updateTimeline();
            View playView = view.playPauseView;
            if (playView != null) {
                playView.requestFocus();
            }
        }
        controller.show();
    }

    /** Hides the controller, animated when animations are enabled. */
    public void hide() {
        int state = controller.uxState;
        // Does nothing when uxState is already 2 or 3. Otherwise pending hide callbacks are
        // cleared, and then state 2 is set directly, or one of the controller's hide animators
        // runs, chosen by whether uxState is 1.
        if (state != 3 && state != 2) {
            controller.removeHideCallbacks();
            if (!controller.animationEnabled) {
                controller.setUxState(2);
            } else if (controller.uxState == 1) {
                controller.hideMainBarAnimator.start();
            } else {
                controller.hideAllBarsAnimator.start();
            }
        }
    }

    /** Hides the controller without animation. */
    public void hideImmediately() {
        int state = controller.uxState;
        // Same guard as hide, but always sets uxState 2 at once without any animator.
        if (state != 3 && state != 2) {
            controller.removeHideCallbacks();
            controller.setUxState(2);
        }
    }

    // ----------公开 API-------------//
    @Nullable
    public Player getPlayer() {
        return player;
    }


    public TextView getDurationView() {
        return durationView;
    }

    public TextView getPositionView() {
        return positionView;
    }

    public TextView getTvControlSpeed() {
        return speedView;
    }

    public TextView getTvControlBreak() {
        return breakTextView;
    }

    public ImageView getIvControlPlay() {
        return playPauseView;
    }

    public ImageView getCenterPlay() {
        return centerPlayView;
    }

    public ImageView getIvScreen() {
        return screenView;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    /**
     * A new timeout is pushed to the controller right away only when fully visible; otherwise it
     * is just stored.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (isFullyVisible()) {
            controller.updateAll();
        }
    }

    public DefaultTimeBar getTimeBar() {
        return timeBar;
    }

    /**
     * Sets the {@link Player} to control.
     *
     * @param player The {@link Player} to control, or {@code null} to detach the current player. Only
     *     players which are accessed on the main thread are supported.
     */
    public void setPlayer(@Nullable Player player) {
        // Both the caller and the player's application looper must be the main looper, because the
        // refresh runnable, the handler and the listener callbacks all touch views.
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkArgument(
            player == null || player.getApplicationLooper() == Looper.getMainLooper());
        // Setting the same player again is a no-op. Otherwise componentListener moves from the old
        // player to the new one, and the saved loop preference is applied to the new player.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
            setPlayerRepeatMode(getPlayerRepeatMode());
        }
        updatePlayButtons();
        updateTimeline();
    }


    /**
     * Sets the listener to be notified about updates to the visible progress.
     *
     * @param listener The listener to be notified about updates.
     */
    public void setProgressUpdateListener(@Nullable ProgressUpdateListener listener) {
        this.progressUpdateListener = listener;
    }

    /**
     * Sets whether the time bar should show a separate bar for each window.
     *
     * @param showMultiWindowTimeBar Whether to show a separate bar for each window.
     */
    @SuppressWarnings("deprecation")
    public void setShowMultiWindowTimeBar(boolean showMultiWindowTimeBar) {
        this.showMultiWindowTimeBar = showMultiWindowTimeBar;
        updateTimeline();
    }


    /**
     * Sets extra ad group markers shown on the time bar.
     *
     * @param extraAdGroupTimesMs The millisecond timestamps of the extra ad markers to show, or
     *     {@code null} to show no extra ad markers.
     * @param extraPlayedAdGroups Whether each ad has been played. Must have the same length as
     *     {@code extraAdGroupTimesMs} when that is not {@code null}.
     */
    public void setExtraAdGroupMarkers(@Nullable long[] extraAdGroupTimesMs, @Nullable boolean[] extraPlayedAdGroups) {
        // Passing null clears the extra markers. Otherwise both arrays must be non-null and of
        // equal length, and the given arrays are kept as passed, not copied. updateTimeline then
        // redraws the bar.
        if (extraAdGroupTimesMs == null) {
            this.extraAdGroupTimesMs = new long[0];
            this.extraPlayedAdGroups = new boolean[0];
        } else {
            boolean[] playedGroups = Assertions.checkNotNull(extraPlayedAdGroups);
            Assertions.checkArgument(extraAdGroupTimesMs.length == playedGroups.length);
            this.extraAdGroupTimesMs = extraAdGroupTimesMs;
            this.extraPlayedAdGroups = playedGroups;
        }
        updateTimeline();
    }

    /**
     * 记录是否显示全屏图标
     * @param showMaxScreenIcon 是否显示全屏图标
     */
    public void updateMaxScreenIcon(boolean showMaxScreenIcon) {
        // Only stores the flag; isFullScreen reports its inverse, so hiding the full-screen icon
        // means full screen.
        this.showMaxScreenIcon = showMaxScreenIcon;
    }

    public void setVideoClassCallback(VideoClassCallback videoClassCallback) {
        this.videoClassCallback = videoClassCallback;
    }

    /**
     * 是否禁用拖动功能
     * @param disable true为禁用拖动 false不禁用
     */
    public void setDraggableDisable(boolean disable) {
        // Also turns the time bar's own seeking off or on; showBottomBar keeps honouring this flag
        // when it re-enables the bar.
        this.draggableDisable = disable;
        if (timeBar != null) {
            timeBar.setEnabled(!disable);
        }
    }

    /**
     * 是否禁止浏览器打开文件连接
     */
    public boolean isDisableBrowser() {
        return disableBrowser;
    }

    /**
     * 设置浏览器是否可用
     * @param disable true 禁用，false开放
     */
    public void setDisableBrowser(boolean disable) {
        this.disableBrowser = disable;
    }

    /**
     * 是否禁用拖动功能
     */
    public boolean isDraggableDisable() {
        return draggableDisable;
    }

    public void setSpeedControlDisable(boolean speedControlDisable) {
        this.speedControlDisable = speedControlDisable;
    }

    public boolean isSpeedControlDisable() {
        return speedControlDisable;
    }

    /**
     * 设置触摸事件处理开关，为true时在支持的场景中处理触摸
     */
    public void setOnTouchDisable(boolean disable) {
        this.onTouchDisable = disable;
    }

    /**
     *
     * @param speed    例如：1x
     */
    public void setPlaySpeedStr(String speed){
        if (speedView != null) {
            speedView.setText(speed);
        }
    }
    /**
     * Picks a label by exact float match; 0.5, 0.75, 1.25, 1.5, 1.75, 2 and 3 each have their own
     * string. Every other value, 1.0 included, falls back to R.string.speed_7. All these values
     * are exact in binary, so == comparison works.
     */
    public void setPlaySpeedStr(float speed){
        Context context = getContext();
        if(context != null){
            String speedText = context.getString(R.string.speed_7);
            if (speed == 0.5f) {
                speedText = context.getString(R.string.speed_1);
            } else if (speed == 0.75f) {
                speedText = context.getString(R.string.speed_2);
            } else if (speed == 1.25f) {
                speedText = context.getString(R.string.speed_3);
            } else if (speed == 1.5f) {
                speedText = context.getString(R.string.speed_4);
            } else if (speed == 1.75f) {
                speedText = context.getString(R.string.speed_5);
            } else if (speed == 2f) {
                speedText = context.getString(R.string.speed_6);
            } else if (speed == 3f) {
                speedText = context.getString(R.string.speed_8);
            }
            if (speedView != null) {
                speedView.setText(speedText);
            }
        }
    }
    /**
     * 底部获取是否全屏
     * @return true全屏；false不全屏
     */
    public boolean isFullScreen(){
        return !showMaxScreenIcon;
    }

    /**
     * A callback which receives progress updates.
     */
    public interface ProgressUpdateListener {

        /**
         * Called with the current position and playing state.
         *
         * @param position      current position, it's in milliseconds.
         * @param isPlayingEnd  whether the player is playing.
         */
        void onPlayingEnd(long position, boolean isPlayingEnd);

        /**
         * Called when speed is clicked.
         */
        void onSpeedClick();

        /**
         * position is the raw player position, bufferedPosition includes windowOffsetMs, and
         * contentPosition is the position shown on the time bar.
         */
        void onProgressUpdate(long position, long bufferedPosition, long contentPosition);
    }

    @Deprecated
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    /**
     * Set to true in the constructor and never changed afterwards.
     */
    public final boolean visibilityEnabled;

    /**
     * 根据当前倍速更新倍速提示
     */
    public void setSpeedTosTip() {
        // Shows the speed tip only when the speed differs from 1, fills in its text with the
        // speed, and updates the speed label; with no player nothing changes.
        if (player != null) {
            float speed = player.getPlaybackParameters().speed;
            if (speed != 1) {
                if (speedTipView != null) {
                    speedTipView.setVisibility(VISIBLE);
                }
            } else {
                if (speedTipView != null) {
                    speedTipView.setVisibility(GONE);
                }
            }
            String text = getContext().getString(R.string.tos_player_speed_tip, "" + speed);
            setPlaySpeedStr(speed);
            if (speedTipText != null) {
                speedTipText.setText(text);
            }
        }
    }


    /**
     * Disables the bottom controls first, then fades this whole view out by running the alpha
     * animator in reverse; nothing happens with the animator while it is null after detach.
     */
    public void hideBottomBar() {
        if (playPauseView != null) {
            playPauseView.setEnabled(false);
        }

        if (speedView != null) {
            speedView.setEnabled(false);
        }

        if (screenView != null) {
            screenView.setEnabled(false);
        }

        if (timeBar != null) {
            timeBar.setEnabled(false);
        }
        if (bottomBarAnimator != null) {
            bottomBarAnimator.reverse();
        }
    }

    /**
     * Fades back in and re-enables the controls. The time bar stays disabled if dragging is
     * disabled.
     */
    public void showBottomBar() {
        bottomBarAnimator.start();
        if (playPauseView != null) {
            playPauseView.setEnabled(true);
        }

        if (speedView != null) {
            speedView.setEnabled(true);
        }

        if (screenView != null) {
            screenView.setEnabled(true);
        }

        if (timeBar != null) {
            timeBar.setEnabled(!draggableDisable);
        }
    }

    /**
     * 伴音场景始终可见；其它场景只在设为可见或教师角色时才改变可见性
     */
    @Override
    public void setVisibility(int visibility) {
        // Any request other than VISIBLE, such as GONE or INVISIBLE, is dropped for non-teacher
        // roles, so only teachers can hide the controls outside the audio scenario.
        if (scenarioLord != null && scenarioLord == ExoScenario.CLASS_IN_EXO_AUDIO_UI) {
            super.setVisibility(View.VISIBLE);
        } else if (visibility == View.VISIBLE || ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
            super.setVisibility(visibility);
        }
    }
}
