// Stand-in for BRV (com.drake.brv, a JitPack-only RecyclerView library), which no registry serves.
package com.drake.brv.annotaion

/** HORIZONTAL draws a line under each row, VERTICAL a line after each column. */
enum class DividerOrientation {
    HORIZONTAL, VERTICAL
}
