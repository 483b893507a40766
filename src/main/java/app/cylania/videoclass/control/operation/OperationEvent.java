/*
 * Plain holder that pairs a user with an operation type. The no-argument constructor leaves both
 * fields null, so code reading the getters must handle null until the setters have been called.
 */
package app.cylania.videoclass.control.operation;

import androidx.annotation.Keep;

import app.cylania.videoclass.module.UserData;
import app.cylania.widget.dialog.common.OperationType;

/**
 * 自己定义的事件 里面的内容自定义
 */
@Keep
public class OperationEvent {
    private UserData userData;
    private OperationType operationType;
    
    public OperationEvent() {
    }
    
    public OperationEvent(UserData userData, OperationType operationType) {
        this.userData = userData;
        this.operationType = operationType;
    }
    
    public OperationType getOperationType() {
        return operationType;
    }
    
    public UserData getUserData() {
        return userData;
    }
    
    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }
    
    public void setUserData(UserData userData) {
        this.userData = userData;
    }
    
    @Override
    public String toString() {
        // The user part comes from UserData's own toString, so its format depends on that class.
        return "OperationEvent{" + "userData=" + userData + ", operationType=" + operationType + '}';
    }
}
