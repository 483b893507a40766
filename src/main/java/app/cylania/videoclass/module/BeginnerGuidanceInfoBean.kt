/*
 * Holds the beginner-guidance payload: recharge and subject-step flags, an upgrade entry, and
 * source items the user can check.
 */
package app.cylania.videoclass.module

import androidx.databinding.BaseObservable
import app.cylania.workspace.entry.WorkSpaceSingleEntry
import com.google.gson.annotations.SerializedName

data class BeginnerGuidanceInfoBean(
    @SerializedName("hasRecharged")
    val hasRecharged: Boolean,
    @SerializedName("showSelectSubjectStep")
    val showSelectSubjectStep: Boolean,
    @SerializedName("upgradeInfo")
    val upgradeInfo: WorkSpaceSingleEntry,
    @SerializedName("sourceItems")
    val sourceItems: List<SourceItem>
) {
    data class SourceItem(
        @SerializedName("label")
        val label: String,
        @SerializedName("value")
        val value: Int
    ): BaseObservable() {
        /**
         * Declared outside the constructor, so checked is left out of equals, hashCode and copy;
         * it starts false.
         */
        var checked  = false
    }
}
