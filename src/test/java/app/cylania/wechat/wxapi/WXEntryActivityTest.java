package app.cylania.wechat.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.wechat.WechatScene;
import app.cylania.wechat.WechatUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat: a share with no WeChat app says so and fails; WeChat's answer, sent as WeChat sends it, reaches the app's entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void shareWithoutWeChatFailsAndWeChatAnswersReachTheEntryScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        List<Boolean> results = new ArrayList<>();
        WechatUtils.wxShareWeb(WechatScene.Session.INSTANCE, "Lesson", "Lesson", null, "http://127.0.0.1:1/lesson", ok -> {
            results.add(ok);
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), results);

        // WeChat answers the share: the served SDK addresses <package>.wxapi.WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        resp.transaction = "webpage1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // The WeChat app also marks its answers with its token.
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertEquals("app.cylania.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        ResolveInfo entry = app.getPackageManager().resolveActivity(answer, 0);
        assertEquals(WXEntryActivity.class.getName(), entry.activityInfo.targetActivity);

        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The answer was parsed (onResp), and the entry screen closes.
        assertTrue(screen.isFinishing());
    }
}
