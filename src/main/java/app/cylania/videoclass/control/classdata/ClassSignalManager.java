/*
 * Accepts a code and a signal object but does nothing with them.
 */
package app.cylania.videoclass.control.classdata;

public class ClassSignalManager {

    public void addSignal(int code, Object signal) {

    }
}
