package app.cylania.videoclass.control.classdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.velmerel.kit.call.CustomSignal;
import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.LiveClassTestSupport;
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback;
import app.cylania.videoclass.module.UserData;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A remote screen share opens and closes the share view and carries its limits; group seats and
 * camera-cover signals reach the user data.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSessionDataChangeManagerTest {
    private final List<String> calls = new ArrayList<>();

    @After
    public void leave() {
        ClassDataManager.Companion.getInstance().unRegister();
        ClassConfigManager.Companion.setScreenOpen(false);
        ClassConfigManager.Companion.setGroupState(-1);
        ClassConfigManager.Companion.updateEnterGroupId(0L);
        ConstantUtils.DEVICE_CHECK_GRADE = 0;
    }

    /** The session's share start opens the share view for the sharer; its end closes it. */
    @Test
    public void shareOpensAndClosesShareView() {
        ClassDataManager data = ClassDataManager.Companion.getInstance();
        data.register(null, 0L, () -> { }, null);
        // The class screen takes the user-data results (here: private chat ends when a share starts).
        data.getMDataCreateManager().getUserDataChangeManager().setOnUserDataResultCallback(
                LiveClassTestSupport.view(app.cylania.videoclass.control.classdata.iml.OnUserDataResultCallback.class, calls));
        ClassSessionDataChangeManager session = new ClassSessionDataChangeManager(data);
        session.memberUpdataCallback = LiveClassTestSupport.view(OnMemberUpdataCallback.class, calls);
        session.openForScreen(8L);
        assertTrue(ClassConfigManager.Companion.isScreenOpen());
        assertTrue(calls.toString(), calls.contains("openForScreen[8]"));
        session.closeForScreen(8L);
        assertFalse(ClassConfigManager.Companion.isScreenOpen());
        assertTrue(calls.toString(), calls.contains("closeForScreen[8]"));
    }

    /** The share-rights signal (event 8) sets the stage video and tools limits of the share. */
    @Test
    public void shareRightsSignalSetsLimits() {
        ClassDataManager data = ClassDataManager.Companion.getInstance();
        data.register(null, 0L, () -> { }, null);
        CustomSignal signal = new CustomSignal();
        signal.setOption(JsonParser.parseString("{\"event\":8}").getAsJsonObject());
        signal.setInfo(JsonParser.parseString("{\"acquired\":1,\"banVideoOnScreenShareStage\":1,\"banToolsOnScreenShare\":2}").getAsJsonObject());
        data.onReceiveCustomSignal(signal);
        assertEquals(1, ClassConfigManager.Companion.getBanVideoOnScreenShareStage());
        assertEquals(2, ClassConfigManager.Companion.getBanToolsOnScreenShare());
    }

    /** At group start, members beyond the seat limit (9 in a group on a phone) stay off the seats. */
    @Test
    public void groupStartSeatsStopAtTheLimit() {
        ClassDataManager data = ClassDataManager.Companion.getInstance();
        data.register(null, 0L, () -> { }, null);
        ClassConfigManager.Companion.setGroupState(2);
        ClassConfigManager.Companion.updateEnterGroupId(0L);
        ClassConfigManager.Companion.setPad(false);
        ConstantUtils.DEVICE_CHECK_GRADE = 3;
        DataTransformUserData users = data.getMDataTransformUserData();
        List<Long> members = new ArrayList<>();
        for (long uid = 1; uid <= 10; uid++) {
            users.findByIdUserData(uid);
            members.add(uid);
        }
        data.getMDataTransformGroupData().startGroupUpdateSeat(members);
        assertEquals(9, ClassConfigManager.Companion.getMaxPlatformCount());
        assertEquals(members.subList(0, 9), users.getMSignalMemberList());
        assertTrue(users.getUserDataById(9L).isPlatForm());
        assertFalse(users.getUserDataById(10L).isPlatForm());
    }

    /** A camera-cover signal marks the user covered; the signal with cover false clears it. */
    @Test
    public void liftedCameraCoverClears() {
        ClassDataManager data = ClassDataManager.Companion.getInstance();
        data.register(null, 0L, () -> { }, null);
        ClassConfigManager.Companion.setReceiveSignal(true);
        UserData user = data.getMDataTransformUserData().findByIdUserData(7L);
        data.onAppCommandReceived("{\"c\":\"video\",\"a\":\"cameraCover\",\"p\":{\"uid\":\"7\",\"isCover\":true}}", 7L);
        assertTrue(user.isCameraCover());
        data.onAppCommandReceived("{\"c\":\"video\",\"a\":\"cameraCover\",\"p\":{\"uid\":\"7\",\"isCover\":false}}", 7L);
        assertFalse(user.isCameraCover());
    }
}
