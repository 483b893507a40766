/*
 * Listener interface with one hook for the start and one for the end of sound playback.
 */
package app.cylania.videoclass.view.reward;

public interface OnSoundPalyCallbak {
    void startSoundPaly();
    void endSoundPlay();
}
