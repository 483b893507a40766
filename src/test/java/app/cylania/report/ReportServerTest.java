/*
 * Checks that reporting one speaking-time entry for session 31 posts it to the speech upload path
 * of a mock backend, and that one RxBus event with success true follows. The subscriber is
 * attached before the report so the event can't be missed, and it is disposed once the request has
 * been taken.
 */
package app.cylania.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cylania.base.eventbus.RxBus;
import app.cylania.videoclass.LiveClassTestSupport;
import app.cylania.videoclass.module.SpeakingTimeTemplateBean;
import app.cylania.videoclass.module.signal.ReportSpeakingTImeEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Speaking time: speaking times are uploaded and an accepted upload is announced. */
@RunWith(RobolectricTestRunner.class)
public class ReportServerTest {
    @Test
    public void speakingTimesUploadedAndAcceptanceAnnounced() throws Exception {
        MockWebServer server = LiveClassTestSupport.backend("true");
        List<Boolean> events = new ArrayList<>();
        Disposable d = RxBus.toObservable(ReportSpeakingTImeEvent.class).subscribe(e -> events.add(e.isSuccess()));
        ReportServer.INSTANCE.reportSpeakingTimeList(31L,
                Collections.singletonList(new SpeakingTimeTemplateBean.TimeInfo(90L, 1)));
        RecordedRequest r = LiveClassTestSupport.next(server);
        d.dispose();
        assertEquals("/edu_monitor_server/speech/upload", r.getPath());
        // Whitespace is stripped so the checks hold however the JSON body is formatted; a failure
        // prints the body.
        String b = r.getBody().readUtf8().replaceAll("\\s", "");
        assertTrue(b, b.contains("\"sessionId\":31") && b.contains("\"time\":90"));
        // Exactly one event, reporting success, must have arrived.
        assertEquals(Collections.singletonList(true), events);
    }
}
