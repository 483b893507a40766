/*
 * Plain mutable holder for a success count, a total and a description, with a no-argument
 * constructor and a toString that prints all three fields for logging.
 */
package ai.velmerel.sdk.log;

import androidx.annotation.Keep;

/**
 * Keep stops the shrinker from removing or renaming the class, so its public field names stay as
 * written.
 */
@Keep
public class CompleteResult {
    public int successCount;

    public int total;
    public String desc;

    public CompleteResult() {

    }

    public CompleteResult(int successCount, int total, String desc) {
        this.successCount = successCount;
        this.total = total;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "CompleteResult{" +
                "successCount=" + successCount +
                ", total=" + total +
                ", desc='" + desc + '\'' +
                '}';
    }
}
