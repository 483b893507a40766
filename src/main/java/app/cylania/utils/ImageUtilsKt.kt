package app.cylania.utils

import android.widget.ImageView

/** Loads [model] (url, file, uri, resource id...) into this view through [ImageUtils.loadImage]. */
fun ImageView.loadImage(model: Any?) = ImageUtils.loadImage(this, model)
