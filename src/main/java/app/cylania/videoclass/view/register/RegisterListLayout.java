/*
 * Shows a roster of users as a sortable, searchable list and pushes each computed order into the
 * list adapter. setSourceData supplies the source uid list, the uid-to-user map and the extra id
 * list, and refreshSort and bySearchName read the first two without null checks, so it must be
 * called before either one. Each refresh builds user rows from the full uid list or from the
 * search matches, sorts them with OnSortManager, and stores the sorted uids back into
 * sortedUidList or searchIdList. searchKey decides which of the two lists the refresh, find-me,
 * setData and removeData paths use. Header clicks change sortType and sortDescending and then
 * re-run the refresh.
 */
package app.cylania.videoclass.view.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.Keyboard.NKKeyboardHelper;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.videoclass.view.controlView.stragety.OnSortManager;
import app.cylania.videoclass.view.controlView.stragety.SortType;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RegisterListLayout extends BaseRegisterListLayout {
    /**
     * Source uids in arrival order, kept as the caller's own list reference, so removeAll clearing
     * it also empties the caller's list.
     */
    public List<Long>         uidList;
    /**
     * Created lazily on the first successful find-me and cancelled in onDetachedFromWindow.
     */
    public RxTimer            findMeTimer;
    public List<Long>         extraIdList;
    public OnSortManager      sortManager;
    public String             searchKey;
    /**
     * A second click on the same header flips sortDescending, and a click on a different header
     * resets it to true (see updateSortOrder).
     */
    public SortType   sortType       = SortType.BY_DEFAULT;
    public boolean    sortDescending = true;
    public LinkedHashMap<Long, UserData> userMap;
    /**
     * Scratch buffer, cleared and refilled on every refreshSort, that is handed to the sorter as
     * input.
     */
    public final ArrayList<UserData> tempUserList           = new ArrayList<>();
    /**
     * Displayed uid order when no search is active. It is created in init and replaced only when a
     * sort returns a non-empty list.
     */
    public ArrayList<Long>         sortedUidList;
    /**
     * Search matches, first filled in source order by bySearchName and then overwritten with the
     * sorted order by refreshSort.
     */
    public final ArrayList<Long>   searchIdList            = new ArrayList<>();
    public static final  int DEFAULT_POSITION = 0;

    public RegisterListLayout(Context context) {
        super(context);
    }

    public RegisterListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // The same list instance is reused and emptied rather than replaced, and the sort manager
        // is created only once so onDetachedFromWindow can unbind it.
        if (sortedUidList == null) {
            sortedUidList = new ArrayList<>();
        }
        sortedUidList.clear();
        if (sortManager == null) {
            sortManager = new OnSortManager();
        }
    }

    /**
     * 设置Sort等icon是否为 高
     *
     * @param select 选中的 iv id
     */
    private void setViewState(int select) {
        // Every known sort icon is reset to the neutral drawable except the one whose key equals
        // select, which shows the current direction. The default-sort click passes the layout id
        // llFunSort, so each icon whose key differs from it shows neutral.
        for (int id : mSortViewList.keySet()) {
            ImageView iv = mSortViewList.get(id);
            if (iv != null) {
                if (id == select) {
                    iv.setImageDrawable(sortDescending ? AndroidApiAdapter.getDrawable(R.drawable.register_title_sort_descending_order) : AndroidApiAdapter.getDrawable(R.drawable.register_title_sort_ascending));
                } else {
                    iv.setImageDrawable(AndroidApiAdapter.getDrawable(R.drawable.register_title_sort_default));
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickView(View view) {
        // Without a registered callback every click is ignored, the sort headers included.
        if (mOnRegisterCallback == null) return;
        // The type is captured before the switch changes it, so updateSortOrder can tell a
        // repeated click from a new column.
        SortType lastSortType = sortType;
        switch (view.getId()) {
            case R.id.ivRegisterClose:
                // 关闭花名册
                mOnRegisterCallback.onCloseRegisterClick();
                break;
            case R.id.ivRegisterRefresh:
                // 刷新花名册
                refreshSort();
                break;

            case R.id.llFunSearch:
                // 搜索 布局
                toggleSearchLayout();
                break;
            case R.id.tvFunSearchCancel:
                // 取消
                mEtSearchKey.setText("");
                toggleSearchLayout();
                break;
            case R.id.ivFunSearchClear:
                // 清空
                mEtSearchKey.setText("");
                break;
            case R.id.ivSearchResult:
                // 搜索结果
                NKKeyboardHelper.hideKeyboard(mEtSearchKey);
                // Searching runs only when the result icon is pressed, not on each keystroke.
                String editKey = mEtSearchKey.getText().toString();
                bySearchName(editKey);
                break;

            case R.id.llFunSort:
                // 默认排序（时间）
                sortType = SortType.BY_DEFAULT;
                setViewState(R.id.llFunSort);
                refreshSort();
                break;
            case R.id.llFunRename:
                // Renaming is allowed only when the class configuration permits it, otherwise a
                // toast is shown.
                if (ClassConfigManager.Companion.isAllowModifyName()){
                    // 重命名
                    mOnRegisterCallback.onReNameClick();
                } else {
                    LogUtils.i("RegisterListLayout","不允许修改昵称");
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.nicknames_are_not_allowed_to_be_changed_in_class));
                }
                break;
            case R.id.llFunFindMe:
                // 找到我
                long uId = NeuApiUtils.Companion.getInstance().getMySelfUId();
                // The position is looked up in whichever list is on screen. With searchKey "an",
                // searchIdList [7, 3] and own uid 3, findPosition is 1. Own uid absent gives -1,
                // so nothing is highlighted and no timer starts.
                int findPosition = StringUtils.isEmpty(searchKey) ? sortedUidList.indexOf(uId) : searchIdList.indexOf(uId);
                if (findPosition != -1) {
                    mRegisterListAdapter.findMeSelected(true);
                    setData(userMap.get(uId), false);
                    scrollToPosition(findPosition);
                    if (findMeTimer == null) findMeTimer = new RxTimer();
                    // One timer is reused across clicks, its previous run cancelled first. Every 5
                    // seconds it pushes the current user's data again with empty=false, so the
                    // highlighted row follows later changes, until the view is detached.
                    findMeTimer.cancel();
                    findMeTimer.interval(5, TimeUnit.SECONDS, number -> setData(userMap.get(uId), false));
                }
                break;

            case R.id.llRegisterReward:
                // 跳转到 奖杯 插入
                sortType = SortType.BY_CUP;
                // Example: from BY_DEFAULT, a first hand click sorts descending and a second hand
                // click switches to ascending, each followed by a full refresh.
                updateSortOrder(lastSortType, sortType);
                setViewState(R.id.ivRegisterRewardSort);
                break;
            case R.id.llRegisterHand:
                // 跳转到 小手 插入
                sortType = SortType.BY_HAND;
                updateSortOrder(lastSortType, sortType);
                setViewState(R.id.ivRegisterHandSort);
                break;
            case R.id.llRegisterSeat:
                // 跳转到 座位区间 插入
                sortType = SortType.BY_SEAT_AREA;
                updateSortOrder(lastSortType, sortType);
                setViewState(R.id.ivRegisterSeatSort);
                break;
            case R.id.llRegisterMic:
                // 跳转到 麦克风 插入
                sortType = SortType.BY_MIC;
                updateSortOrder(lastSortType, sortType);
                setViewState(R.id.ivRegisterMicSort);
                break;
            case R.id.llRegisterCam:
                // 跳转到 摄像头 插入
                sortType = SortType.BY_CAMREA;
                updateSortOrder(lastSortType, sortType);
                setViewState(R.id.ivRegisterCamSort);
                break;
            case R.id.llRegisterBrush:
                // 跳转到 画笔 插入
                sortType = SortType.BY_AUTHORIZATION;
                updateSortOrder(lastSortType, sortType);
                setViewState(R.id.ivRegisterBrushSort);
                break;
            case R.id.llRegisterBlackboard:
                // 跳转到 黑板 插入
                sortType = SortType.BY_GO_BLACKBOARD;
                updateSortOrder(lastSortType, sortType);
                setViewState(R.id.ivRegisterBlackboardSort);
                break;
            case R.id.llChatMute:
                // 跳转到 禁言 插入
                sortType = SortType.BY_CHAT_MUTE;
                updateSortOrder(lastSortType, sortType);
                setViewState(R.id.ivChatMuteSort);
                break;
        }
    }

    /**
     * 切换 true为排序类型 改变为 降序  false为 排序类型一样 切换 升序 或 降序
     *
     * @param lastSortType 改变前的排序类型
     * @param sortType     改变后的排序类型
     */
    public final void updateSortOrder(SortType lastSortType, SortType sortType) {
        // A new column always starts descending; only the same column toggles direction.
        if (lastSortType != sortType) {
            sortDescending = true;
        } else {
            sortDescending = !sortDescending;
        }
        refreshSort();
    }

    /**
     * 模糊搜索
     *
     * @param key 输入框中的 关键字
     */
    @Override
    public void bySearchName(String key) {
        // Old matches are dropped before the key changes, so a rejected key leaves an empty result
        // rather than stale ids.
        searchIdList.clear();
        searchKey = key;
        LogPathUtils.setLogIsRegister_I("RegisterListLayout","bySearchName=== keyText:%s",key);
        if (StringUtils.isNotNull(key)) {
            // Matching is a case-sensitive substring test over uidList order, and uids missing
            // from userMap are skipped.
            for (long id : uidList) {
                UserData userData = userMap.get(id);
                if (userData != null && userData.getNickName().contains(key)) {
                    searchIdList.add(id);
                }
            }
        }
        refreshSort();
    }

    /**
     * 根据当前排序类型  重新刷新R数据
     */
    public final void refreshSort() {
        LogPathUtils.setLogIsRegister_I("RegisterListLayout","refreshSort==sort currentSortType:%s ,mSearchIdList:%d ,mIsSort:%b",sortType,searchIdList.size(),sortDescending);
        // 根据搜索情况生成数据集合
        // 1、搜索key 为空，根据 list<userData> 以sortList为顺序 生成
        // 2、搜索key 不为空，根据 list<userData> 以searchList为顺序 生成
        if (StringUtils.isEmpty(searchKey)) {// 未搜索展示 所有同学
            tempUserList.clear();
            // 原数据生成userData 集合
            if (!(uidList.size() == 0)) {
                for (long id : uidList) {
                    if (userMap.get(id) != null) {
                        tempUserList.add(userMap.get(id));
                    }
                }
            }
            LogPathUtils.setLogIsRegister_I("RegisterListLayout","createTempList= mTempList after size:%d",tempUserList.size());
        } else {//搜索
            tempUserList.clear();
            // 搜索数据 生成userData 集合
            if (!(searchIdList.size() == 0)) {
                for (long id : searchIdList) {
                    if (userMap.get(id) != null) {
                        tempUserList.add(userMap.get(id));
                    }
                }
            }
            LogPathUtils.setLogIsRegister_I("RegisterListLayout","createSearchTempList= mTempList after size:%d",tempUserList.size());
        }
        // 生成的 UserData 不为空时 进行排序
        if (!tempUserList.isEmpty()) {
            // 将生成的 UserData 根据排序类型 进行排序
            LogPathUtils.setLogIsRegister_I("RegisterListLayout","refreshSort==sort before size:%d",tempUserList.size());
            // The sorter receives the current type, direction, rows and extraIdList, and its
            // returned list, not tempUserList, is what gets displayed.
            List<UserData> list = sortManager.setSortList(sortType, sortDescending, tempUserList, extraIdList);
            LogPathUtils.setLogIsRegister_I("RegisterListLayout","refreshSort==sort after size:%d ,list:%s ,mTempList:%s",list.size(),list,tempUserList);
            if (StringUtils.isEmpty(searchKey)) {
                // 排序好的 原数据 id集合
                if (list.size() > 0) {
                    sortedUidList.clear();
                    for (UserData userData : list) {
                        sortedUidList.add(userData.getUid());
                    }
                }
            } else {
                // 排序好的 搜索数据 id集合
                if (list.size() > 0) {
                    searchIdList.clear();
                    for (UserData userData : list) {
                        searchIdList.add(userData.getUid());
                    }
                }
            }
            mRegisterListAdapter.setNewData(list);
        } else {
            // Null is passed when there is nothing to show, for example a search with no matches
            // or an empty source list.
            mRegisterListAdapter.setNewData(null);
        }
    }

    @Override
    public void onRefreshSort() {
        LogPathUtils.setLogIsRegister_I("RegisterListLayout","onRefreshSort ---全局刷新");
        refreshSort();
    }

    public void setData(UserData userData, boolean empty) {
        if (mRegisterListAdapter == null || userData == null) return;
        // Without a search, updates go against the full sorted order; with one, only a user who
        // matches the key and is not yet in the results is passed on.
        if (StringUtils.isEmpty(searchKey)) {
            // 未搜索  原数据刷新R
            mRegisterListAdapter.refreshData(sortedUidList, userData, empty);
        } else {// 进行搜索    搜索数据刷新R
            // Example: key "Li" and user "Lina" with uid 9 not in searchIdList is forwarded, while
            // a user already in the results or named "Bo" is not forwarded here.
            if (userData.getNickName().contains(searchKey) && !searchIdList.contains(userData.getUid())) {
                if (mRegisterListAdapter != null) mRegisterListAdapter.refreshData(searchIdList, userData, empty);
            }
        }
    }

    public void removeData(UserData userData) {
        if (mRegisterListAdapter != null) {
            LogPathUtils.setLogIsRegister_I("RegisterListLayout","removeData uId:%d",userData.getUid());
            // The adapter gets the currently displayed id list while the uid is still in it.
            // Afterwards the uid is taken out of both lists, so it does not come back when
            // switching between search and full view.
            mRegisterListAdapter.removeData(StringUtils.isEmpty(searchKey) ? sortedUidList : searchIdList, userData);
            // The Long cast makes this a removal by value rather than by index.
            sortedUidList.remove((Long) userData.getUid());
            searchIdList.remove((Long) userData.getUid());
        }
    }

    public void removeAll() {
        if (mRegisterListAdapter != null) {
            // Nothing is cleared when the adapter is absent. The map, extraIdList and the adapter
            // contents are left untouched.
            sortedUidList.clear();
            uidList.clear();
            searchIdList.clear();
        }
    }

    public void setSourceData(List<Long> uidList, LinkedHashMap<Long, UserData> userMap, List<Long> extraIdList) {
        this.uidList = uidList;
        this.userMap = userMap;
        this.extraIdList = extraIdList;
    }

    public void updateSaying(long uid, boolean saying) {
        // Only the microphone indicator of one row is refreshed; no sort runs, even under BY_MIC.
        if(userMap == null)return;
        UserData userData = userMap.get(uid);
        if(userData == null)return;
        if(mRegisterListAdapter != null){
            mRegisterListAdapter.refreshMicItem(uid,userData,saying);
        }
    }

    public void updateListSize(int size) {
        if (mRegisterListAdapter != null) {
            // The roster title shows the count passed in, which setDataTransformUserData takes
            // from getAllSize.
            mTvRegisterName.setText(AndroidApiAdapter.getString(R.string.classroom_studentname, size));
        }
    }

    public void setDataTransformUserData(DataTransformUserData dataTransformUserData) {
        if(dataTransformUserData == null)return;
        if (mRegisterListAdapter != null) {
            mRegisterListAdapter.setDataTransformUserData(dataTransformUserData);
            updateListSize(dataTransformUserData.getAllSize());
        }

    }

    public void setShowLayout(VideoShowLayout showLayout) {
        if (mRegisterListAdapter != null) {
            mRegisterListAdapter.setShowLayout(showLayout);
        }
    }

    public final void toggleSearchLayout() {
        // Closing search hides the keyboard and clears searchKey and the field, so later setData,
        // find-me and refresh calls use the full list. This method itself does not call
        // refreshSort.
        if (mLlSearchLayout.getVisibility() == View.VISIBLE) {
            mLlSearchLayout.setVisibility(View.GONE);
            mLlFunLayout.setVisibility(View.VISIBLE);
            if (mContext != null) {
                // mContext is cast to Activity for the keyboard check, and the check is skipped
                // once detach has set it to null.
                if (NKKeyboardHelper.isKeyboardVisible((Activity) mContext)) {
                    NKKeyboardHelper.hideKeyboard(mEtSearchKey);
                }
            }
            searchKey = "";
            mEtSearchKey.setText("");
        } else if (mLlFunLayout.getVisibility() == View.VISIBLE) {
            // Search opens only while the function bar is visible; if neither layout is visible,
            // nothing changes.
            mLlSearchLayout.setVisibility(View.VISIBLE);
            mLlFunLayout.setVisibility(View.GONE);
            NKKeyboardHelper.showKeyboard(mEtSearchKey, false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching unbinds the sorter, stops the find-me polling and drops the context reference.
        sortManager.unBinder();
        if (findMeTimer != null) findMeTimer.cancel();
        mContext = null;
    }

    public void setDismiss() {
        // The field is cleared before the lists are emptied, and search is closed only if it is
        // open, so the next showing starts from the function bar.
        mEtSearchKey.setText("");
        removeAll();
        if (mLlSearchLayout.getVisibility() == View.VISIBLE) {
            toggleSearchLayout();
        }
    }

    public void forScreen() {
        // Triggers a full refresh with the current sort type, direction and search key.
        onRefreshSort();
    }
}
