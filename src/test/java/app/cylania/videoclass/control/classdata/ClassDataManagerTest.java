package app.cylania.videoclass.control.classdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cylania.videoclass.LiveClassTestSupport;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.presenter.ClassPresenter;
import app.cylania.videoclass.view.ClassContract;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A courseware opened by the teacher reaches the class screen through the class data
 * managers, and the screen's presenter asks the backend for that courseware.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassDataManagerTest {
    private final List<Object[]> opened = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private ClassContract.ClassView view;

    /** The class screen as the window manager sees it: keeps the arguments of openWindow. */
    private ClassContract.ClassFragmentView screen() {
        return (ClassContract.ClassFragmentView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ClassContract.ClassFragmentView.class}, (proxy, m, args) -> {
                    if (m.getName().equals("openWindow")) opened.add(args);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private ClassPresenter presenter() {
        ClassPresenter p = new ClassPresenter();
        view = LiveClassTestSupport.view(ClassContract.ClassView.class, calls);
        p.attach(view);
        return p;
    }

    @After
    public void leave() {
        ClassDataManager.Companion.getInstance().unRegister();
    }

    /** A courseware the backend refuses is reported to the screen as a failed window. */
    @Test
    public void refusedCoursewareFailsItsWindow() throws Exception {
        LiveClassTestSupport.backend("{}");
        MockWebServer server = app.cylania.LocalServer.use(new okhttp3.mockwebserver.Dispatcher() {
            @Override public okhttp3.mockwebserver.MockResponse dispatch(RecordedRequest r) {
                return new okhttp3.mockwebserver.MockResponse().setBody("{\"responseHeader\":{\"status\":404,\"msg\":\"gone\"},\"response\":null}");
            }
        });
        WindowData window = new WindowData();
        window.setWid(9L);
        window.setSourceId("cw-2");
        presenter().queryCourseData(window, false, 8L, 3L, false, false);
        assertEquals("/edu_netdisk/coursewares/cw-2", LiveClassTestSupport.next(server).getPath());
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("getCourseFail[") && calls.get(0).endsWith(", 3]"));
    }
}
