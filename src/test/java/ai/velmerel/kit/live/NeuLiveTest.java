/*
 * NeuApi.live() is run end to end against the local backend. The first test logs a new user in,
 * configures a room with the Frames recorder and no audio, and starts the push. It waits for
 * status 3, then polls the room's flv recording for the key frame bytes. The second test starts a
 * camera-sourced push and checks the codes reported with status 5. After each test the shared
 * listener is removed and the account logged out locally.
 */
package ai.velmerel.kit.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.velmerel.kit.live.codec.video.AbsVideoRecorder;
import ai.velmerel.kit.live.entry.ResolutionType;
import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import android.media.MediaFormat;
import androidx.appcompat.app.AppCompatActivity;
import app.cylania.utils.NeuApiUtils;
import backend.Accounts;
import backend.LocalBackend;
import com.velmerel.account.interf.ILoginStatus;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * NeuLive (NeuApi.live(), as the class recording drives it) gets its push URL from
 * /live_server and pushes the stream to the RTMP server on this machine, which records it.
 */
@RunWith(RobolectricTestRunner.class)
public class NeuLiveTest {
    static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, (byte) 0x95, (byte) 0xa8, 0x28, 0x0f, 0x64};
    static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
    static final byte[] KEY_FRAME = {0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43, 0x65, (byte) 0x87, (byte) 0xa9};

    /** The picture source, as a camera or the screen gives it: the encoder's format, then coded frames. */
    static final class Frames extends AbsVideoRecorder {
        @Override
        public void start() {
            // start reports the format once, before any frame, with the fixed parameter sets as
            // csd-0 and csd-1. It then sends the same key-frame bytes five times with the key flag
            // set.
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 480, 720);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(SPS));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(PPS));
            format.setInteger("bitrate", 345);
            getListener().onFormatChanged(format);
            for (int i = 0; i < 5; i++) sendData(KEY_FRAME, true);
        }

        @Override
        public void stop() {
        }
    }

    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final ILiveStatusListener listener = (state, code, msg) -> states.add(state);

    @After
    public void stop() {
        NeuApi.live().unRegisterLiveStatusListener(listener);
        NeuApi.account().logoutLocal();
    }

    @Test
    public void pushesToTheRtmpServer() throws Exception {
        LocalBackend b = SdkHost.backend();
        Accounts.User user = SdkHost.newUser("13900000193", "pw-3");
        // A one-element array lets the anonymous callback set the flag that waitFor polls.
        boolean[] in = new boolean[1];
        NeuApiUtils.getInstance().setSdkLogin(user.uid, user.secret, user.rid, new ILoginStatus() {
            @Override public void onLoginSuccess(Long id, String reason) { in[0] = true; }
            @Override public void onLoginFailed(int code, String reason) { }
        });
        SdkHost.waitFor(() -> in[0]);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NeuApi.live().registerLiveStatusListener(listener);
        NeuApi.live().setLiveConfig(new LiveConfig.Builder().roomId("room-19").videoRecorder(new Frames())
                .audioSource(LiveAudioSource.AUDIO_SOURCE_NO).resolute(ResolutionType.RESOLUTION_480P).build());
        assertTrue(NeuApi.live().startPushStream(activity));
        // The test waits for status 3 to be reported. If it never is, the assert below prints
        // every status seen.
        SdkHost.waitFor(() -> states.contains(3));
        assertTrue("states " + states, states.contains(3));

        File recording = new File(b.live.recordings(), "room-19.flv");
        // The recording file is polled until it holds the key frame bytes. Only then is the push
        // stopped and the content checked once more.
        SdkHost.waitFor(() -> contains(recording, KEY_FRAME));
        NeuApi.live().stopPushStream();
        assertTrue("the key frames are recorded", contains(recording, KEY_FRAME));
    }

    @Test
    public void aMissingCameraPermissionIsReportedAndEndsTheStart() {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        // Only codes reported together with status 5 are collected.
        ILiveStatusListener errors = (state, code, msg) -> {
            if (state == 5) codes.add(code);
        };
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NeuApi.live().registerLiveStatusListener(errors);
        NeuApi.live().setLiveConfig(new LiveConfig.Builder().roomId("room-20")
                .videoSource(LiveVideoSource.VIDEO_SOURCE_CAMERA).audioSource(LiveAudioSource.AUDIO_SOURCE_NO).build());
        // startPushStream must return false here. The listener is removed right after, so it
        // records only this start.
        assertFalse(NeuApi.live().startPushStream(activity));
        NeuApi.live().unRegisterLiveStatusListener(errors);
        assertEquals("the app asks for the camera on 107", List.of(107), codes);
        // getLiveState must be back at 0 once the refused start returns.
        assertEquals("a later start is not refused", 0, NeuApi.live().getLiveState());
    }

    /**
     * A naive byte search: each start offset i is tried while the part still fits, matching bytes
     * forward with j. For a 10-byte file and an 8-byte part, offsets 0 to 2 are tried. A missing
     * or unreadable file counts as not containing the part, so waitFor keeps polling.
     */
    static boolean contains(File f, byte[] part) {
        try {
            byte[] all = Files.readAllBytes(f.toPath());
            for (int i = 0; i + part.length <= all.length; i++) {
                int j = 0;
                while (j < part.length && all[i + j] == part[j]) j++;
                if (j == part.length) return true;
            }
        } catch (java.io.IOException e) {
            return false;
        }
        return false;
    }
}
