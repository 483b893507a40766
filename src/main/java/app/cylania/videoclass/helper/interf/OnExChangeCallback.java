/*
 * One callback that carries a start, an end and a storkId, all as longs.
 */
package app.cylania.videoclass.helper.interf;

public interface OnExChangeCallback {
    void exchange(long start, long end, long storkId);
}
