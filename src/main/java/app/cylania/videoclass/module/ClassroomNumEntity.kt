package app.cylania.videoclass.module

const val DEFAULT_WATER_MARK_ALPHA = 0.1f
/**
 * Divides by 100, so 10 gives 0.1f; values outside 0–100 are not clamped.
 */
fun getAlphaByWatermarkTransparency(watermarkTransparency: Int): Float {
    return watermarkTransparency.toFloat() / 100
}
