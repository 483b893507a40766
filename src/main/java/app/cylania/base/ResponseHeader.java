package app.cylania.base;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The "responseHeader" object of every backend reply: the app status code (200 is success) and
 * its message.
 */
@Keep
public class ResponseHeader implements Serializable {
    public int    status;
    public String msg;

    @Override
    public String toString() {
        return "ResponseHeader{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
