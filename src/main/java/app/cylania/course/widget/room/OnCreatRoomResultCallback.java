/*
 * Callbacks for room setup actions: going back, inviting students, creating a room, and creating,
 * updating or deleting a scheduled room. It also carries requests to show start-time and duration
 * pickers, open the appraisal item and change the title.
 */
package app.cylania.course.widget.room;

import app.cylania.course.widget.room.bean.RoomInfo;
import app.cylania.videoclass.module.AllPermissionEntity;

public interface OnCreatRoomResultCallback {
    void onBack();
    void onInviteStudent(AllPermissionEntity allPermissionEntity);
    void onCreatSubscribeRoom(RoomInfo roomInfo);
    void onCreatRoom(RoomInfo roomInfo);
    void onUpdateSubscribeRoom(RoomInfo roomInfo);
    void onShowDateForStartTime(long startTime,boolean creatOrUpdate);
    void onShowDurationTime();
    void onAppraisalItemClick();
    void onChangeTitle(String title);
    void onDeleteSubscribeRoom(String subscribeId); //删除预约房间
}
