/*
 * Reorders class members for display by splitting them into role and status buckets, then joining
 * the buckets in a fixed priority: teachers, then assistants, then the criterion's favoured and
 * unfavoured groups, then offline users. The bucket lists are instance fields reused across calls,
 * and every sort method returns one of them, so each call clears and refills the list the previous
 * call handed out. classifyUsers fills offlineMap and createOffList then reads it, so the two must
 * run in that order. Offline users appear only when their uid is in broadcast, and in broadcast
 * order; only byDefaultMethods appends absentees.
 */
package app.cylania.videoclass.view.controlView.stragety;

import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.module.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @Description： 具体注册对应排序接口类
 */
public class SortRegister implements OnRegisterSortListener {
    public final String tag = "SortRegister";
    public ArrayList teacherList;
    public ArrayList defaultTeacherList;
    public ArrayList otherList;
    public ArrayList selfList;
    public ArrayList assistantList;
    /**
     * Keyed by uid, so a later user with the same uid replaces the earlier one; lookups by
     * broadcast ids decide which offline users make it into offlineList.
     */
    public HashMap offlineMap;
    public ArrayList offlineList;
    public ArrayList absenteeList;
    public ArrayList primaryList;
    public ArrayList secondaryList;

    /**
     * defaultTeacherList, otherList, selfList and assistantList are not created here; the sort
     * methods create each of them on first use before clearing it.
     */
    public SortRegister() {
        if (teacherList == null) {
            teacherList = new ArrayList();
        }
        if (primaryList == null) {
            primaryList = new ArrayList();
        }
        if (secondaryList == null) {
            secondaryList = new ArrayList();
        }
        if (offlineMap == null) {
            offlineMap = new HashMap();
        }
        if (offlineList == null) {
            offlineList = new ArrayList();
        }
        if (absenteeList == null){
            absenteeList = new ArrayList();
        }
    }

    @Override
    public List<UserData> byDefaultMethods(List<UserData> mUserDataList, List<Long> broadcast,SortType sortType) {
        if (defaultTeacherList == null) {
            defaultTeacherList = new ArrayList();
        }
        // Every bucket is cleared first so that results from an earlier call do not carry over;
        // otherList is also the list returned, so an earlier result from this method is emptied
        // here too.
        defaultTeacherList.clear();
        if (assistantList == null) {
            assistantList = new ArrayList();
        }
        assistantList.clear();
        if (selfList == null) {
            selfList = new ArrayList();
        }
        selfList.clear();
        if (otherList == null) {
            otherList = new ArrayList();
        }
        otherList.clear();
        offlineMap.clear();
        offlineList.clear();
        absenteeList.clear();
        if (mUserDataList.size() > 0) {
            for (UserData _userData : mUserDataList) {
                // The current user's own entry goes through the same role and status checks as
                // everyone else, but as a plain member it lands in selfList, which is placed ahead
                // of the other members. A teacher who is also offline still goes to
                // defaultTeacherList because role is tested before status.
                if (_userData.getUid() == NeuApiUtils.Companion.getInstance().getMySelfUId()) {
                    if (ConstantUtils.isTEACHER(_userData.getRoleType())) {
                        defaultTeacherList.add(_userData);
                    } else if (ConstantUtils.isAssistant(_userData.getRoleType())) {
                        assistantList.add(_userData);
                    } else if (_userData.isAbsenteeism()){
                        absenteeList.add(_userData);
                    } else if (_userData.isOffline()){
                        offlineMap.put(_userData.getUid(),_userData);
                    } else {
                        selfList.add(_userData);
                    }
                } else {
                    if (ConstantUtils.isTEACHER(_userData.getRoleType())) {
                        defaultTeacherList.add(_userData);
                    } else if (ConstantUtils.isAssistant(_userData.getRoleType())) {
                        assistantList.add(_userData);
                    } else if (_userData.isAbsenteeism()){
                        absenteeList.add(_userData);
                    } else if (_userData.isOffline()){
                        offlineMap.put(_userData.getUid(),_userData);
                    } else {
                        otherList.add(_userData);
                    }
                }
            }
            // Offline users are listed only when the viewing role passes isTeach or the viewer is
            // an invigilator; otherwise offlineMap is filled but never read here, and offline
            // users are left out of the result. Their order follows broadcast, a uid missing from
            // broadcast is dropped, and users whose own role passes isTeach are skipped.
            if (!offlineMap.isEmpty() && (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())
                    || ConstantUtils.isInvigilator())) {
                for (int i = 0; i < broadcast.size(); i++) {
                    UserData userData = (UserData) offlineMap.get(broadcast.get(i));
                    if (userData != null && !ConstantUtils.isTeach(userData.getRoleType())) {
                        offlineList.add(userData);
                    }
                }
            }
            // Inserting at index 0 in reverse priority builds the head of the list: with others
            // [C], self [S], assistants [A] and teachers [T], the list becomes [S,C], then
            // [A,S,C], then [T,A,S,C], before offline and absent users are appended.
            otherList.addAll(0, selfList);
            otherList.addAll(0, assistantList);
            otherList.addAll(0, defaultTeacherList);
            otherList.addAll(offlineList);
            otherList.addAll(absenteeList);
        }
        // An empty input returns the freshly cleared otherList, which is an empty list and not
        // null.
        return otherList;
    }

    /**
     * 角色排序
     *
     * @Description: 老师>班主任>其他排序(离线人员老师可见：离线人员在最后面)
     */
    @Override
    public List<UserData> byRoleMethods(List<UserData> mUserDataList, List<Long> broadcast, boolean isSort, SortType sortType) {
        // For BY_ROLE, classifyUsers splits plain members by the isTeach role test, and
        // createOffList then reads the offlineMap that classifyUsers just built.
        classifyUsers(mUserDataList, sortType);
        createOffList(broadcast);
        ArrayList rp = primaryList;
        ArrayList rs = secondaryList;
        ArrayList rt = teacherList;
        ArrayList ro = offlineList;
        // With isSort the primary group comes before the secondary one, and false swaps them.
        // Teachers and assistants lead in both cases, offline users end the list only for a viewer
        // role that passes isTeach, and absentees are not included.
        if (isSort) {
            rp.addAll(0, assistantList);
            rp.addAll(0, rt);
            rp.addAll(rs);
            if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                rp.addAll(ro);
            }
            return rp;
        } else {
            rs.addAll(0, assistantList);
            rs.addAll(0, rt);
            rs.addAll(rp);
            if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                rs.addAll(ro);
            }
            return rs;
        }
    }

    /**
     * @param mUserDataList
     * @desc 数据分类
     */
    public final void classifyUsers(List<UserData> mUserDataList, SortType sortType) {
        // Every bucket except offlineList is reset here; createOffList resets that one.
        primaryList.clear();
        secondaryList.clear();
        teacherList.clear();
        if (assistantList == null) {
            assistantList = new ArrayList();
        }
        assistantList.clear();
        offlineMap.clear();
        absenteeList.clear();
        // A null or empty list leaves every bucket empty, and offlineMap stays empty too, so the
        // caller's result is empty.
        if (mUserDataList == null) {
            return;
        }
        if (mUserDataList.isEmpty()) {
            return;
        }
        // The checks run in a fixed order: teacher, then assistant, then absent, then offline.
        // Only users who pass none of them are split by the criterion, so a teacher with a raised
        // hand never ends up in the primary group.
        for (int j = 0; j < mUserDataList.size(); j++) {
            UserData userData = mUserDataList.get(j);//遍历
            if (ConstantUtils.isTEACHER(userData.getRoleType())) {
                teacherList.add(userData);
            } else if (ConstantUtils.isAssistant(userData.getRoleType())) {
                assistantList.add(userData);
            } else if (userData.isAbsenteeism()) {
                absenteeList.add(userData);
            } else if (userData.isOffline()) {
                offlineMap.put(userData.getUid(), userData);
            } else {
                // BY_DEFAULT has no case here, so with it the remaining users go into neither
                // group and drop out of the result. For BY_CHAT_MUTE the primary group is the
                // users who are not muted; for BY_CUP it is the users whose cup count is non-zero.
                switch (sortType){
                    case BY_ROLE:
                        if (ConstantUtils.isTeach(userData.getRoleType())) {
                            addToPrimary(userData);
                        } else {
                            addToSecondary(userData);
                        }
                        break;
                    case BY_CAMREA:
                        if (userData.isOpenCamera()) {
                            addToPrimary(userData);
                        } else {
                            addToSecondary(userData);
                        }
                        break;
                    case BY_MIC:
                        if (userData.isOpenMic()) {
                            addToPrimary(userData);
                        } else {
                            addToSecondary(userData);
                        }
                        break;
                    case BY_SEAT_AREA:
                        if (userData.isPlatForm()){
                            addToPrimary(userData);
                        } else {
                            addToSecondary(userData);
                        }
                        break;
                    case BY_GO_BLACKBOARD:
                        if (userData.isBlackboard()){
                            addToPrimary(userData);
                        } else {
                            addToSecondary(userData);
                        }
                        break;
                    case BY_AUTHORIZATION:
                        if (userData.isBrush()){
                            addToPrimary(userData);
                        } else {
                            addToSecondary(userData);
                        }
                        break;
                    case BY_CUP:
                        if (userData.getCupCount() !=0){
                            addToPrimary(userData);
                        }else {
                            addToSecondary(userData);
                        }
                        break;
                    case BY_HAND:
                        if (userData.isHandUp()){
                            addToPrimary(userData);
                        } else {
                            addToSecondary(userData);
                        }
                        break;
                    case BY_CHAT_MUTE:
                        if (!userData.isChatMute()){
                            addToPrimary(userData);
                        } else {
                            addToSecondary(userData);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 通用排序   (离线在最后面)
     *
     * @Description:      老师>班主任>其他>离线人员
     */
    @Override
    public List<UserData> sortMethods(List<UserData> mUserDataList,List<Long> broadcast, boolean isSort , SortType sortType) {
        LogUtils.i(tag,"sortMethods=="+mUserDataList.size());
        classifyUsers(mUserDataList, sortType);
        createOffList(broadcast);
        ArrayList sp = primaryList;
        ArrayList ss = secondaryList;
        ArrayList st = teacherList;
        ArrayList so = offlineList;
        // Same layout as byRoleMethods, except that offline users are always appended, whatever
        // the viewer's role.
        if (isSort) {
            sp.addAll(0, assistantList);
            sp.addAll(0, st);
            sp.addAll(ss);
            sp.addAll(so);
            return sp;
        } else {
            ss.addAll(0, assistantList);
            ss.addAll(0, st);
            ss.addAll(sp);
            ss.addAll(so);
            return ss;
        }
    }

    /**
     * 奖杯排序
     * @param mUserDataList
     * @param broadcast
     * @param isSort
     * @param sortType
     * @return
     */
    @Override
    public List<UserData> byCupMethods(List<UserData> mUserDataList, List<Long> broadcast, boolean isSort, SortType sortType) {
        classifyUsers(mUserDataList,sortType);
        createOffList(broadcast);
        ArrayList mOffLineArray = this.offlineList;
        ArrayList primaryList = this.primaryList;
        ArrayList mDefaultSortList = this.secondaryList;
        ArrayList teacherList = this.teacherList;
        // Offline users are merged into the cup groups only for a viewer role that passes isTeach:
        // those with more than zero cups go to primary and the rest to the other group. For any
        // other viewer they are left out entirely.
        if (!mOffLineArray.isEmpty() && ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
            Iterator it = mOffLineArray.iterator();
            while (it.hasNext()) {
                UserData mUserData = (UserData) it.next();
                if (mUserData.getCupCount() > 0) {
                    primaryList.add(mUserData);
                } else {
                    mDefaultSortList.add(mUserData);
                }
            }
        }

        if (!primaryList.isEmpty()) {
            // With isSort the comparator orders by ascending cup count, and ties put the later
            // upTime first; without isSort it orders by descending cup count, and ties put the
            // earlier upTime first. For cups 5 and 3 with isSort false, 3 minus 5 is negative, so
            // 5 comes first. Ties call compareTo on upTime, so upTime must be non-null.
            Collections.sort(primaryList, (o1, o2) -> {
                //o1.getCupCount()-o2.getCupCount()，正数时，o1在o2后面
                int sort = 0;
                if (isSort) {
                    //奖杯数相同时按时间先后排序
                    if (((UserData) o1).getCupCount() - ((UserData) o2).getCupCount() == 0) {
                        sort = ((UserData) o2).getUpTime().compareTo((((UserData) o1).getUpTime()));
                    } else {
                        sort = ((UserData) o1).getCupCount() - ((UserData) o2).getCupCount();
                    }
                } else {
                    //奖杯数相同时按时间先后排序
                    if (((UserData) o1).getCupCount() - ((UserData) o2).getCupCount() == 0) {
                        sort = ((UserData) o1).getUpTime().compareTo((((UserData) o2).getUpTime()));
                    } else {
                        sort = ((UserData) o2).getCupCount() - ((UserData) o1).getCupCount();
                    }
                }
                return sort;
            });
        }
        // With isSort the sorted cup holders come after teachers and assistants and ahead of the
        // rest; with false, users without cups come first and the sorted cup holders come last.
        if (isSort) {
            primaryList.addAll(0, assistantList);
            primaryList.addAll(0, teacherList);
            primaryList.addAll(mDefaultSortList);
            return primaryList;
        } else {
            mDefaultSortList.addAll(0, assistantList);
            mDefaultSortList.addAll(0, teacherList);
            mDefaultSortList.addAll(primaryList);
            return mDefaultSortList;
        }
    }

    /**
     * 添加到主列表
     *
     * @param userData
     */
    public final void addToPrimary(UserData userData) {
        // Both helpers append, so users keep their input order within a group; only byCupMethods
        // reorders a group afterwards.
        primaryList.add(userData);
    }

    /**
     * 添加到分列表
     *
     * @param userData
     */
    public final void addToSecondary(UserData userData) {
        secondaryList.add(userData);
    }

    /**
     * 创建离线人员列表
     *
     * @param broadcast
     */
    public void createOffList(List<Long> broadcast) {
        // offlineList is rebuilt from scratch on each call. With an empty broadcast it stays
        // empty, and broadcast must be non-null because isEmpty is called on it.
        offlineList.clear();
        if (!broadcast.isEmpty()) {
            Iterator it = broadcast.iterator();
            while (it.hasNext()) {
                // Users are taken in broadcast order, and an id with no offline entry is skipped;
                // the offline and teacher checks run again on whatever the map returns.
                UserData mUserData = (UserData) offlineMap.get((Long) it.next());
                if (mUserData != null && mUserData.isOffline() && !ConstantUtils.isTEACHER(mUserData.getRoleType())) {
                    offlineList.add(mUserData);
                }
            }
        }
    }
}
