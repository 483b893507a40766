/*
 * Kotlin Function0 whose invoke performs one of fourteen initializers, chosen by the index given
 * at construction. Indices 0 to 3, 5 to 7, 9 and 10 construct and return a new object on every
 * call. Indices 8 and 11 run a side effect and return Unit. Index 4 returns false, 12 returns the
 * red pen color as an Integer, and any other index builds a WeChat API object.
 */
package unnamed;

import ai.velmerel.kit.data.doodle.utils.pipline.impl.SingleLoopPipeline;

import app.cylania.R;
import app.cylania.report.ReportServer;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.SdkUtils;
import app.cylania.utils.x5.TbsX5DownloadUtils;
import app.cylania.videoclass.activity.VideoAroundClassActivity;
import app.cylania.videoclass.control.classdata.leave.OutIml;
import app.cylania.videoclass.control.registerList.RegisterListManager;
import app.cylania.videoclass.control.sys.SysClassDataManager;
import app.cylania.videoclass.control.test.TestBrowserHandler;
import app.cylania.videoclass.helper.ReportHandler;
import app.cylania.videoclass.helper.TimeHandler;
import app.cylania.videoclass.view.VideoClassToolViewKt;
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.wechat.WechatUtils;
import app.cylania.widget.ScalableRelativeLayout;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchedInitializer implements Function0 {
    public final int index;

    public SwitchedInitializer(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        if (index == 0) {
            return new OutIml();
        } else if (index == 1) {
            RegisterListManager registerListManager = new RegisterListManager();
            // Starts the manager with a fresh, empty, insertion-ordered map.
            registerListManager.setMSayMap(new LinkedHashMap<>());
            return registerListManager;
        } else if (index == 2) {
            return new ReportHandler();
        } else if (index == 3) {
            ReportServer reportServer = ReportServer.INSTANCE;
            return new RxTimer();
        } else if (index == 4) {
            int defaultValue = ScalableRelativeLayout.DEFAULT_VALUE;
            return Boolean.FALSE;
        } else if (index == 5) {
            return new SeatChangeLayoutManager();
        } else if (index == 6) {
            return new SingleLoopPipeline();
        } else {
            if (index == 7) {
                return new SysClassDataManager();
            }
            if (index == 8) {
                LogUtils.i("TbsDownloadUtils", "startDownloadCore: start");
                // The download callback is optional; when none is set, only the log line runs and
                // Unit is still returned.
                TbsX5DownloadUtils.OnDownloadX5Callback onDownloadX5Callback = TbsX5DownloadUtils.INSTANCE.getCallback();
                if (onDownloadX5Callback != null) {
                    onDownloadX5Callback.onStart();
                }
                return Unit.INSTANCE;
            } else if (index == 9) {
                return new TestBrowserHandler();
            } else {
                if (index == 10) {
                    return new TimeHandler();
                }
                if (index == 11) {
                    VideoAroundClassActivity.Companion companion = VideoAroundClassActivity.Companion;
                    SdkUtils.initSdkInitBluetooth();
                    return Unit.INSTANCE;
                } else if (index == 12) {
                    float defaultPenSize = VideoClassToolViewKt.DEFAULT_PEN_SIZE;
                    // The color resource is resolved through AndroidApiAdapter and boxed, because
                    // invoke must return an Object.
                    return Integer.valueOf(AndroidApiAdapter.getColor(R.color.color_pen_red));
                } else {
                    // Any index above 12 or below 0 reaches this branch. It reads the application
                    // and app id from WechatUtils on each call.
                    return WXAPIFactory.createWXAPI(WechatUtils.INSTANCE.getInitWechatConfig().getApplication(), WechatUtils.getWechatAppId());
                }
            }
        }
    }
}
