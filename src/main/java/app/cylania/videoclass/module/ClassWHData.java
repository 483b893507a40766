/*
 * Carries the integer sizes a classroom layout is built from: screen size, top area height, seat
 * and palette sizes, margins and the bottom container height. Two constructors cover different
 * layouts. One fixes heights plus topHeight; the other also fixes the seat and palette widths and
 * a margin value. Every field the chosen constructor leaves out stays 0 until its setter runs, and
 * topMagin, leftMagin and mBottomContainerHeight are only ever filled through setters.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class ClassWHData {
    int screenHeight;
    int screenWidth;
    int topHeight;
    int seatHeight;
    int seatWidth;
    int paletteHeight;
    int paletteWidth;
    /**
     * The margin values are stored independently; nothing here derives one from another.
     */
    int maginValue;
    int topMagin;
    int leftMagin;
    int mBottomContainerHeight;

    public int getLeftMagin() {
        return leftMagin;
    }

    public int getMaginValue() {
        return maginValue;
    }

    public int getPaletteHeight() {
        return paletteHeight;
    }

    public int getPaletteWidth() {
        return paletteWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getSeatHeight() {
        return seatHeight;
    }

    public int getSeatWidth() {
        return seatWidth;
    }

    public int getTopHeight() {
        return topHeight;
    }

    public int getTopMagin() {
        return topMagin;
    }

    /**
     * Sets only the five given values, so seatWidth, paletteWidth and all margins stay 0. For
     * example, new ClassWHData(120, 600, 1080, 1920, 80) gives seatHeight 120, paletteHeight 600,
     * screenHeight 1080, screenWidth 1920, topHeight 80 and seatWidth 0. All parameters are int,
     * so the compiler will not catch a swapped height and width.
     */
    public ClassWHData(int seatHeight, int paletteHeight, int screenHeight, int screenWidth,
                       int topHeight) {
        this.seatHeight = seatHeight;
        this.paletteHeight = paletteHeight;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.topHeight = topHeight;
    }

    /**
     * Unlike the five-argument constructor, this one leaves topHeight at 0. Callers that need
     * topHeight must call setTopHeight afterwards.
     */
    public ClassWHData(int seatHeight, int paletteHeight, int screenHeight, int screenWidth,
                       int seatWidth, int paletteWidth, int maginValue) {
        this.seatHeight = seatHeight;
        this.paletteHeight = paletteHeight;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.seatWidth = seatWidth;
        this.paletteWidth = paletteWidth;
        this.maginValue = maginValue;
    }

    public void setLeftMagin(int leftMagin) {
        this.leftMagin = leftMagin;
    }

    public void setMaginValue(int maginValue) {
        this.maginValue = maginValue;
    }

    public void setPaletteHeight(int paletteHeight) {
        this.paletteHeight = paletteHeight;
    }

    public void setPaletteWidth(int paletteWidth) {
        this.paletteWidth = paletteWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSeatHeight(int seatHeight) {
        this.seatHeight = seatHeight;
    }

    public void setSeatWidth(int seatWidth) {
        this.seatWidth = seatWidth;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setTopMagin(int topMagin) {
        this.topMagin = topMagin;
    }

    /**
     * Neither constructor fills this value, so it reads 0 until setmBottomContainerHeight is
     * called.
     */
    public int getmBottomContainerHeight() {
        return mBottomContainerHeight;
    }

    public void setmBottomContainerHeight(int mBottomContainerHeight) {
        this.mBottomContainerHeight = mBottomContainerHeight;
    }

    @Override
    public String toString() {
        // Prints only the seat, palette, screen and top sizes. The margins and the bottom
        // container height do not appear in this output.
        return "ClassWHData{" +
                "seatHeight=" + seatHeight +
                ", paletteHeight=" + paletteHeight +
                ", screenHeight=" + screenHeight +
                ", screenWidth=" + screenWidth +
                ", seatWidth=" + seatWidth +
                ", paletteWidth=" + paletteWidth +
                ", topHeight=" + topHeight +
                '}';
    }
}
