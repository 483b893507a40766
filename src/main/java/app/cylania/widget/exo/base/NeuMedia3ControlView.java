/*
 * Builds its controls from the inflated exo_player_control_view layout, putting a DefaultTimeBar
 * in place of a placeholder and hiding every button it does not offer. The inner ComponentListener
 * is registered on the player, the time bar, the full-screen and settings buttons and the settings
 * popup, and turns player events into refreshes of the play/pause icon, the duration and the
 * position. updateProgress reposts itself while the view is attached and the player is in any
 * state but ended or idle. Play/pause, seeks, speed and full-screen changes made here go to the
 * list given to setEventListeners, and showing and hiding go to controlViewLayoutManager.
 */
package app.cylania.widget.exo.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.TimeBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.widget.exo.iml.IPlayerEventListener;
import kotlin.Pair;
import unnamed.ControlSettingsAdapter;
import unnamed.ControlViewClickListener;
import unnamed.DispatchRunnable5;
import unnamed.LayoutChangeListener;

/**
 * Player controls on media3: a center play/pause button, a bottom bar with position, time bar,
 * duration, the speed settings and the full-screen button. User actions on the controls are
 * reported to the player event listeners the player manager hands in.
 */
public class NeuMedia3ControlView extends FrameLayout {

    /**
     * Initial value of showTimeoutMs.
     */
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    /**
     * Index of the speed row in settingsAdapter, which is built with that single row.
     */
    private static final int SETTINGS_PLAYBACK_SPEED_POSITION = 0;

    public final NeuMedia3ControlViewLayoutManager controlViewLayoutManager;
    private final ComponentListener componentListener = new ComponentListener();
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending refresh before a new one
     * is posted.
     */
    private final Runnable updateProgressAction = this::updateProgress;
    private final StringBuilder formatBuilder = new StringBuilder();
    /**
     * Shared by every time text; Util.getStringForTime clears the builder on each call before
     * formatting.
     */
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    @Nullable public Player player;
    /**
     * Kept as the caller's list and iterated as it stands at each user action.
     */
    @Nullable private List<IPlayerEventListener> eventListeners;
    @Nullable private PlayerControlView.ProgressUpdateListener progressUpdateListener;

    public final DefaultTimeBar timeBar;
    @Nullable public final TextView positionView;
    @Nullable public final TextView durationView;
    @Nullable public final ImageView playPauseButton;
    @Nullable public final ImageView fullScreenButton;
    @Nullable public final View settingsButton;

    public final RecyclerView settingsView;
    public final PopupWindow settingsWindow;
    public final ControlSettingsAdapter settingsAdapter;
    public final SpeedOptions speedOptions;
    public final int settingsWindowMargin;
    /**
     * False only around the dismiss in displaySettingsWindow, so that dismiss does not restart the
     * hide timer.
     */
    private boolean needToHideBars = true;

    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    private boolean attachedToWindow;
    /**
     * While true, updateProgress leaves the position text and the bar position to the scrub.
     */
    private boolean scrubbing;
    /**
     * controlEnabled gates play/pause, the time bar and the settings button; draggableDisable and
     * speedControlDisable each take away one more control on top of it.
     */
    private boolean controlEnabled = true;
    private boolean draggableDisable;
    private boolean speedControlDisable;
    private boolean isFullScreen;
    /**
     * Shown while full screen; maxScreenIconRes is shown otherwise, and setFullScreenEnabled can
     * replace both.
     */
    private int minScreenIconRes = R.drawable.exo_styled_controls_fullscreen_exit;
    private int maxScreenIconRes = R.drawable.exo_styled_controls_fullscreen_enter;

    public NeuMedia3ControlView(Context context) {
        this(context, null);
    }

    public NeuMedia3ControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NeuMedia3ControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.exo_player_control_view, this);
        // Lets the child buttons take focus before this view does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        Resources resources = context.getResources();

        // The layout holds a placeholder where the time bar goes.
        timeBar = new DefaultTimeBar(context);
        timeBar.setId(R.id.exo_progress);
        View timeBarPlaceholder = findViewById(R.id.exo_progress_placeholder);
        // The bar takes the placeholder's layout params and child index, so it sits where the
        // layout put the placeholder; without a placeholder it is appended to this view.
        if (timeBarPlaceholder != null) {
            timeBar.setLayoutParams(timeBarPlaceholder.getLayoutParams());
            ViewGroup parent = (ViewGroup) timeBarPlaceholder.getParent();
            int timeBarIndex = parent.indexOfChild(timeBarPlaceholder);
            parent.removeView(timeBarPlaceholder);
            parent.addView(timeBar, timeBarIndex);
        } else {
            addView(timeBar);
        }
        timeBar.addListener(componentListener);

        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);
        playPauseButton = findViewById(R.id.exo_play_pause);
        if (playPauseButton != null) {
            // The play/pause button does not use componentListener, whose onClick handles only
            // full screen and settings.
            playPauseButton.setOnClickListener(new ControlViewClickListener(this, 0));
        }
        fullScreenButton = findViewById(R.id.exo_fullscreen);
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(componentListener);
        }
        settingsButton = findViewById(R.id.exo_settings);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(componentListener);
        }
        // Only play/pause, the speed settings and full screen are offered.
        int[] unusedIds = {R.id.exo_prev, R.id.exo_next, R.id.exo_rew, R.id.exo_ffwd, R.id.exo_shuffle,
                R.id.exo_repeat_toggle, R.id.exo_vr, R.id.exo_subtitle, R.id.exo_minimal_fullscreen};
        for (int id : unusedIds) {
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(GONE);
            }
        }

        controlViewLayoutManager = new NeuMedia3ControlViewLayoutManager(this);
        controlViewLayoutManager.setShowButton(playPauseButton, true);
        controlViewLayoutManager.setShowButton(settingsButton, true);
        controlViewLayoutManager.setShowButton(fullScreenButton, true);
        controlViewLayoutManager.setShowButton(findViewById(R.id.exo_bottom_bar), true);

        // The second value of each pair is the speed, and its label is the float followed by X, so
        // 1.5 becomes "1.5X" and 1.0 becomes "1.0X".
        List<Pair<Integer, Float>> speedList = ClassConfigManager.Companion.getDEFAULT_MEDIA_SPEED_LIST();
        String[] speedTexts = new String[speedList.size()];
        float[] speeds = new float[speedList.size()];
        for (int i = 0; i < speedList.size(); i++) {
            speeds[i] = speedList.get(i).getSecond();
            speedTexts[i] = speeds[i] + "X";
        }
        speedOptions = new SpeedOptions(speedTexts, speeds);
        // The settings list has a single row, the playback speed one, with its label and icon.
        settingsAdapter = new ControlSettingsAdapter(this,
                new String[] {resources.getString(R.string.exo_controls_playback_speed)},
                new Drawable[] {ContextCompat.getDrawable(context, R.drawable.exo_styled_controls_speed)});
        settingsWindowMargin = resources.getDimensionPixelSize(R.dimen.exo_settings_offset);
        settingsView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.exo_styled_settings_list, null);
        settingsView.setAdapter(settingsAdapter);
        settingsView.setLayoutManager(new LinearLayoutManager(getContext()));
        settingsWindow = new PopupWindow(settingsView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settingsWindow.setOnDismissListener(componentListener);
        addOnLayoutChangeListener(new LayoutChangeListener(this, 0));
        // Sets the icon before any player is set; Util.shouldShowPlayButton shows play for a null
        // player.
        updatePlayPauseButton();
    }

    /** The speed list is shown in the settings window. */
    public PopupWindow getSpeedDialog() {
        return settingsWindow;
    }

    public void setPlayer(@Nullable Player player) {
        // Passing the same player again returns early, so componentListener is never added to it
        // twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        refreshControls();
    }

    /** The player manager's listeners, told of what the user does on the controls. */
    public void setEventListeners(@Nullable List<IPlayerEventListener> eventListeners) {
        this.eventListeners = eventListeners;
    }

    public void setProgressUpdateListener(@Nullable PlayerControlView.ProgressUpdateListener listener) {
        this.progressUpdateListener = listener;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    /** A timeout of 0 or less keeps the controls shown. */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        // Restarts the hide timer only when the controls are fully shown at this moment.
        if (isFullyVisible()) {
            controlViewLayoutManager.resetHideCallbacks();
        }
    }

    /**
     * Only this view's own visibility; isFullyVisible asks the layout manager instead.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public boolean isFullyVisible() {
        return controlViewLayoutManager.isFullyVisible();
    }

    public void show() {
        controlViewLayoutManager.show();
    }

    public void hide() {
        controlViewLayoutManager.hide();
    }

    public void hideImmediately() {
        controlViewLayoutManager.hideImmediately();
    }

    /** Play/pause button: toggles playback and tells the listeners where it started or paused. */
    public void handleControlClick() {
        Player player = this.player;
        // Ignored without a player, while controls are disabled, or when the player does not offer
        // play/pause.
        if (player == null || !controlEnabled || !player.isCommandAvailable(Player.COMMAND_PLAY_PAUSE)) {
            return;
        }
        controlViewLayoutManager.resetHideCallbacks();
        // The play side also covers a finished player, which restarts from 0, and an idle one,
        // which is prepared before play.
        if (Util.shouldShowPlayButton(player)) {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            } else if (player.getPlaybackState() == Player.STATE_IDLE) {
                player.prepare();
            }
            player.play();
            if (eventListeners != null) {
                for (IPlayerEventListener listener : eventListeners) {
                    // The position, in milliseconds, is read after play or pause was called, once
                    // for each listener.
                    listener.onStartPlay(player.getCurrentPosition());
                }
            }
        } else {
            player.pause();
            if (eventListeners != null) {
                for (IPlayerEventListener listener : eventListeners) {
                    listener.onPause(player.getCurrentPosition());
                }
            }
        }
    }

    /** A row of the settings list was picked: the speed row opens the speed list. */
    public void onSettingViewClicked(int position) {
        if (position == SETTINGS_PLAYBACK_SPEED_POSITION && !speedControlDisable) {
            Player player = this.player;
            // Without a player, the row closest to 1x is checked.
            speedOptions.updateSelectedIndex(player == null ? 1f : player.getPlaybackParameters().speed);
            displaySettingsWindow(speedOptions);
        } else {
            // Any other row, or the speed row while speed control is disabled, only closes the
            // window.
            settingsWindow.dismiss();
        }
    }

    /** A speed the user picked: applied to the player and reported to the listeners. */
    public void setPlaybackSpeed(float speed) {
        Player player = this.player;
        if (player == null || !player.isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH)) {
            return;
        }
        player.setPlaybackSpeed(speed);
        // Listeners only hear speeds that were actually applied to the player.
        if (eventListeners != null) {
            for (IPlayerEventListener listener : eventListeners) {
                listener.changeMediaSpeed(speed);
            }
        }
    }

    /** Keeps the settings window inside this view. */
    public void resizeSettingsWindow() {
        // A measure spec of 0 is UNSPECIFIED with size 0, which gives the list's natural size.
        settingsView.measure(0, 0);
        // For a view 400 px wide with a 20 px margin the width is capped at 360; before this view
        // has a size, the natural width is used.
        int maxWidth = getWidth() - settingsWindowMargin * 2;
        int itemWidth = settingsView.getMeasuredWidth();
        settingsWindow.setWidth(maxWidth > 0 ? Math.min(itemWidth, maxWidth) : itemWidth);
        int maxHeight = getHeight() - settingsWindowMargin * 2;
        int totalHeight = settingsView.getMeasuredHeight();
        settingsWindow.setHeight(maxHeight > 0 ? Math.min(maxHeight, totalHeight) : totalHeight);
    }

    private void displaySettingsWindow(RecyclerView.Adapter<?> adapter) {
        settingsView.setAdapter(adapter);
        resizeSettingsWindow();
        // The dismiss fires onDismiss, and with the flag false it does not restart the hide timer
        // while the window is about to reopen.
        needToHideBars = false;
        settingsWindow.dismiss();
        needToHideBars = true;
        // Right-aligned inside this view; the negative y offset places the popup so that its
        // bottom ends one margin above this view's bottom edge.
        int xoff = getWidth() - settingsWindow.getWidth() - settingsWindowMargin;
        int yoff = -settingsWindow.getHeight() - settingsWindowMargin;
        settingsWindow.showAsDropDown(this, xoff, yoff);
    }

    /** Brings the buttons, the time bar and the texts up to date with the player. */
    public void refreshControls() {
        updatePlayPauseButton();
        updateTimeline();
        updateProgress();
    }

    /** Play/pause, the time bar and the speed settings follow the user's rights. */
    public void setControlEnabled(boolean enabled) {
        controlEnabled = enabled;
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
            // Half alpha marks the disabled state.
            playPauseButton.setAlpha(enabled ? 1f : 0.5f);
        }
        // Each of the three setters recomputes from all the flags, so the order of calls to them
        // does not matter.
        timeBar.setEnabled(enabled && !draggableDisable);
        if (settingsButton != null) {
            settingsButton.setEnabled(enabled && !speedControlDisable);
        }
    }

    public void setDraggableDisable(boolean draggableDisable) {
        this.draggableDisable = draggableDisable;
        timeBar.setEnabled(controlEnabled && !draggableDisable);
    }

    public void setSpeedControlDisable(boolean speedControlDisable) {
        this.speedControlDisable = speedControlDisable;
        if (settingsButton != null) {
            settingsButton.setEnabled(controlEnabled && !speedControlDisable);
        }
    }

    public void setSpeedButtonVisibility(boolean visible) {
        controlViewLayoutManager.setShowButton(settingsButton, visible);
    }

    public void setFullScreenButtonVisibility(boolean visible) {
        controlViewLayoutManager.setShowButton(fullScreenButton, visible);
    }

    /** Enables the full-screen button; non-zero icon ids replace the exit and enter icons. */
    public void setFullScreenEnabled(boolean enabled, int minScreenIconRes, int maxScreenIconRes) {
        // 0 keeps the current icon, so a caller can change only the enabled state.
        if (minScreenIconRes != 0) {
            this.minScreenIconRes = minScreenIconRes;
        }
        if (maxScreenIconRes != 0) {
            this.maxScreenIconRes = maxScreenIconRes;
        }
        if (fullScreenButton != null) {
            fullScreenButton.setEnabled(enabled);
        }
        updateFullScreenButton();
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        updateFullScreenButton();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setPlayPauseButtonSize(int size) {
        if (playPauseButton != null) {
            ViewGroup.LayoutParams layoutParams = playPauseButton.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            playPauseButton.setLayoutParams(layoutParams);
        }
    }

    private void onFullScreenButtonClicked() {
        if (fullScreenButton == null || !fullScreenButton.isEnabled()) {
            return;
        }
        // Flips the state and the icon first, so listeners are told the new value.
        setFullScreen(!isFullScreen);
        if (eventListeners != null) {
            for (IPlayerEventListener listener : eventListeners) {
                listener.onMinOrMaxScreen(isFullScreen);
            }
        }
    }

    private void updateFullScreenButton() {
        if (fullScreenButton != null) {
            fullScreenButton.setImageResource(isFullScreen ? minScreenIconRes : maxScreenIconRes);
        }
    }

    private void updatePlayPauseButton() {
        if (playPauseButton == null) {
            return;
        }
        boolean showPlay = Util.shouldShowPlayButton(player);
        playPauseButton.setImageResource(showPlay ? R.drawable.exo_styled_controls_play : R.drawable.exo_styled_controls_pause);
        playPauseButton.setContentDescription(getResources().getString(
                showPlay ? R.string.exo_controls_play_description : R.string.exo_controls_pause_description));
    }

    private void updateTimeline() {
        Player player = this.player;
        long durationMs = player == null ? 0 : player.getContentDuration();
        // An unknown duration is shown as 0 and gives a bar of zero length.
        if (durationMs == C.TIME_UNSET) {
            durationMs = 0;
        }
        if (durationView != null) {
            durationView.setText(Util.getStringForTime(formatBuilder, formatter, durationMs));
        }
        timeBar.setDuration(durationMs);
    }

    private void updateProgress() {
        // A detached view neither updates nor reposts the refresh.
        if (!attachedToWindow) {
            return;
        }
        Player player = this.player;
        long position = 0;
        long bufferedPosition = 0;
        // Without COMMAND_GET_CURRENT_MEDIA_ITEM, the position and the buffered position stay 0.
        if (player != null && player.isCommandAvailable(Player.COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            position = player.getContentPosition();
            bufferedPosition = player.getContentBufferedPosition();
        }
        if (positionView != null && !scrubbing) {
            positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
        }
        if (!scrubbing) {
            timeBar.setPosition(position);
        }
        timeBar.setBufferedPosition(bufferedPosition);
        if (progressUpdateListener != null) {
            progressUpdateListener.onProgressUpdate(position, bufferedPosition);
        }
        // Any pending run is cancelled first, so at most one refresh is queued.
        removeCallbacks(updateProgressAction);
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (player != null && player.isPlaying()) {
            // Aims at the next whole media second, or the bar's preferred delay if that is sooner,
            // scaled to wall time by speed and clamped to 200–1000 ms: position 12300 leaves 700
            // ms, which is 350 ms at 2x, and 1400 ms at 0.5x clamps to 1000.
            long mediaTimeDelayMs = Math.min(timeBar.getPreferredUpdateDelay(), 1000 - position % 1000);
            float playbackSpeed = player.getPlaybackParameters().speed;
            // A speed of 0 or less falls back to 1000 ms.
            long delayMs = playbackSpeed > 0 ? (long) (mediaTimeDelayMs / playbackSpeed) : 1000;
            postDelayed(updateProgressAction, Util.constrainValue(delayMs, 200, 1000));
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            // Paused or buffering: refreshes once a second so the buffered position keeps moving.
            postDelayed(updateProgressAction, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        if (isFullyVisible()) {
            controlViewLayoutManager.resetHideCallbacks();
        }
        post(new DispatchRunnable5(this, 3));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Stops the self-posting refresh and the hide timer, so neither runs on a detached view.
        removeCallbacks(updateProgressAction);
        controlViewLayoutManager.removeHideCallbacks();
    }

    /** The speed list of the settings window; the row of the current speed is checked. */
    public final class SpeedOptions extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final String[] texts;
        public final float[] speeds;
        public int selectedIndex;

        SpeedOptions(String[] texts, float[] speeds) {
            this.texts = texts;
            this.speeds = speeds;
        }

        public void updateSelectedIndex(float speed) {
            // Only a strictly smaller difference wins, so ties keep the earlier index: speed 1.3
            // against 1.0, 1.25 and 1.5 picks 1.25. An empty list leaves index 0.
            int closestMatchIndex = 0;
            float closestMatchDifference = Float.MAX_VALUE;
            for (int i = 0; i < speeds.length; i++) {
                float difference = Math.abs(speed - speeds[i]);
                if (difference < closestMatchDifference) {
                    closestMatchIndex = i;
                    closestMatchDifference = difference;
                }
            }
            selectedIndex = closestMatchIndex;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.exo_styled_sub_settings_list_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = holder.itemView.findViewById(R.id.exo_text);
            View checkView = holder.itemView.findViewById(R.id.exo_check);
            textView.setText(texts[position]);
            holder.itemView.setSelected(position == selectedIndex);
            checkView.setVisibility(position == selectedIndex ? VISIBLE : INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // Picking the checked row only closes the window, so listeners hear no repeated
                // speed.
                if (position != selectedIndex) {
                    setPlaybackSpeed(speeds[position]);
                }
                settingsWindow.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return texts.length;
        }
    }

    private final class ComponentListener implements Player.Listener, TimeBar.OnScrubListener,
            View.OnClickListener, PopupWindow.OnDismissListener {

        @Override
        public void onEvents(Player player, Player.Events events) {
            // EVENT_AVAILABLE_COMMANDS_CHANGED is included because updateProgress reads the
            // position only when COMMAND_GET_CURRENT_MEDIA_ITEM is available.
            if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_IS_PLAYING_CHANGED, Player.EVENT_AVAILABLE_COMMANDS_CHANGED)) {
                updatePlayPauseButton();
                updateProgress();
            }
            if (events.containsAny(Player.EVENT_POSITION_DISCONTINUITY, Player.EVENT_TIMELINE_CHANGED)) {
                updateTimeline();
                updateProgress();
            }
        }

        @Override
        public void onScrubStart(TimeBar timeBar, long position) {
            // Set first, so updateProgress stops overwriting the dragged position.
            scrubbing = true;
            if (positionView != null) {
                positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
            }
            // The hide timer stays off while dragging, and onScrubStop restarts it.
            controlViewLayoutManager.removeHideCallbacks();
        }

        @Override
        public void onScrubMove(TimeBar timeBar, long position) {
            if (positionView != null) {
                positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
            }
        }

        @Override
        public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
            // Cleared first, so the updateProgress call below shows the player's position again.
            scrubbing = false;
            Player player = NeuMedia3ControlView.this.player;
            // A canceled scrub, or a player that cannot seek, leaves the position as it was and
            // tells no listener.
            if (!canceled && player != null && player.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
                player.seekTo(position);
                if (eventListeners != null) {
                    for (IPlayerEventListener listener : eventListeners) {
                        listener.onPlayPositionAdjustment();
                    }
                }
            }
            updateProgress();
            controlViewLayoutManager.resetHideCallbacks();
        }

        @Override
        public void onClick(View view) {
            // Any click restarts the hide timer, and the settings button then stops it while its
            // window is open.
            controlViewLayoutManager.resetHideCallbacks();
            if (view == fullScreenButton) {
                onFullScreenButtonClicked();
            } else if (view == settingsButton) {
                controlViewLayoutManager.removeHideCallbacks();
                displaySettingsWindow(settingsAdapter);
            }
        }

        @Override
        public void onDismiss() {
            // Restarts the hide timer once the window closes, except for the dismiss inside
            // displaySettingsWindow.
            if (needToHideBars) {
                controlViewLayoutManager.resetHideCallbacks();
            }
        }
    }
}
