/*
 * Debug screen that shows and flips developer switches, mostly booleans in NewSpUtils, plus logcat
 * capture, bitmap optimization, relay bridge and player saver. initParams loads the
 * simulated-registration flag and the login-origin extra. initView looks up views and writes each
 * status text and button label from the stored state. initListener then attaches click listeners
 * to the button fields that initView assigned, so initView must run before it. Each
 * DebugClickListener gets this activity and an integer code choosing its action. onDestroy closes
 * dialogs held by NeukoEnvironment and the Test singleton.
 */
package app.cylania.test;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.BaseActivity;
import app.cylania.base.NeukoEnvironment;
import app.cylania.base.bar.interf.ITitleBarSetting;
import app.cylania.databinding.TestActivitySwitchEnvBinding;
import app.cylania.log.LogcatHelper;
import app.cylania.utils.NewSpUtils;

import org.jetbrains.annotations.NotNull;

import unnamed.ClickHandler;
import unnamed.DebugClickListener;
import unnamed.DebugSwitchListener;
import unnamed.DispatchClickListener;
import unnamed.ToolsUrlWatcher;

/**
 * 调试页面
 */
public class DebugActivity extends BaseActivity<TestActivitySwitchEnvBinding> {


    /**
     * Intent extra key read in initParams; when the extra is absent fromLoginActivity stays false.
     */
    public static final String ISLOGINACTIVITY = "isLoginActivity";
    public Button switchEnvironmentButton;
    public Button switchCodeButton;
    public Button hardwareAecButton;
    public Button openTeacherButton;
    public Button openRecordButton;
    public Button openP2PButton;
    public Button openClassInfoButton;
    public Button openSdkLogButton;
    public Button showMonitorButton;
    public Button refreshTokenButton;
    public TextView environmentText;
    public TextView codeStatusText;
    public TextView refreshTokenText;
    public TextView p2pStatusText, trackInfoText;
    public Button trackButton;
    public EditText toolsEditText;
    public TextView toolsInfoText;
    public Button toolsButton;
    public TextView signalConfigText;
    public Button signalConfigButton;
    /**
     * Loaded from "code_environment" in initParams and read by initView for both the status text
     * and the switch button label.
     */
    public boolean simulateRegister = false;

    public boolean fromLoginActivity = false;

    @Override
    public int getContentLayoutRes() {
        return R.layout.test_activity_switch_env;
    }

    @Override
    public boolean useBaseTitleBar() {
        return true;
    }

    @Override
    public void initBaseTitleBar(@NotNull ITitleBarSetting iTitleBarSetting) {
        super.initBaseTitleBar(iTitleBarSetting);
        iTitleBarSetting.setTitle("调试页面");
    }

    @Override
    public void initListener() {
        super.initListener();
        // Codes 0 to 12 each go to one DebugClickListener across initListener and initView; code 7
        // is attached to hardwareAecButton in initView instead.
        switchEnvironmentButton.setOnClickListener(new DebugClickListener(this, 8));
        switchCodeButton.setOnClickListener(new DebugClickListener(this, 11));
        showMonitorButton.setOnClickListener(new DebugClickListener(this, 12));
        openTeacherButton.setOnClickListener(new DebugSwitchListener(this, 0));
        openRecordButton.setOnClickListener(new DebugSwitchListener(this, 1));
        openP2PButton.setOnClickListener(new DebugClickListener(this, 0));
        openClassInfoButton.setOnClickListener(new DebugClickListener(this, 1));
        openSdkLogButton.setOnClickListener(new DebugClickListener(this, 2));
        refreshTokenButton.setOnClickListener(new DebugClickListener(this,3));
        // adb1Button and adb2Button are assigned in initView, so a null here means initView has
        // not run.
        adb1Button.setOnClickListener(new DebugClickListener(this, 4));
        adb2Button.setOnClickListener(new DebugClickListener(this, 5));
        trackButton.setOnClickListener(new DebugClickListener(this, 6));
        toolsButton.setOnClickListener(new DebugClickListener(this, 9));
        // The watcher is built without a reference to this activity or the edit text.
        toolsEditText.addTextChangedListener(new ToolsUrlWatcher());
        signalConfigButton.setOnClickListener(new DebugClickListener(this, 10));
    }

    @Override
    public void initParams() {
        super.initParams();
        // Must run before initView, whose texts depend on this value.
        simulateRegister = NewSpUtils.getBoolean("code_environment");
        fromLoginActivity = getIntent().getBooleanExtra(ISLOGINACTIVITY, false);
    }

    public Button adb1Button;
    public Button adb2Button;

    @Override
    public void initView() {
        super.initView();
        adb1Button = findViewById(R.id.btn_adb1);
        adb2Button = findViewById(R.id.btn_adb2);
        Button adb3Button = findViewById(R.id.btn_adb3);
        TextView changeCodeText = findViewById(R.id.changeCode);
        changeCodeText.setText(ConstantUtils.getChannel());
        codeStatusText = findViewById(R.id.tv_code_status);
        // The status names the current mode while the button at 281 names the opposite one; with
        // simulateRegister true the status says 模拟 and the button offers switching to 真实.
        String text = simulateRegister ? "当前为【模拟】注册模式" : "当前为【真实】注册模式";
        codeStatusText.setText(text);
        openTeacherButton = findViewById(R.id.isOpenTeacher);
        openRecordButton = findViewById(R.id.isOpenNewActivity);
        openP2PButton = findViewById(R.id.isOpenP2P);
        p2pStatusText = findViewById(R.id.tv_isOpenP2P);
        openSdkLogButton = findViewById(R.id.isOpenSdkLog);
        // Each toggle label names the action that would flip the stored flag, not the flag's
        // current value.
        openTeacherButton.setText(NewSpUtils.getBoolean("is_open_teacher") ? "关闭老师功能" : "打开老师功能");
        environmentText = findViewById(R.id.tv_environment);
        String environmentTextStr = NeukoEnvironment.instance().isOnline() ? "当前为【Online】环境" : "当前为【Offline】环境";
        environmentText.setText(environmentTextStr);

        // 当前云录制
        openRecordButton.setText(NewSpUtils.getBoolean("is_open_record") ? "关闭云录制" : "打开云录制");
        // "is_open_P2P" defaults to true here and on the next status line; both defaults must
        // agree or a fresh install shows conflicting states.
        openP2PButton.setText(NewSpUtils.getBoolean("is_open_P2P", true) ? "关闭P2P" : "打开P2P");

        p2pStatusText.setText(NewSpUtils.getBoolean("is_open_P2P", true) ? "打开和关闭P2P【当前为开启】" : "打开和关闭P2P【当前为关闭】");

        switchCodeButton = findViewById(R.id.btn_switch_code);

        switchEnvironmentButton = findViewById(R.id.btn_switch_environment);
        hardwareAecButton = findViewById(R.id.btn_hardware_aec);
        openClassInfoButton = findViewById(R.id.isOpenClassInfo);
        showMonitorButton = findViewById(R.id.showMonitor);
        switchCodeButton.setText(!simulateRegister ? "切换为【模拟】注册" : "切换为【真实】注册");
        openSdkLogButton.setText(NewSpUtils.getBoolean("is_open_logswitch") ? "关闭logSwitch" : "打开logSwitch");
        // "isShowMonitor" defaults to false, so the button reads 不允许 until the flag is stored as
        // true.
        showMonitorButton.setText(NewSpUtils.getBoolean("isShowMonitor", false) ? "允许" : "不允许");
        //刷新token
        refreshTokenText = findViewById(R.id.tvRefreshToken);
        refreshTokenButton = findViewById(R.id.isRefreshToken);
        // Read once and used for both the status text and the opposite action label on the button.
        boolean isShowRefreshToken = NewSpUtils.getBoolean("isShowREFRESHTOEKN", false);
        refreshTokenText.setText(isShowRefreshToken ? "当前刷新token【打开】" : "当前刷新token【关闭】");
        refreshTokenButton.setText(isShowRefreshToken ? "关闭" : "打开");
        Button btnWithPlayerSaver = findViewById(R.id.btn_with_player_saver);
        // Code 13 gets this activity and the button itself; initPlayerSaver then schedules work
        // through ThreadUtil.runOnThread with the same button and context.
        btnWithPlayerSaver.setOnClickListener(new DispatchClickListener(13, this, btnWithPlayerSaver));
        Test.instance().initPlayerSaver(btnWithPlayerSaver, this);
        // Attached here rather than in initListener, using the one DebugClickListener code not
        // used there.
        hardwareAecButton.setOnClickListener(new DebugClickListener(this, 7));

        trackInfoText = findViewById(R.id.tvTrackInfo);
        trackButton = findViewById(R.id.btTrack);
        toolsEditText = findViewById(R.id.etTools);
        toolsInfoText = findViewById(R.id.tvToolsInfo);
        toolsButton = findViewById(R.id.btTools);

        Button btLogCat = findViewById(R.id.btnLogcat);
        // Fetched with the application context; the label reflects isRunning only at view
        // creation.
        LogcatHelper logcatHelper = LogcatHelper.getInstance(getApplicationContext());
        btLogCat.setText(logcatHelper.isRunning() ? "停止写入" : "开始写入");
        btLogCat.setOnClickListener(new DispatchClickListener(14, logcatHelper, btLogCat));

        Button bitmapOptimizeButton = findViewById(R.id.btnBitmapOptimize);
        TextView bitmapOptimizeTextView = findViewById(R.id.tvBitmapOptimize);
        // Bitmap optimization and relay bridge read static ConstantUtils fields, not preferences.
        bitmapOptimizeTextView.setText(ConstantUtils.isBitmapOptimize ? "画板优化当前【打开】" : "画板优化当前【关闭】");
        bitmapOptimizeButton.setText(ConstantUtils.isBitmapOptimize ? "关闭" : "打开");
        bitmapOptimizeButton.setOnClickListener(new DispatchClickListener(15, bitmapOptimizeTextView, bitmapOptimizeButton));

        // relayBridgeBtn
        Button relayBridgeBtn = findViewById(R.id.relayBridgeBtn);
        if (ConstantUtils.isRelayBridge) {
            relayBridgeBtn.setText("关闭");
        } else {
            relayBridgeBtn.setText("开启");
        }
        // Code 19 is given only the button, with no reference to this activity.
        relayBridgeBtn.setOnClickListener(new ClickHandler(relayBridgeBtn, 19));

        boolean isOpenTrack = NewSpUtils.getBoolean("isOpenTrack", false);
        trackInfoText.setText(isOpenTrack ? "录制track按钮[打开]" : "录制track按钮[关闭]");
        trackButton.setText(isOpenTrack ? "关闭" : "打开");


        boolean isOpenTools = NewSpUtils.getBoolean("isOpenTools", false);
        // A stored "tools_h5_tools" value wins; otherwise the built-in default address fills the
        // edit text.
        String tools_url = NewSpUtils.getString("tools_h5_tools", "http://203.0.113.65:8082/");
        toolsEditText.setText(tools_url);
        toolsInfoText.setText(isOpenTools ? "小工具使用指定链接[打开]" : "小工具使用指定链接[关闭]");
        toolsButton.setText(isOpenTools ? "关闭" : "打开");

        signalConfigText = findViewById(R.id.tvIsShowSignalConfig);
        signalConfigButton = findViewById(R.id.btnIsShowSignalConfig);
        // "is_open_signalconfig" defaults to false, so the signaling button starts offering to
        // turn it on.
        boolean isOpenSignalConfig = NewSpUtils.getBoolean("is_open_signalconfig", false);
        signalConfigText.setText(isOpenSignalConfig ? "显示信令屏蔽按钮" : "不显示信令屏蔽按钮");
        signalConfigButton.setText(isOpenSignalConfig ? "关闭信令屏蔽按钮" : "打开信令屏蔽按钮");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing dialogs here keeps them from holding a window tied to a destroyed activity.
        NeukoEnvironment.instance().dismissSwitchEnvDialog();
        Test.instance().dismissConfirmDialog();
    }
}
