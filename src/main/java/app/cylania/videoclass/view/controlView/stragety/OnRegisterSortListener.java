package app.cylania.videoclass.view.controlView.stragety;

import app.cylania.videoclass.module.UserData;

import java.util.List;

/**
 * @Description：注册对应业务事件的监听
 */
public interface OnRegisterSortListener {

    /**
     * 默认排序
     * @param mUserDataList
     * @param broadcast
     * @return
     */
    List<UserData> byDefaultMethods(List<UserData> mUserDataList,List<Long> broadcast, SortType sortType);

    /**
     * 角色排序
     * @param mUserDataList
     * @param broadcast
     * @return
     */
    List<UserData> byRoleMethods(List<UserData> mUserDataList, List<Long> broadcast, boolean isSort, SortType sortType);

    /**
     * 通用排序
     * @param mUserDataList
     * @param broadcast
     * @return
     */
    List<UserData> sortMethods(List<UserData> mUserDataList, List<Long> broadcast, boolean isSort, SortType sortType);

    /**
     * 奖杯排序
     * @param mUserDataList
     * @param broadcast
     * @param isSort
     * @param sortType
     * @return
     */
    List<UserData> byCupMethods(List<UserData> mUserDataList, List<Long> broadcast, boolean isSort, SortType sortType);
}
