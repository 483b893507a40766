/*
 * Holds three process-wide boolean flags on a lazily created singleton: whether a third-party
 * classroom is active, and whether an exit came from a command or from the user. Callers read and
 * set them through paired getters and setters. getInstance starts all three false, and
 * getMsgByErrorCode looks up the common third-classroom exit string from the given Context.
 */
package app.cylania.jump;

import android.content.Context;

import app.cylania.R;

public class JumpHelper {

    public static JumpHelper instance;
    public boolean thirdClassRoomStatus;
    public boolean cmdExitStatus;
    public boolean userExitStatus;
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized JumpHelper getInstance() {
        if (instance == null) {
            instance = new JumpHelper();
            instance.thirdClassRoomStatus = false;
            instance.cmdExitStatus = false;
            instance.userExitStatus = false;
        }
        return instance;
    }

    public boolean getIsThirdClassRoom(){
        return thirdClassRoomStatus;
    }

    public void setThirdClassRoomStatus(boolean thirdClassRoomStatus) {
        this.thirdClassRoomStatus = thirdClassRoomStatus;
    }

    public boolean getIsCmdExit(){
        return cmdExitStatus;
    }

    public boolean getIsUserExit(){
        return userExitStatus;
    }

    public void setCmdExitStatus(boolean cmdExitStatus) {
        this.cmdExitStatus = cmdExitStatus;
    }

    public void setUserExitStatus(boolean userExitStatus) {
        this.userExitStatus = userExitStatus;
    }


    public String getMsgByErrorCode(int errorCode, Context context){
        String msg = context.getString(R.string.third_classroom_exit_common);

        return msg;

    }


}
