/*
 * Describes the two downloadable core packages, one per CPU word size, each carrying its download
 * URL, version number, expected MD5 and local file name. startDownloadCore picks one by ABI and
 * uses these values for the request, verification and save path.
 */
package app.cylania.utils.x5

sealed class X5Core(
    val downloadUrl: String,
    val coreVersion: Int,
    val md5: String,
    val filename: String,
) {
    data object Arm32 : X5Core(
        "https://pkgdownloads.example/release/others/x5/tbs_core_046284_20240604204244_nolog_fs_obfs_armeabi_release.tbs",
        46284,
        "cdde0327c1add2c4c5eb4e5bdb9c4bd1",
        "tbs_core_046284_20240604204244_nolog_fs_obfs_armeabi_release.tbs"
    )

    data object Arm64 : X5Core(
        "https://pkgdownloads.example/release/others/x5/tbs_core_046285_20240613152541_nolog_fs_obfs_arm64-v8a_release.tbs",
        46285,
        "a240d924e2bdec85c1929501bccce83d",
        "tbs_core_046285_20240613152541_nolog_fs_obfs_arm64-v8a_release.tbs"
    )

}
