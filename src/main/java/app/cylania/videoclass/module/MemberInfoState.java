/*
 * Keeps one member's classroom state under uId: name, cup count, and the platForm, brush, handUp
 * and mac flags. As an IEvent it belongs to the app's event-bus package. The short constructor
 * sets only uId and brush, so name stays null, cupNum and handUp stay 0, and platForm and mac stay
 * false.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

@Keep
public class MemberInfoState  implements IEvent {

    private long uId;

    private String name;

    private int cupNum;

    boolean platForm;

    boolean brush;

    /**
     * An int, not a boolean, set from the long constructor's hand argument or from setHandUp.
     */
    int handUp;

    boolean mac;

    /**
     * The value passed as noBrush is stored unchanged in brush. isBrush returns exactly that
     * argument.
     */
    public MemberInfoState(long uId, boolean noBrush) {
        this.uId = uId;
        this.brush = noBrush;
    }

    public int getCupNum() {
        return cupNum;
    }

    public int getHandUp() {
        return handUp;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter and setter are spelled getuId and setuId.
     */
    public long getuId() {
        return uId;
    }

    public boolean isBrush() {
        return brush;
    }

    public boolean isMac() {
        return mac;
    }

    public boolean isPlatForm() {
        return platForm;
    }

    public void setBrush(boolean brush) {
        this.brush = brush;
    }

    public void setCupNum(int cupNum) {
        this.cupNum = cupNum;
    }

    public void setHandUp(int handUp) {
        this.handUp = handUp;
    }

    public void setMac(boolean mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatForm(boolean platForm) {
        this.platForm = platForm;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    /**
     * noBrush and noMac are copied into brush and mac without inversion. For example, passing
     * noMac = true makes isMac() return true.
     */
    public MemberInfoState(long uid, String name, int cupNum, boolean platform, boolean noBrush, int hand, boolean noMac) {
        this.uId = uid;
        this.name = name;
        this.cupNum = cupNum;

        this.platForm = platform;
        this.brush = noBrush;
        this.handUp = hand;
        this.mac = noMac;

    }

}
