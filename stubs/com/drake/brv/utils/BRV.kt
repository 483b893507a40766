// Stand-in for BRV (com.drake.brv, a JitPack-only RecyclerView library), which no registry serves.
package com.drake.brv.utils

/** Global settings of the BindingAdapter stand-in. */
object BRV {
    /** Id of the data-binding variable that receives each row's model. */
    var modelId = 0
}
