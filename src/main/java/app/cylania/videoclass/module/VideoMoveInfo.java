/*
 * Mutable value that holds an int width and height and a pair of float offsets, which its only
 * constructor sets together. It also holds an int f that starts at 0 and changes only through
 * setF.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class VideoMoveInfo {
    int tActualWidth;
    int tActualHeight;
    float moveX;
    float moveY;
    /**
     * Left out of toString, so logged output never shows it.
     */
    int f;

    public VideoMoveInfo(int tActualWidth, int tActualHeight, float moveX, float moveY) {
        this.tActualWidth = tActualWidth;
        this.tActualHeight = tActualHeight;
        this.moveX = moveX;
        this.moveY = moveY;
    }

    public int getF() {
        return f;
    }

    public float getMoveX() {
        return moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public int gettActualHeight() {
        return tActualHeight;
    }

    public int gettActualWidth() {
        return tActualWidth;
    }

    public void setF(int f) {
        this.f = f;
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }

    public void settActualHeight(int tActualHeight) {
        this.tActualHeight = tActualHeight;
    }

    public void settActualWidth(int tActualWidth) {
        this.tActualWidth = tActualWidth;
    }

    @Override
    public String toString() {
        return "VideoMoveInfo{" +
                "tActualWidth=" + tActualWidth +
                ", tActualHeight=" + tActualHeight +
                ", moveX=" + moveX +
                ", moveY=" + moveY +
                '}';
    }
}
