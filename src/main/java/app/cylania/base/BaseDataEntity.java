/*
 * Generic response envelope holding a payload, the request url and a header. The accessors read
 * the header's status and msg fields, and success means the status equals 200.
 */
package app.cylania.base;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseDataEntity<T> implements Serializable {

    public T                  response;
    public String             url;
    public ResponseHeader     responseHeader;

    /**
     * Throws NullPointerException when responseHeader was never set.
     */
    public boolean success() {
        return 200 == responseHeader.status;
    }

    public int getCode() {
        return responseHeader.status;
    }

    public String getMsg() {
        return responseHeader.msg;
    }

    @Override
    public String toString() {
        return "BaseDataEntity{" +
                "response=" + response +
                ", url='" + url + '\'' +
                ", responseHeader=" + responseHeader +
                '}';
    }
}
