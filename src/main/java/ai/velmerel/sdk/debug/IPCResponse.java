/*
 * Holds the outcome of a request sent through IRemoteService: a result string, a message and a
 * success flag. It travels as a Parcelable, and writeToParcel and the Parcel constructor share one
 * field order: result, then message, then success. The stub writes it into the reply, and the
 * proxy rebuilds it through CREATOR.
 */
package ai.velmerel.sdk.debug;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCResponse implements Parcelable {
    public String result;
    public String message;
    public boolean success;

    public IPCResponse(String result, String message, boolean success) {
        this.result = result;
        this.message = message;
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "IPCResponse{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                '}';
    }

    public IPCResponse(Parcel in) {
        result = in.readString();
        message = in.readString();
        // The flag travels as one byte, and any non-zero value reads as true, so the 1 written for
        // true and the 0 written for false come back unchanged.
        success = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(message);
        // This must stay the last write so that the order matches the constructor's reads.
        dest.writeByte((byte) (success ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IPCResponse> CREATOR = new Creator<IPCResponse>() {
        @Override
        public IPCResponse createFromParcel(Parcel in) {
            return new IPCResponse(in);
        }

        @Override
        public IPCResponse[] newArray(int size) {
            return new IPCResponse[size];
        }
    };
}
