/*
 * Declares the same two position callbacks, blackboard or seat, taking user ids.
 */
package app.cylania.videoclass.helper.interf;

public interface OnVideoPostionCallbak {
    void videoPostionBlackboard(long userId);

    void videoPostionSeat(long userId);
}
