/*
 * Reports moving a user's video, by id, to the blackboard or to a seat.
 */
package app.cylania.videoclass.helper.interf;

public interface OnVideoPostionCallback {
    void videoPostionBlackboard(long userId);

    void videoPostionSeat(long userId);
}
