/*
 * Gson-mapped appraisal template for a lesson. It holds a teacher evaluation number and a mutable
 * list of items, and each item reports its mode as its multi-item view type.
 */
package app.cylania.videoclass.module

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class AppraisalTemplateBean(
    @SerializedName("lessonId") var lessonId: String = "",
    @SerializedName("teaEvaluation") var teaEvaluation: Int = 2,
    @SerializedName("content") var content: MutableList<AppraisalItem> = ArrayList()
) {
    data class AppraisalItem(
        @SerializedName("id") var id: String = "",
        @SerializedName("mode") var mode: Int = 1,
        @SerializedName("name") var name: String = "",
        @SerializedName("value") var value: String = "1",
        @SerializedName("required") var required: Boolean = false,
        @SerializedName("limit")
        var limit: Int = 200,
    ) : MultiItemEntity {
        /**
         * Items with the same mode share a view type in the adapter, and the default mode is 1.
         */
        override fun getItemType(): Int = mode
    }
}
