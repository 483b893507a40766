/*
 * Holds a success flag and the uid it applies to. It extends BaseDataEntity with itself as the
 * type argument and has no logic beyond its accessors.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

@Keep
public class RequestRotationResponseEntity extends BaseDataEntity<RequestRotationResponseEntity> {
    boolean success;
    long uid;

    /**
     * The getter is named getSuccess rather than isSuccess.
     */
    public boolean getSuccess() {
        return success;
    }

    public long getUid() {
        return uid;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
