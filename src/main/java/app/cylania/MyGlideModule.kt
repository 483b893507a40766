/*
 * Registers the app's Glide module through the annotation; applyOptions leaves GlideBuilder
 * defaults unchanged.
 */
package app.cylania

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }
}
