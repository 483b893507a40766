/*
 * Carries one remote debug call across a binder: writeToParcel flattens the two names and the
 * parameter array, and CREATOR rebuilds the request through the Parcel constructor in the
 * receiving process.
 */
package ai.velmerel.sdk.debug;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A call sent to IRemoteService: the name of the object in IPCCache, the method to invoke on it,
 * and the method's parameters.
 */
public class IPCRequest implements Parcelable {

    public String objectName;
    public String methodName;
    public IPCParameter[] parameters;

    public IPCRequest(String objectName, String methodName, IPCParameter[] parameters) {
        this.objectName = objectName;
        this.methodName = methodName;
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each parameter through its own toString, and prints "null" for a
        // null array.
        return "IPCRequest{" +
                "objectName='" + objectName + '\'' +
                ", methodName='" + methodName + '\'' +
                ", parameters=" + Arrays.toString(parameters) +
                '}';
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public IPCRequest(Parcel in) {
        objectName = in.readString();
        methodName = in.readString();
        // Each element is rebuilt through IPCParameter.CREATOR; an array written as null comes
        // back as null.
        parameters = in.createTypedArray(IPCParameter.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectName);
        dest.writeString(methodName);
        // flags are passed down so each IPCParameter writes itself with the same parcelable flags.
        dest.writeTypedArray(parameters, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IPCRequest> CREATOR = new Creator<IPCRequest>() {
        @Override
        public IPCRequest createFromParcel(Parcel in) {
            return new IPCRequest(in);
        }

        @Override
        public IPCRequest[] newArray(int size) {
            // Parcel uses this to allocate arrays of requests; the slots start as null.
            return new IPCRequest[size];
        }
    };
}
