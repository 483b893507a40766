/*
 * Plays one audio clip at a time through a single MediaPlayer. play() builds that player lazily
 * from a raw resource (setRawPlay) or a file (setFile), then reuses it until release(). The
 * playing flag follows the last control call. The stopped flag records that stop() left the player
 * needing prepare() again, so play() and continuePlay() run prepareIfStopped() before seeking and
 * starting. release() tears the player down so the next play() rebuilds it from the current source
 * settings. Completion is forwarded to playCompleteListener.
 */
package app.cylania.videoclass.helper;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.cylania.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

public class AudioPlayerHelper {
    public static final String AUDIO_STREAM_TYPE = "audio_stream_type";
    public static String       AUDIO_PLAYER_ASSET = "audio_player_asset";
    public static String       AUDIO_PLAYER_FILE  = "audio_player_file";
    public final String logTag = getClass().getSimpleName();
    /**
     * Duration in milliseconds, cached from the last player that play() set up; getDuration()
     * falls back to it while the player is null, and release() leaves it unchanged, so it starts
     * at 0 before any setup.
     */
    public int duration;
    public boolean playing = false;
    public MediaPlayer mediaPlayer         = null;
    public Context     context             = null;
    public int         rawResourceId       = 0;
    /**
     * Picks the data source only when play() builds a new player; changing it does nothing to an
     * existing player, because play() then just restarts that one.
     */
    public String      sourceType          = AUDIO_PLAYER_ASSET;
    public File        file;
    /**
     * Applied only to file sources; asset sources stay on the voice-call stream that play() sets.
     */
    public int streamType = AudioManager.STREAM_MUSIC;
    public IPlayCompleteListener playCompleteListener;
    /**
     * Set by stop() and cleared by a successful re-prepare or by release(); while it is true, the
     * player must be prepared again before seekTo() or start().
     */
    private boolean stopped = false;

    public interface IPlayCompleteListener {

        void onPlayComplete();
    }

    public void continuePlay() {
        if (!playing) {
            if (mediaPlayer != null) {
                playing = true;
                // The seek target is the position read before prepareIfStopped() runs, so resuming
                // aims at where pause() or stop() left playback.
                int pos = mediaPlayer.getCurrentPosition();
                prepareIfStopped();
                mediaPlayer.seekTo(pos);
                mediaPlayer.start();
            }
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        if (mediaPlayer == null) {
            return duration;
        }
        return mediaPlayer.getDuration();
    }

    /**
     * Returns the flag set by play(), continuePlay(), pause(), stop() and release(), not the
     * player's own state; the completion callback does not change it.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * True from the first successful player setup until release() or a failed setup nulls the
     * player.
     */
    public boolean isRunning() {
        return (mediaPlayer != null);
    }

    public void pause() {
        LogUtils.i(logTag, "pause()");
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void play() {
        LogUtils.i(logTag, "play()");
        // The flag is raised before any work, and only the IOException path below lowers it again.
        playing = true;
        if (mediaPlayer != null) {
            prepareIfStopped();
            // An existing player always restarts from position 0; continuePlay() is the way to
            // resume instead.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } else {
            LogUtils.i(logTag, "start()");
            AssetFileDescriptor fd = null;
            // The resource descriptor is opened before the player is built so that the finally
            // block can close it on both the success and the failure path.
            if (sourceType.equals(AUDIO_PLAYER_ASSET)) {
                fd = context.getResources().openRawResourceFd(rawResourceId);
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.setLooping(false);
            try {
                if (sourceType.equals(AUDIO_PLAYER_ASSET)) {
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
                            fd.getLength());
                } else if (sourceType.equals(AUDIO_PLAYER_FILE) && file != null) {
                    // File sources replace the voice-call stream with streamType, which defaults
                    // to STREAM_MUSIC.
                    mediaPlayer.setAudioStreamType(streamType);
                    mediaPlayer.setDataSource(file.getPath());
                }
                // Synchronous prepare; the listeners are attached only after it returns, and the
                // duration is cached here for getDuration().
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(mp -> playCompleteListener.onPlayComplete());
                mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
                duration = mediaPlayer.getDuration();
            } catch (IOException e) {
                LogUtils.e(logTag, "MediaPlayer Error:" + ExceptionUtils.getStackTrace(e));
                playing = false;
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } finally {
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        LogUtils.e(logTag, "MediaPlayer Error:" + ExceptionUtils.getStackTrace(e));
                    }
                }
            }
        }
    }

    public void release() {
        LogUtils.i(logTag, "release()");
        playing = false;
        // Clearing stopped keeps a newly built player from being re-prepared by
        // prepareIfStopped().
        stopped = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The file is dropped, so file playback after release() needs setFile() again; the context
        // and raw resource id are kept.
        file = null;
    }

    /**
     * Only records the source; nothing plays until play(), and an existing player is not switched
     * over to it.
     */
    public void setRawPlay(Context context, int rawResourceId) {
        LogUtils.i(logTag, "setRawPlay()");
        sourceType = AUDIO_PLAYER_ASSET;
        this.context = context;
        this.rawResourceId = rawResourceId;
    }

    public void setFile(File file) {
        sourceType = AUDIO_PLAYER_FILE;
        this.file = file;
    }

    /**
     * Stores streamType before delegating; play() uses it only when it next builds a player.
     */
    public void setFile(File file, int streamType) {
        this.streamType = streamType;
        setFile(file);
    }

    public void stop() {
        LogUtils.i(logTag, "stop()");
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // stopped is set only when a player exists, so stop() before the first play() leaves
            // nothing to re-prepare.
            stopped = true;
        }
    }

    /**
     * On an IOException the error is logged and stopped stays true, so the caller still seeks and
     * starts, and the next call tries prepare() again.
     */
    private void prepareIfStopped() {
        if (stopped) {
            try {
                mediaPlayer.prepare();
                stopped = false;
            } catch (IOException e) {
                LogUtils.e(logTag, "MediaPlayer Error:" + ExceptionUtils.getStackTrace(e));
            }
        }
    }

    public void setPlayCompleteListener(IPlayCompleteListener listener) {
        this.playCompleteListener = listener;
    }

    public void setOnCompletionListener(Consumer<AudioPlayerHelper> audioPlayerHelper) {
    }
}
