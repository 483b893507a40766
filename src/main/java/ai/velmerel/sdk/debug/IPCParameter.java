/*
 * Carries a value string together with a Class through Binder parcels. The Parcel constructor and
 * writeToParcel must keep the same field order, with the type first through Java serialization and
 * then the value string. CREATOR lets Parcel rebuild instances on the receiving side.
 */
package ai.velmerel.sdk.debug;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCParameter implements Parcelable {

    public Class type;
    public String value;

    public IPCParameter(Class type, String value) {
        this.type = type;
        this.value = value;
    }

    public Class getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(Class type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "IPCParameter{" +
                "type='" + type + '\'' +
                ", name='" + value + '\'' +
                '}';
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; reading them in any other
     * order would misalign the parcel.
     */
    public IPCParameter(Parcel in) {
        type = (Class) in.readSerializable();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(type);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IPCParameter> CREATOR = new Creator<IPCParameter>() {
        @Override
        public IPCParameter createFromParcel(Parcel in) {
            return new IPCParameter(in);
        }

        @Override
        public IPCParameter[] newArray(int size) {
            return new IPCParameter[size];
        }
    };
}
