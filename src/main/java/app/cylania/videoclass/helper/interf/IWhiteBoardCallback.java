/*
 * Two no-argument callbacks, for opening and for saving a whiteboard.
 */
package app.cylania.videoclass.helper.interf;

public interface IWhiteBoardCallback {
    void openWhiteBoardCB();

    void saveWhiteBoardCB();
}
