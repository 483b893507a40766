// Stand-in for StateLayout (com.drake.statelayout, JitPack only), which no registry serves.
package com.drake.statelayout

enum class Status {
    LOADING, CONTENT
}
