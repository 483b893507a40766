/*
 * Device-check thresholds: one GiB in bytes, plus the minimum memory and storage.
 */
@file:JvmName("DeviceOptionViewKt")

package app.cylania.videoclass.view.equipmentdetection

const val ONE_GB = 1024*1024*1024L
const val AT_LEAST_MEMORY = 4
const val  AT_LEAST_STORAGE = ONE_GB*4
const val AT_LEAST_OPERATE_SYSTEM = 8
