/*
 * Reports member count changes, a swap of views between three user ids, and each member view added
 * or removed.
 */
package app.cylania.videoclass.view.video;

/**
 * @Description: 成员改变的接口；
 */
public interface OnMemberChangeCallback {
    void changeMember(int size);
    void exChangeView(long firstId, long secondId, long thirdId);

    void addMember(long userId, VideoItemView view);

    void removeMember(long userId, VideoItemView view);
}
