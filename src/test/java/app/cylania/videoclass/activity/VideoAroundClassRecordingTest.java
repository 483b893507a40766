package app.cylania.videoclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.SdkHost;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.cloudstorage.outclass.CloudPlayingActivity;
import app.cylania.home.HomeActivity;
import app.cylania.StartAppTest;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.recording.RecordService;
import app.cylania.recording.RecordingUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.videoclass.LiveClass;
import backend.Lessons;
import com.google.gson.JsonParser;
import com.necer.calendar.BaseCalendar;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Recording, screenshots and the in-class settings, started from the teacher's class screen; the
 * result is read on the server (the backend stand-in and its RTMP server) or on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartAppTest.PHONE)
public class VideoAroundClassRecordingTest {
    private LiveClass c;

    @After
    public void leave() {
        if (c == null) return;
        RecordingUtils.getInstance().stopPushStream();
        c.backend.config.remove("classroom");
        NewSpUtils.saveData("is_open_record", false);
        c.leave();
    }

    /**
     * With cloud recording in the school's plan, the teacher's RECORD button starts the
     * recording service, asks for the screen capture and, once granted, pushes the class to the
     * live server, which records it; the class is marked as recorded for everyone. Once the
     * class has ended, the schedule's playback button plays the recording (the stand-in serves the
     * live server's FLV).
     */
    @Test
    @Config(shadows = VideoAroundClassRecordingTest.EncoderSurface.class)
    public void recordButtonPushesClassToLiveServer() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"cloudRecord\":1,\"memberLocalRecord\":true}"));
        NewSpUtils.saveData("is_open_record", true);
        // The device's sound encoder takes a frame of the class's sound at a time and states its AAC setup.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, 16384, new AacEncoder()));
        c = LiveClass.createAsTeacher();
        more(R.string.recording);
        Intent service;
        do service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && !RecordService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull("the recording service starts", service);
        ShadowActivity.IntentForResult[] ask = new ShadowActivity.IntentForResult[1];
        LiveClass.waitFor(() -> (ask[0] = shadowOf(c.activity()).getNextStartedActivityForResult()) != null && ask[0].requestCode == 20481);
        assertNotNull("the screen capture is asked for", ask[0]);
        assertEquals(20481, ask[0].requestCode);
        // The user allows the capture.
        shadowOf(c.activity()).receiveResult(ask[0].intent, Activity.RESULT_OK, new Intent());
        File recording = new File(String.valueOf(c.backend.live.recordings()), c.sessionId + ".flv");
        boolean[] marked = new boolean[1];
        // nginx makes the file as the push starts; the class's first frames reach it a little later.
        LiveClass.waitFor(() -> recording.length() > 0 && (marked[0] = recorded()));
        assertTrue("the live server records the class", recording.length() > 0);
        assertTrue("the class is marked as recorded", marked[0]);

        RecordingUtils.getInstance().stopPushStream();
        assertEquals(200, c.as(c.teacher, "/edu_appserver/classroom/end", "{\"sessionId\":" + c.sessionId + "}")
                .getAsJsonObject("responseHeader").get("status").getAsInt());
        // Home keeps a phone's natural orientation (upright); the class screen was sideways.
        RuntimeEnvironment.setQualifiers("+w400dp-h840dp-port");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home first offers the device check, in a dialog over it; the user puts it off.
        LiveClass.click(LiveClass.dialog(home.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                home.getString(R.string.set_dialog_notifiction_no));
        View decor = home.getWindow().getDecorView();
        LiveClass.click(decor, home.getString(R.string.string_schedule));
        // The class is listed under its own day (yesterday, when it started before midnight): the user picks that day on
        // the schedule's calendar, turning back a page when the day is not on it.
        LocalDate day = new LocalDate(c.backend.lessons.session(c.sessionId).lesson.startTime);
        BaseCalendar calendar = home.findViewById(R.id.mcCalendar);
        // No frames are drawn here: the pager's smooth scroll to the tab ends as the next frames would end it.
        int[] at = new int[2];
        LiveClass.waitFor(() -> {
            home.findViewById(R.id.viewPager).computeScroll();
            calendar.getLocationInWindow(at);
            return at[0] == 0;
        });
        while (!calendar.getCurrPagerDateList().contains(day)) LiveClass.click(decor, home.getString(R.string.guide_previous_page));
        List<LocalDate> page = calendar.getCurrPagerDateList();
        int cell = page.indexOf(day);
        Finger.tap(calendar, (cell % 7 + 0.5f) / 7, (cell / 7 + 0.5f) / (page.size() / 7));
        RecyclerView rows = home.findViewById(R.id.rvRecordList);
        LiveClass.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.clsRoomPlayback) != null
                && rows.getChildAt(0).findViewById(R.id.clsRoomPlayback).isShown());
        View row = rows.getChildAt(0);
        // The teacher was in the class: the row does not say "Absent".
        String title = String.valueOf(((TextView) row.findViewById(R.id.clsRoomName)).getText());
        assertFalse(title, title.contains(home.getString(R.string.no_attendance)));
        // The day's list loads again on the tap: the finger finds the row's picture as it taps.
        Finger.tapFound(() -> rows.getChildAt(0).findViewById(R.id.clsRoomPlayback));
        Intent[] play = new Intent[1];
        LiveClass.waitFor(() -> {
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (CloudPlayingActivity.class.getName().equals(i.getComponent().getClassName())) play[0] = i;
            }
            return play[0] != null;
        });
        assertNotNull("the playback opens", play[0]);
        CloudPlayingActivity player = Robolectric.buildActivity(CloudPlayingActivity.class, play[0]).setup().get();
        // The player reads the FLV: its tracks are the recording's.
        LiveClass.waitFor(() -> !player.playerView.getPlayer().getCurrentTracks().getGroups().isEmpty());
        assertTrue(player.playerView.getPlayer().getCurrentTracks().getGroups().size() > 0);
    }

    /** The device's video encoder takes its frames from a surface; Robolectric's has none to give. */
    @Implements(MediaCodec.class)
    public static class EncoderSurface extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            return new Surface(new SurfaceTexture(false));
        }
    }

    /** The device's AAC encoder as far as the recording reads it: its setup (csd-0), then coded frames. */
    static final class AacEncoder implements ShadowMediaCodec.CodecConfig.Codec {
        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {0x12, 0x10}));
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            out.put(in);
        }
    }

    /** Taps this item of the bottom bar's More panel. */
    private void more(int item) {
        View root = c.activity().getWindow().getDecorView();
        LiveClass.click(root, c.activity().getString(R.string.acc_more));
        RecyclerView panel = c.activity().findViewById(R.id.gvMoreView);
        // The panel shows a row of items that the user scrolls along.
        for (int i = 0; i < panel.getAdapter().getItemCount() && LiveClass.find(panel, c.activity().getString(item)) == null; i++) {
            panel.scrollToPosition(i);
            LiveClass.idle(100);
        }
        LiveClass.click(panel, c.activity().getString(item));
    }

    private boolean recorded() {
        try {
            return "1".equals(c.as(c.teacher, "/edu_appserver/classroom/state/" + c.sessionId, "{}")
                    .getAsJsonObject("response").get("recordeState").getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    /** The bottom bar's screenshot button saves the class view to the gallery. */
    @Test
    public void screenshotButtonSavesClassToGallery() throws Exception {
        c = LiveClass.createAsTeacher();
        ShadowContentResolver resolver = shadowOf(c.activity().getContentResolver());
        more(R.string.vclass_setting_screenshots);
        LiveClass.waitFor(() -> !resolver.getInsertStatements().isEmpty());
        assertFalse("a picture is saved", resolver.getInsertStatements().isEmpty());
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The picture is in the gallery (the host's media store).
        try (Cursor found = c.activity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] {saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME)}, null)) {
            assertTrue(found.moveToFirst());
        }
    }

    /**
     * The teacher turns the microphone off for joiners in the class settings; the server
     * echoes it to the settings, and a student who joins then comes in muted.
     */
    @Test
    public void defaultMicOffForJoinersFromSettings() throws Exception {
        c = LiveClass.createAsTeacher();
        assertFalse(ClassConfigManager.Companion.getCloseMic());
        LiveClass.idle(1000);
        View root = c.activity().getWindow().getDecorView();
        LiveClass.click(c.activity().findViewById(R.id.ivTitleSetting));
        LiveClass.click(root, c.activity().getString(R.string.setting_item_auxiliary_function));
        LiveClass.click(root, c.activity().getString(R.string.vclass_setting_default_mic_off));
        LiveClass.waitFor(() -> ClassConfigManager.Companion.getCloseMic());
        assertTrue(ClassConfigManager.Companion.getCloseMic());
        assertEquals(1, c.as(c.student, "/edu_appserver/classroom/joinByNum?classroomNum="
                + ClassConfigManager.Companion.getClassroomNum() + "&mic=1&camera=1&joinMode=3", "")
                .getAsJsonObject("response").get("defaultMic").getAsInt());
        Lessons.Member student = c.backend.lessons.session(c.sessionId).members.get(c.uid(c.student));
        assertFalse(student.mic);
        assertTrue(student.camera);
    }
}
