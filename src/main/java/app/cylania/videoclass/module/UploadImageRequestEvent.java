/*
 * Event sent over the app's event bus to report an image upload. It carries a status code, the
 * class test id the upload belongs to and the file path, all given to the one constructor.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

@Keep
public class UploadImageRequestEvent implements IEvent {
    // 回传状态
    int status;
    /**
     * The only constructor requires all three values, and the setters can change them afterwards.
     */
    int classTestId;
    // 回传文件地址
    String filePath;

    public UploadImageRequestEvent(int status, int classTestId, String filePath) {
        this.status = status;
        this.classTestId = classTestId;
        this.filePath = filePath;
    }

    public int getClassTestId() {
        return classTestId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setClassTestId(int classTestId) {
        this.classTestId = classTestId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
