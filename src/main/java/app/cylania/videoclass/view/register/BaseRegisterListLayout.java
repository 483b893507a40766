/*
 * Builds a user list panel. The constructor inflates the layout into this view and binds the
 * header, the search bar, the sortable column headers, the list and the bulk-action footer. It
 * then calls setGrouping and refreshRole to fit the controls to the current role and grouping
 * state. Row events from RegisterListAdapter arrive through OnRegisterAdapterCallback and are
 * passed on to the one OnRegisterCallback the host sets, with some arguments reshaped on the way.
 * Plain clicks all go through onClick into onClickView, while footer buttons use throttled Rx
 * click streams instead. init, onClickView, bySearchName and onRefreshSort are empty here, so any
 * behaviour they have comes from subclasses.
 */
package app.cylania.videoclass.view.register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.timer.RxTimer;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import unnamed.EditorActionListener;
import unnamed.FocusChangeListener;
import unnamed.RegisterListHolder;
import unnamed.SearchTextWatcher;

/**
 * Acts both as the click listener for its own header and search views and as the adapter's row
 * callback, so one object sits between the list rows and the host.
 */
public class BaseRegisterListLayout extends LinearLayout implements View.OnClickListener,OnRegisterAdapterCallback{

    public Context mContext;
    public View mRootView;
    public OnRegisterCallback mOnRegisterCallback;
    public ImageView mIvRegisterRefresh,mIvRegisterClose;
    public LinearLayout mLlSearchLayout;
    public LinearLayout mLlSearchView;

    public LinearLayout mLlFunLayout;
    public LinearLayout mLlFunSearch;
    public LinearLayout mLlFunRename;
    public LinearLayout mLlFunSort;
    public LinearLayout mLlFunFindMe;
    public TextView mTvFunSearchCancel;
    public ImageView mIvFunSearchClear;
    public EditText mEtSearchKey;
    public ImageView mIvSearchResult;

    public TextView mTvRegisterName;
    public final TextView mTvRegisterDevice;
    public final LinearLayout mLlRegisterHand;
    public final ImageView mIvRegisterHandSort;
    public final LinearLayout mLlRegisterMic;
    public ImageView mIvRegisterMicSort;
    public final LinearLayout mLlRegisterCam;
    public ImageView mIvRegisterCamSort;
    public final LinearLayout mLlRegisterBlackboard;
    public ImageView mIvRegisterBlackboardSort;
    public final LinearLayout mLlRegisterSeat;
    public ImageView mIvRegisterSeatSort;
    public final LinearLayout mLlChatMute;
    public ImageView mIvChatMuteSort;

    public final LinearLayout mLlRegisterReward;
    public ImageView mIvRegisterRewardSort;
    public final LinearLayout mLlRegisterBrush;
    public ImageView mIvRegisterBrushSort;

    public final TextView mTvMore;
    public RecyclerView mRvRegisterList;
    public LinearLayoutManager mLinearLayoutManager;

    public final LinearLayout mLlRegisterListFootView;
    public final View mViewFootLine;
    public final TextView mTvRegisterAllMute;
    public final TextView mTvRegisterGiveAllBrush;
    public final TextView mTvRegisterCancelAllBrush;
    public final TextView mTvRegisterAllReward;
    public final TextView mTvRegisterAllRefresh;
    public RegisterListAdapter mRegisterListAdapter;

    /**
     * Maps each sort-arrow view id to its ImageView. The constructor fills it with eight arrows:
     * hand, mic, camera, blackboard, seat, chat mute, reward and brush.
     */
    public final HashMap<Integer, ImageView> mSortViewList = new HashMap<>();

    public BaseRegisterListLayout(Context context) {
        this(context,null);
    }
    public BaseRegisterListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Read only by setGrouping. While this timer exists and its disposable is still live, leaving
     * group mode does not re-enable the refresh-all button.
     */
    public RxTimer mRxTimer = null;
    public int mCountdownSeconds = 30;

    /**
     * Order matters here. init() runs after inflation but before any view field is assigned, so an
     * override sees every view field as null. It can, however, pre-create mRegisterListAdapter or
     * mLinearLayoutManager, and initListView then keeps them. setGrouping and refreshRole run last
     * because they use footer views that are found just before them.
     */
    public BaseRegisterListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Because this is passed as root, the inflated views are attached to this layout and
        // inflate returns this same object. So mRootView.findViewById and plain findViewById
        // search the same tree.
        mRootView = View.inflate(mContext, R.layout.vclass_register_list_layout,this);

        this.init();

        mIvRegisterRefresh = mRootView.findViewById(R.id.ivRegisterRefresh);
        mIvRegisterClose = mRootView.findViewById(R.id.ivRegisterClose);
        mIvRegisterRefresh.setOnClickListener(this);
        mIvRegisterClose.setOnClickListener(this);

        mLlSearchLayout = mRootView.findViewById(R.id.llSearchLayout);
        mLlSearchView = mRootView.findViewById(R.id.llSearchView);

        mLlFunLayout = mRootView.findViewById(R.id.llFunctionLayout);
        mLlFunSearch = mRootView.findViewById(R.id.llFunSearch);
        mLlFunRename = mRootView.findViewById(R.id.llFunRename);
        mLlFunSort = mRootView.findViewById(R.id.llFunSort);
        mLlFunFindMe = mRootView.findViewById(R.id.llFunFindMe);
        mLlFunSearch.setOnClickListener(this);
        mLlFunRename.setOnClickListener(this);
        mLlFunSort.setOnClickListener(this);
        mLlFunFindMe.setOnClickListener(this);

        mTvFunSearchCancel = mRootView.findViewById(R.id.tvFunSearchCancel);
        mIvFunSearchClear = mRootView.findViewById(R.id.ivFunSearchClear);
        mEtSearchKey = mRootView.findViewById(R.id.etSearchKey);
        mIvSearchResult = mRootView.findViewById(R.id.ivSearchResult);

        mTvFunSearchCancel.setOnClickListener(this);
        mIvFunSearchClear.setOnClickListener(this);
        mEtSearchKey.setOnClickListener(this);
        mIvSearchResult.setOnClickListener(this);

        mEtSearchKey.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        mEtSearchKey.addTextChangedListener(new SearchTextWatcher(this, 1));
        mEtSearchKey.setOnEditorActionListener(new EditorActionListener(this, 1));

        mTvRegisterName = mRootView.findViewById(R.id.tvRegisterName);
        mTvRegisterDevice = mRootView.findViewById(R.id.tvRegisterDevice);
        mLlRegisterHand = mRootView.findViewById(R.id.llRegisterHand);
        mIvRegisterHandSort = mRootView.findViewById(R.id.ivRegisterHandSort);
        mLlRegisterHand.setOnClickListener(this);
        // Each arrow is stored under its own view id, not under the id of the clickable header
        // that holds it.
        mSortViewList.put(R.id.ivRegisterHandSort,mIvRegisterHandSort);

        mLlRegisterMic = mRootView.findViewById(R.id.llRegisterMic);
        mIvRegisterMicSort = mRootView.findViewById(R.id.ivRegisterMicSort);
        mLlRegisterMic.setOnClickListener(this);
        mSortViewList.put(R.id.ivRegisterMicSort,mIvRegisterMicSort);

        mLlRegisterCam = mRootView.findViewById(R.id.llRegisterCam);
        mIvRegisterCamSort = mRootView.findViewById(R.id.ivRegisterCamSort);
        mLlRegisterCam.setOnClickListener(this);
        mSortViewList.put(R.id.ivRegisterCamSort,mIvRegisterCamSort);

        mLlRegisterBlackboard = mRootView.findViewById(R.id.llRegisterBlackboard);
        mIvRegisterBlackboardSort = mRootView.findViewById(R.id.ivRegisterBlackboardSort);
        mLlRegisterBlackboard.setOnClickListener(this);
        mSortViewList.put(R.id.ivRegisterBlackboardSort,mIvRegisterBlackboardSort);

        mLlRegisterSeat = mRootView.findViewById(R.id.llRegisterSeat);
        mIvRegisterSeatSort = mRootView.findViewById(R.id.ivRegisterSeatSort);
        mLlRegisterSeat.setOnClickListener(this);
        mSortViewList.put(R.id.ivRegisterSeatSort,mIvRegisterSeatSort);

        mLlChatMute = mRootView.findViewById(R.id.llChatMute);
        mIvChatMuteSort = mRootView.findViewById(R.id.ivChatMuteSort);
        mLlChatMute.setOnClickListener(this);
        mSortViewList.put(R.id.ivChatMuteSort,mIvChatMuteSort);

        mLlRegisterReward = mRootView.findViewById(R.id.llRegisterReward);
        mIvRegisterRewardSort = mRootView.findViewById(R.id.ivRegisterRewardSort);
        mLlRegisterReward.setOnClickListener(this);
        mSortViewList.put(R.id.ivRegisterRewardSort,mIvRegisterRewardSort);

        mLlRegisterBrush = mRootView.findViewById(R.id.llRegisterBrush);
        mIvRegisterBrushSort = mRootView.findViewById(R.id.ivRegisterBrushSort);
        mLlRegisterBrush.setOnClickListener(this);
        mSortViewList.put(R.id.ivRegisterBrushSort,mIvRegisterBrushSort);

        mTvMore = mRootView.findViewById(R.id.tvMore);




        // Runs before the footer fields are bound, because initListView needs only the inflated
        // tree.
        initListView();

        mLlRegisterListFootView = mRootView.findViewById(R.id.llRegisterListFootView);
        mViewFootLine = findViewById(R.id.viewFootLine);
        mTvRegisterAllMute = mRootView.findViewById(R.id.tvRegisterAllMute);
        mTvRegisterGiveAllBrush = mRootView.findViewById(R.id.tvRegisterGiveAllBrush);
        mTvRegisterCancelAllBrush = mRootView.findViewById(R.id.tvRegisterCancelAllBrush);
        mTvRegisterAllReward = mRootView.findViewById(R.id.tvRegisterAllReward);
        mTvRegisterAllRefresh = mRootView.findViewById(R.id.tvRegisterAllRefresh);
        // The footer bulk actions skip the shared onClick path. Each one gets a throttled stream
        // tagged with its own view id.
        setThrottledClickListener(R.id.tvRegisterAllMute,mTvRegisterAllMute);
        setThrottledClickListener(R.id.tvRegisterGiveAllBrush,mTvRegisterGiveAllBrush);
        setThrottledClickListener(R.id.tvRegisterCancelAllBrush,mTvRegisterCancelAllBrush);
        setThrottledClickListener(R.id.tvRegisterAllReward,mTvRegisterAllReward);
        setThrottledClickListener(R.id.tvRegisterAllRefresh,mTvRegisterAllRefresh);

        setGrouping();
        refreshRole();

        // 解决 点击和点击下方会产生穿透问题
        mRootView.setFocusable(true);
        mRootView.setClickable(true);
    }

    public void init(){

    }

    /**
     * Only the first click in each 200 ms window reaches the RegisterListHolder built from this
     * layout and viewIdInt. For example, taps at 0, 150 and 250 ms deliver only the ones at 0 and
     * 250 ms, because the window opened at 0 closes at 200.
     */
    public final void setThrottledClickListener(int viewIdInt, View view) {
        RxView.clicks(view).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new RegisterListHolder(this, viewIdInt));
    }

    /**
     * Creates the adapter and the layout manager only when they are absent, so instances set
     * earlier, such as by an init override, survive, and repeated calls reuse them. Registering
     * this layout as the adapter callback is what routes row events into the relay methods below.
     */
    public void initListView() {
        mRvRegisterList = mRootView.findViewById(R.id.rvRegisterList);
        if (mRegisterListAdapter == null){
            mRegisterListAdapter = new RegisterListAdapter();
        }
        if (mLinearLayoutManager == null){
            mLinearLayoutManager = new LinearLayoutManager(mContext);
        }

        mRvRegisterList.setLayoutManager(mLinearLayoutManager);
        mRvRegisterList.setAdapter(mRegisterListAdapter);
        mRegisterListAdapter.setOnRegisterAdapterCallback(this);
    }

    /**
     * Empty hook. onClick sends every click from views that use this layout as listener here, so
     * subclasses decide what each header, search or function button does.
     */
    public void onClickView(View view) {

    }

    @Override
    public void onClick(View v) {
        onClickView(v);
    }


    /**
     * Switches between two layouts. The full layout shows every column, the more label and the
     * footer line, and shows the footer actions only for the teaching role. The reduced layout
     * keeps only the name, reward and brush columns and hides the footer. In full mode it also
     * asks the host to refresh device info, but during construction the callback is still null
     * unless init set it, so that request fires only on later calls.
     */
    public void refreshRole(){
        if(ConstantUtils.isShowAllRegisterList()){
            mTvRegisterName.setVisibility(VISIBLE);
            mTvRegisterDevice.setVisibility(VISIBLE);
            mLlRegisterHand.setVisibility(VISIBLE);
            mLlRegisterMic.setVisibility(VISIBLE);
            mLlRegisterCam.setVisibility(VISIBLE);
            mLlRegisterBlackboard.setVisibility(VISIBLE);
            mLlRegisterSeat.setVisibility(VISIBLE);
            mLlChatMute.setVisibility(VISIBLE);
            mLlRegisterReward.setVisibility(VISIBLE);
            mLlRegisterBrush.setVisibility(VISIBLE);
            mTvMore.setVisibility(VISIBLE);

            if (mViewFootLine != null){
                mViewFootLine.setVisibility(VISIBLE);
            }
            if (mOnRegisterCallback != null){
                mOnRegisterCallback.onRefreshDevice();
            }
            if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())){
                mLlRegisterListFootView.setVisibility(VISIBLE);
            } else {
                mLlRegisterListFootView.setVisibility(GONE);
            }
        } else {
            mTvRegisterName.setVisibility(VISIBLE);
            mTvRegisterDevice.setVisibility(GONE);
            mLlRegisterHand.setVisibility(GONE);
            mLlRegisterMic.setVisibility(GONE);
            mLlRegisterCam.setVisibility(GONE);
            mLlRegisterBlackboard.setVisibility(GONE);
            mLlRegisterSeat.setVisibility(GONE);
            mLlChatMute.setVisibility(GONE);
            mLlRegisterReward.setVisibility(VISIBLE);
            mLlRegisterBrush.setVisibility(VISIBLE);
            mTvMore.setVisibility(GONE);
            mLlRegisterListFootView.setVisibility(GONE);
            if (mViewFootLine != null){
                mViewFootLine.setVisibility(GONE);
            }
        }

        // The rename and sort buttons get an end margin of UIUtils.dp2px(20) in full mode and
        // dp2px(10) in reduced mode. The existing params object is changed in place.
        LayoutParams layoutParams = (LayoutParams) mLlFunRename.getLayoutParams();
        if(ConstantUtils.isShowAllRegisterList()){
            layoutParams.setMarginEnd(UIUtils.dp2px(mContext,20));
        } else {
            layoutParams.setMarginEnd(UIUtils.dp2px(mContext,10));
        }

        LayoutParams sortLayoutParams = (LayoutParams) mLlFunSort.getLayoutParams();
        if(ConstantUtils.isShowAllRegisterList()){
            sortLayoutParams.setMarginEnd(UIUtils.dp2px(mContext,20));
        } else {
            sortLayoutParams.setMarginEnd(UIUtils.dp2px(mContext,10));
        }

        if (mRegisterListAdapter != null){
            mRegisterListAdapter.byRoleShowListItem();
        }

        // Rename and find-me appear only when renaming is allowed and the role is teaching or
        // student. Any other role hides both, even if renaming is allowed.
        if (ClassConfigManager.Companion.isAllowModifyName() &&
                ((ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) || ConstantUtils.isStudent(ClassConfigManager.Companion.getRoleType()))) {
            mLlFunRename.setVisibility(VISIBLE);
            mLlFunFindMe.setVisibility(VISIBLE);
        } else {
            mLlFunRename.setVisibility(GONE);
            mLlFunFindMe.setVisibility(GONE);
        }
    }

    /**
     * Relies on mLinearLayoutManager, which initListView sets during construction.
     */
    public void scrollToPosition(int pos) {
        mLinearLayoutManager.scrollToPosition(pos);
    }

    /**
     * Changes nothing unless the role is teaching, and never touches the all-reward button. In
     * group mode the mute, give-brush and cancel-brush buttons become INVISIBLE, so they keep
     * their space, and refresh-all is disabled at half alpha. Outside group mode the three buttons
     * reappear. Refresh-all is re-enabled only when there is no timer, the timer has no
     * disposable, or its disposable is disposed. For example, with a timer whose disposable is
     * still live, refresh-all keeps whatever state it already had.
     */
    public void setGrouping() {
        if(ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())){
            if (ClassConfigManager.isGroupStarting()){
                mTvRegisterAllMute.setVisibility(INVISIBLE);
                mTvRegisterGiveAllBrush.setVisibility(INVISIBLE);
                mTvRegisterCancelAllBrush.setVisibility(INVISIBLE);

                // 禁用
                mTvRegisterAllRefresh.setEnabled(false);
                mTvRegisterAllRefresh.setAlpha(0.5f);
            } else {
                mTvRegisterAllMute.setVisibility(VISIBLE);
                mTvRegisterGiveAllBrush.setVisibility(VISIBLE);
                mTvRegisterCancelAllBrush.setVisibility(VISIBLE);

                if (mRxTimer != null && mRxTimer.getDisposable() != null) {
                    if (mRxTimer.getDisposable().isDisposed()) {
                        // 启用
                        mTvRegisterAllRefresh.setEnabled(true);
                        mTvRegisterAllRefresh.setAlpha(1f);
                    }
                } else {
                    // 启用
                    mTvRegisterAllRefresh.setEnabled(true);
                    mTvRegisterAllRefresh.setAlpha(1f);
                }
            }

        }

    }

    /**
     * Sort notifications from the adapter stop here unless a subclass overrides this.
     */
    @Override
    public void onRefreshSort(){

    }

    /**
     * Stores the single host listener, and a later call replaces it. Calling refreshRole
     * afterwards lets its onRefreshDevice request reach the host.
     */
    public void setOnRegisterCallback(OnRegisterCallback onRegisterCallback) {
        mOnRegisterCallback = onRegisterCallback;
    }

    /**
     * Empty hook that receives the search text. Nothing in this class calls it.
     */
    public void bySearchName(String searchKey){

    }

    /**
     * true selects the register_list_full_canlce_mute string and false selects
     * register_list_full_mute. Only the label changes; mute state is not kept here.
     */
    public void updateIvAllMute(boolean isAllMute) {
        if (isAllMute) {
            mTvRegisterAllMute.setText(R.string.register_list_full_canlce_mute);
        } else {
            mTvRegisterAllMute.setText(R.string.register_list_full_mute);
        }
    }

    /**
     * The mapping is true to register_list_full_reward and false to
     * register_list_full_canlce_reward, and it changes only the label.
     */
    public void updateIvAllReward(boolean isAllReward) {
        if (isAllReward) {
            mTvRegisterAllReward.setText(R.string.register_list_full_reward);
        } else {
            mTvRegisterAllReward.setText(R.string.register_list_full_canlce_reward);
        }
    }

    /**
     * This and the relays below hand row events to the host. Those without a null check require
     * setOnRegisterCallback to have been called before any row is clicked.
     */
    @Override
    public void onBrush(long uid) {
        mOnRegisterCallback.onBrush(uid);
    }

    @Override
    public void onStage(long uid) {
        if(mOnRegisterCallback != null){
            mOnRegisterCallback.onStage(uid);
        }
    }

    @Override
    public void onSeat(long uid) {
        if (mOnRegisterCallback != null) {
            mOnRegisterCallback.onSeat(uid);
        }
    }

    /**
     * The host receives ConstantUtils.isMySelf(uid) as the first argument plus the uid, rather
     * than the whole UserData.
     */
    @Override
    public void onRegisterMic(UserData userData) {
        mOnRegisterCallback.onRegisterMic(ConstantUtils.isMySelf(userData.getUid()),userData.getUid());
    }

    @Override
    public void onChatMute(UserData data) {
        if (mOnRegisterCallback != null){
            mOnRegisterCallback.onChatMute(data);
        }
    }

    @Override
    public void onRegisterListCam(long uid) {
        mOnRegisterCallback.onRegisterListCam(uid);
    }

    @Override
    public void onRegisterAss(long uid) {
        mOnRegisterCallback.onRegisterAss(uid);
    }

    @Override
    public void onRewardCup(View view, long uid, int rewardCount, boolean isAnimation) {
        mOnRegisterCallback.onRewardCup(view,uid,rewardCount,isAnimation);
    }

    /**
     * Only the uid reaches the host, not the whole UserData.
     */
    @Override
    public void onKickClick(UserData userData) {
        mOnRegisterCallback.onKickClick(userData.getUid());
    }

    @Override
    public void onNotifyReloadClassSession(UserData userData) {
        if (mOnRegisterCallback != null){
            mOnRegisterCallback.onNotifyReloadClassSession(userData);
        }
    }

    @Override
    public void onShowExchangeStudentList(UserData userData) {
        if (mOnRegisterCallback != null){
            mOnRegisterCallback.onShowExchangeStudentList(userData);
        }
    }

    /**
     * The tapped ImageView is passed through unchanged, so the host can position anything it shows
     * relative to that row icon.
     */
    @Override
    public void onDeviceDetails(ImageView v, UserData userData) {
        mOnRegisterCallback.onDeviceDetails(v,userData);
    }
}
