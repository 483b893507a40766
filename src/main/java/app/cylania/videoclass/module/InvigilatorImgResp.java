/*
 * Gson fills the result flag and the task id from the JSON keys "result" and "taskId". As a
 * MultiItemEntity it can sit in a multi-type list adapter.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

@Keep
public class InvigilatorImgResp implements MultiItemEntity {
    @SerializedName("result")
    boolean result;
    @SerializedName("taskId")
    String taskId;

    public boolean getResult() {
        return result;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public int getItemType() {
        // Always 0, so every instance reports the same item type to the adapter.
        return 0;
    }
}
