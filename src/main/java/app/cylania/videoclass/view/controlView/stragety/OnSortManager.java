/*
 * Routes a sort request to the SortRegister built in the constructor, picking one of its four
 * methods by SortType, and returns the list that method produced. Seven of the ten types share the
 * generic sortMethods path. The last result is kept in sortedList. unBinder drops both the
 * register and that result, and after that setSortList no longer sorts and simply returns its
 * input.
 */
package app.cylania.videoclass.view.controlView.stragety;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.module.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description： 排序策略接口管理类
 */
public class OnSortManager {
    public OnRegisterSortListener mOnRegisterSortListener;
    public List sortedList = new ArrayList();

    public OnSortManager() {
        if (mOnRegisterSortListener == null) {
            mOnRegisterSortListener = new SortRegister();
        }
    }

    /**
     * 设置排序列表
     *
     * @param sortType
     * @param sort
     * @param mUserDataList
     * @param broadcast
     * @return
     */
    public List<UserData> setSortList(SortType sortType, boolean sort, List<UserData> mUserDataList, List<Long> broadcast) {
        LogUtils.i("OnSortManager", "排序点击事件" + mUserDataList.size()+"sortType="+sortType);
        // An empty input is returned unchanged before any dispatch, and sortedList keeps the
        // previous result; the list itself must be non-null because size() is read first.
        if (mUserDataList.size() == 0) {
            return mUserDataList;
        }
        LogUtils.i("OnSortManager", "sort==" + "sortType=" + sortType + "isSort=" + sort + "list"+mUserDataList.size());
        // A null sortType throws here; every current SortType constant has its own case, so none
        // of them reaches default.
        switch (sortType) {
            //默认排序
            case BY_DEFAULT:
                if (mOnRegisterSortListener != null) {
                    sortedList = mOnRegisterSortListener.byDefaultMethods(mUserDataList, broadcast,sortType);
                }
                break;
            //角色排序
            case BY_ROLE:
                if (mOnRegisterSortListener != null) {
                    sortedList = mOnRegisterSortListener.byRoleMethods(mUserDataList, broadcast, sort,sortType);
                }
                break;
            //麦克风排序
            case BY_MIC:
                //摄像头排序
            case BY_CAMREA:
                //平台排序
            case BY_SEAT_AREA:
                //进黑板排序
            case BY_GO_BLACKBOARD:
                //授权排序
            case BY_AUTHORIZATION:
                //手举排序
            case BY_HAND:
                //聊天禁言排序
            case BY_CHAT_MUTE:
                if (mOnRegisterSortListener != null) {
                    sortedList = mOnRegisterSortListener.sortMethods(mUserDataList,broadcast, sort,sortType);
                }
                break;
            case BY_CUP:
                if (mOnRegisterSortListener != null) {
                    sortedList = mOnRegisterSortListener.byCupMethods(mUserDataList,broadcast, sort,sortType);
                }
                break;
            default:
                if (mOnRegisterSortListener != null) {
                    sortedList = mOnRegisterSortListener.byDefaultMethods(mUserDataList, broadcast,sortType);
                }
                break;
        }
        // The register's methods return one of the register's own lists, so sortedList becomes
        // null only after unBinder; then no case runs and the unsorted input is returned.
        if (sortedList == null) {
            return mUserDataList;
        }
        LogUtils.i("OnSortManager", "排序 setSortList="+sortedList);
        return sortedList;
    }

    public void unBinder() {
        if (mOnRegisterSortListener != null) {
            mOnRegisterSortListener = null;
        }
        if (sortedList != null) {
            // Clearing here empties the list object the register returned last, which callers may
            // still hold from an earlier setSortList.
            sortedList.clear();
            sortedList = null;
        }
    }
}
