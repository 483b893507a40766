/*
 * Builds a row of themed seat-area action icons, routes their throttled clicks to an
 * OnSeatTopClickCallback, and shows, hides or enables those icons. These choices follow the role,
 * seat mode, screen state and group status read from ClassConfigManager. The constructor inflates
 * the layout into this view, applies theme icons and binds every button through
 * bindThrottledClick, which delivers clicks to onClick. updateUi sets visibility, the student
 * background and margins; it reads the configuration at call time, so it must be called again
 * after that changes. setBindGroupListeners registers this view with the group data source so that
 * onGroupStateChange can re-enable or disable mode switching and seat closing for teachers.
 */
package app.cylania.videoclass.view.title;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.course.entry.theme.SeatAreaWidgetTheme;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener;
import app.cylania.videoclass.control.classdata.iml.OnBaseListener;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.ThrottledClickConsumer;

public class SeatTopLayout extends RelativeLayout implements View.OnClickListener , OnGroupStateChangeListener {
    private static final String TAG = "SeatTopLayout";

    public final ImageView moreFunctionView;
    public final ImageView manualRotateView;
    public final ImageView autoRotateView;
    public final ImageView closeSeatView;
    public final ImageView switchFloatView;
    public final ImageView showSpeakerView;
    public final ImageView seatSwitchView;
    public final View dividerView;
    public final ViewGroup titleLayout;
    public final Context context;
    public OnSeatTopClickCallback clickCallback;
    /**
     * Holds the views a teacher sees, rebuilt by updateUi on each call so their margins can be set
     * in one loop. For other roles, and for teachers with everything hidden, it stays empty.
     */
    public ArrayList visibleViews;
    public LinearLayout mLlSeatTitleContainer;
    /**
     * Created lazily by updateUi and added to the title container once.
     */
    public ImageView titleBackground;
    /**
     * Field initializers run before the constructor body, so ClassConfigManager.themeInfo must
     * already be set when this view is constructed; the theme is read once and kept.
     */
    public final SeatAreaWidgetTheme seatTheme  = ClassConfigManager.themeInfo.getClassWidgetTheme().getSeatAreaWidgetTheme();

    public SeatTopLayout(Context context) {
        this(context, null);
    }

    public SeatTopLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatTopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attachToRoot true adds the layout's children to this view and returns
        // this view itself, so titleLayout and this are the same object.
        titleLayout = (ViewGroup) inflater.inflate(R.layout.vclass_view_seat_title_layout, this, true);
        moreFunctionView = titleLayout.findViewById(R.id.ivMoreFunction);
        mLlSeatTitleContainer = titleLayout.findViewById(R.id.llSeatTitleContainer);
        manualRotateView = titleLayout.findViewById(R.id.ivClassManualRotate);
        autoRotateView = titleLayout.findViewById(R.id.ivClassAutoRotation);
        closeSeatView = titleLayout.findViewById(R.id.ivCloseSeat);
        switchFloatView = titleLayout.findViewById(R.id.ivSwitchFloat);
        showSpeakerView = titleLayout.findViewById(R.id.ivShowSpeaker);
        seatSwitchView = titleLayout.findViewById(R.id.ivSeatSwitch);
        dividerView = titleLayout.findViewById(R.id.viewDivider);

        // Creates the list that updateUi fills.
        if (visibleViews == null) {
            visibleViews = new ArrayList<>();
        }

        // switchFloatView gets no icon here; updateSwitchIv, called at the end of updateUi, picks
        // it from the seat mode.
        seatSwitchView.setImageResource(seatTheme.getSeatSwitchModeIcon());
        moreFunctionView.setImageResource(seatTheme.getSeatMoreIcon());
        showSpeakerView.setImageResource(seatTheme.getShowSpeakerOnIcon());
        manualRotateView.setImageResource(seatTheme.getManualRotateIcon());
        autoRotateView.setImageResource(seatTheme.getAutoRotateOffIcon());
        closeSeatView.setImageResource(seatTheme.getCloseSeatIcon());

        // Every button reports to onClick through the 200 ms throttle, and onClick dispatches by
        // view id.
        bindThrottledClick( manualRotateView, this);
        bindThrottledClick( autoRotateView, this);
        bindThrottledClick( closeSeatView, this);
        bindThrottledClick( switchFloatView, this);
        bindThrottledClick( showSpeakerView, this);
        bindThrottledClick( moreFunctionView, this);
        bindThrottledClick( seatSwitchView, this);

        // The dark fallback colour is applied only when the theme has no classroom background;
        // otherwise the layout's own background stays.
        if (TextUtils.isEmpty( ClassConfigManager.themeInfo.getClassroomBg())){
            mLlSeatTitleContainer.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_212121));
        }

    }

    /**
     * 点击事件200毫秒内只响应第一次
     */
    public static void bindThrottledClick(View view, View.OnClickListener listener) {
        // throttleFirst passes the first click and drops the rest within 200 ms of it: taps at 0,
        // 120 and 250 ms let through those at 0 and 250.
        RxView.clicks(view).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(new ThrottledClickConsumer(listener, view, 1));
    }

    public void setSeatTopColor(int color){

    }

    /**
     * 添加标题视图，若已有父布局则先从中移除
     */
    public void addTitleView(View view) {
        // A View can have only one parent and addView throws IllegalStateException if it already
        // has one, so the view is detached first; a null view is ignored.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        if (view != null) {
            addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback a click is logged and dropped.
        if (clickCallback == null) {
            LogUtils.i(TAG,"click no set callbacks");
            return;
        }
        // Dispatch is by view id; an id other than the seven listed falls through with no action.
        int position = v.getId();
        if (position == R.id.ivClassManualRotate) { // 手动轮转
            LogUtils.i(TAG,"click manualRotate");
            clickCallback.onManualRotate();
        } else if (position == R.id.ivClassAutoRotation) { // 自动轮转
            LogUtils.i(TAG,"click autoRotation");
            clickCallback.onAutoRotation();
        } else if (position == R.id.ivCloseSeat) { // 关闭座位
            LogUtils.i(TAG,"click closeSeat");
            clickCallback.onCloseSeat();
        } else if (position == R.id.ivSwitchFloat) { // 切换浮动
            LogUtils.i(TAG,"click switchFloat");
            clickCallback.onSwitchFloat();
        } else if (position == R.id.ivShowSpeaker) { // 显示讲话
            LogUtils.i(TAG,"click showSpeaker");
            clickCallback.onShowSpeaker();
        } else if (position == R.id.ivMoreFunction) { // 加载更多
            LogUtils.i(TAG,"click moreFunction");
            clickCallback.onLoadMore();
        }else if (position == R.id.ivSeatSwitch) { // 切换模式
            // Fills rect with this whole layout's visible bounds in global coordinates and passes
            // the layout, not the clicked icon, as the anchor.
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            clickCallback.onSwitchMode(this,rect);
        }
    }

    public void setOnSeatTopClickCallback (OnSeatTopClickCallback callback){
       this.clickCallback = callback;
    }

    public void updateSwitchIv() {
        // Seat mode 3 selects the float-seat icon; every other mode selects the fixed-seat icon.
        if (ClassConfigManager.Companion.getSeatMode() == 3) {
            switchFloatView.setImageResource(seatTheme.getSwitchFloatSeatIcon());
        }else {
            switchFloatView.setImageResource(seatTheme.getSwitchFixedSeatIcon());
        }
    }

    public void updateAutoIv(boolean isInGroup, boolean isAutoOpen) {
        // Outside a group the button is disabled and shows the off icon whatever isAutoOpen says,
        // so (false, true) still gives off and disabled.
        if (isInGroup){
            autoRotateView.setEnabled(true);
            if (isAutoOpen) {
                autoRotateView.setImageResource(seatTheme.getAutoRotateOnIcon());
            }else {
                autoRotateView.setImageResource(seatTheme.getAutoRotateOffIcon());
            }
        }else {
            autoRotateView.setImageResource(seatTheme.getAutoRotateOffIcon());
            autoRotateView.setEnabled(false);
        }

    }

    public void updateManualIv(boolean isBrowseOpen) {
        // Only the enabled state follows isBrowseOpen; the icon is left unchanged.
        manualRotateView.setEnabled(isBrowseOpen);
    }


    public void updateShowSpeaker() {
        // Modes 1 and 0 pick the on and off icons; any other mode leaves the current icon as it
        // is.
        if (ClassConfigManager.Companion.getSeatMode() == 1) {
            showSpeakerView.setImageResource(seatTheme.getShowSpeakerOnIcon());
        }else if (ClassConfigManager.Companion.getSeatMode() == 0) {
            showSpeakerView.setImageResource(seatTheme.getShowSpeakerOffIcon());
        }
    }

    public void updateModeSwitch(){
        // Only visible buttons are updated. Group status 2 disables both the mode switch and
        // close-seat buttons, any other status enables them, and hidden buttons keep their earlier
        // enabled state.
        if (seatSwitchView.getVisibility() == VISIBLE){
            if (ClassConfigManager.Companion.getGroupStatus() == 2){
                seatSwitchView.setEnabled(false);
            }else {
                seatSwitchView.setEnabled(true);
            }
        }
        if (closeSeatView.getVisibility() == VISIBLE){
            if (ClassConfigManager.Companion.getGroupStatus() == 2){
                closeSeatView.setEnabled(false);
            }else {
                closeSeatView.setEnabled(true);
            }

        }
    }

    public void updateUi(){
        //初始化背景
        if (titleBackground == null){
            // The background image is made once and reused across calls.
            titleBackground = new ImageView(context);
            titleBackground.setScaleType(ImageView.ScaleType.FIT_XY); // 确保按需拉伸
            titleBackground.setImageResource(R.drawable.seat_top_title_bg); // 目标资源
        }
        // The parent check keeps repeated updateUi calls from adding the image a second time.
        if(titleBackground.getParent() == null){   //保证布局只添加一次
            mLlSeatTitleContainer.addView(titleBackground);
        }

        //只有学生身份时，显示背景
        if(ConstantUtils.isStudent(ClassConfigManager.Companion.getRoleType())){
            titleBackground.setVisibility(View.VISIBLE);
            // 获取当前 LayoutParams
            ViewGroup.LayoutParams params = titleBackground.getLayoutParams();
            // 如果 params 为 null，创建一个默认的 LayoutParams
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            // 重新设置 LayoutParams
            titleBackground.setLayoutParams(params);
        }else{
            titleBackground.setVisibility(View.GONE);
        }


        // Cleared first so that views listed in an earlier call get margins only if they are added
        // again below.
        visibleViews.clear();
        int role = ClassConfigManager.Companion.getRoleType();
        if (ConstantUtils.isTeach(role)) {
            LogUtils.debugI(TAG,"updateUi=   seatMode="+ClassConfigManager.Companion.getSeatMode()+"isScreenOpen="+ClassConfigManager.Companion.isScreenOpen());
            // A teacher with the screen open in any seat mode but 3 gets every button and the
            // divider hidden. Nothing is added to visibleViews, so no margins change.
            if (ClassConfigManager.Companion.isScreenOpen() && ClassConfigManager.Companion.getSeatMode() != 3) {
                moreFunctionView.setVisibility(GONE);
                closeSeatView.setVisibility(GONE);
                switchFloatView.setVisibility(GONE);
                showSpeakerView.setVisibility(GONE);
                manualRotateView.setVisibility(GONE);
                autoRotateView.setVisibility(GONE);
                seatSwitchView.setVisibility(GONE);
                dividerView.setVisibility(GONE);
            } else {
                // Reached when the screen is closed or the seat mode is 3. The float switch and
                // speaker buttons depend on the screen state, while the mode switch, divider, both
                // rotate buttons and close-seat are always shown and listed.
                if (ClassConfigManager.Companion.isScreenOpen()) {
                    switchFloatView.setVisibility(VISIBLE);
                    visibleViews.add(switchFloatView);
                    if(ClassConfigManager.Companion.getSeatMode() == 3){
                        showSpeakerView.setVisibility(GONE);
                    }else{
                        showSpeakerView.setVisibility(VISIBLE);
                        visibleViews.add(showSpeakerView);
                    }
                }else {
                    switchFloatView.setVisibility(GONE);
                    showSpeakerView.setVisibility(GONE);
                    moreFunctionView.setVisibility(GONE);
                }
                // With the screen closed, five views are listed in this order: mode switch,
                // divider, manual rotate, auto rotate, close seat.
                seatSwitchView.setVisibility(VISIBLE);
                visibleViews.add(seatSwitchView);
                dividerView.setVisibility(VISIBLE);
                visibleViews.add(dividerView);
                manualRotateView.setVisibility(VISIBLE);
                visibleViews.add(manualRotateView);
                autoRotateView.setVisibility(VISIBLE);
                visibleViews.add(autoRotateView);
                closeSeatView.setVisibility(VISIBLE);
                visibleViews.add(closeSeatView);
                // The more-functions button stays hidden on every teacher path.
                moreFunctionView.setVisibility(GONE);
            }
        } else {
            // For other roles the rotate buttons go INVISIBLE and keep their space, and the rest
            // go GONE; the mode switch and divider are not touched here and keep their earlier
            // visibility.
            moreFunctionView.setVisibility(GONE);
            switchFloatView.setVisibility(GONE);
            showSpeakerView.setVisibility(GONE);
            manualRotateView.setVisibility(INVISIBLE);
            autoRotateView.setVisibility(INVISIBLE);
            closeSeatView.setVisibility(GONE);
        }
        LogUtils.debugI(TAG,"updateUi=   size="+visibleViews.size());
        if (!visibleViews.isEmpty()) {
            for (Object visibleView : visibleViews) {
                View view = (View) visibleView;
                // The cast needs each listed view's params to be MarginLayoutParams, as those of
                // children of a LinearLayout or RelativeLayout are.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int paramsWH = 0;
                // Mode 3 is checked before float mode, so on a pad mode 3 gets 6 dp even if
                // isSeatModeInFloat holds. Only a pad in float mode gets 1 dp, and phones always
                // get 6 dp on each side.
                if (PhoneDataManager.isPad(context) && ClassConfigManager.Companion.getSeatMode() == 3) {
                    paramsWH = UIUtils.dp2px(context, 6f);
                } else if (PhoneDataManager.isPad(context) && ConstantUtils.isSeatModeInFloat()) {
                    paramsWH = UIUtils.dp2px(context, 1f);
                } else {
                    paramsWH = UIUtils.dp2px(context, 6f);
                }
                params.setMarginStart(paramsWH);
                params.setMarginEnd(paramsWH);
                view.setLayoutParams(params);
            }
        }
        // Refreshes the float-switch icon on every layout pass.
        updateSwitchIv();
    }


    @Override
    public void onGroupStateChange(int oldGroupState, int newGroupState) {
        // Reads the current group status from ClassConfigManager rather than newGroupState, and
        // only teachers react.
        LogUtils.i(TAG,"onGroupStateChange== groupStatus="+ClassConfigManager.Companion.getGroupStatus());
        if(ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())){
            updateModeSwitch();
        }

    }

    @Override
    public void onGroupNameChange(long groupId, String newName) {

    }

    @Override
    public void onAdjustGroupId(long oldGroupId, long newGroupId, long uId) {

    }

    public void setBindGroupListeners(){
        // If the group data source is not yet available, this only logs, and the view receives no
        // group-state changes until it is called again.
        OnBaseListener mDataTransformGroupData = ClassDataManager.getInstance().getMDataTransformGroupData();
        if (mDataTransformGroupData != null){
            LogUtils.i(TAG,"setBindGroupListeners== addListeners");
            mDataTransformGroupData.addListeners(this);
        }else {
            LogUtils.i(TAG,"setBindGroupListeners== DataTransformGroupData is Null");
        }
    }

    /**
     * onSwitchMode gets this layout as anchor and its global visible rect; the other six callbacks
     * take no arguments.
     */
    public interface OnSeatTopClickCallback {
        void onManualRotate();

        void onAutoRotation();

        void onCloseSeat();

        void onSwitchFloat();

        void onShowSpeaker();

        void onLoadMore();

        void onSwitchMode(View anchorView, Rect rect);
    }
}
