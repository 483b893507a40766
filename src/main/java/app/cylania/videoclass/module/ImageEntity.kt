/*
 * Carries an image's width and height plus a proportion that defaults to 1.
 */
package app.cylania.videoclass.module

data class ImageEntity(
        val width: Int,
        val height: Int,
        val proportion: Float = 1.0f
)
