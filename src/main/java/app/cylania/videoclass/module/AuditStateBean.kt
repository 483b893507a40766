package app.cylania.videoclass.module

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Audit request state: 0 waiting for the teacher, 1 admitted, 2 refused.
 */
@Keep
class AuditStateBean {
    @SerializedName("state")
    var state: Int = 0
}
