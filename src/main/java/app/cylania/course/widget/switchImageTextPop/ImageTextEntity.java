/*
 * Holds one row of the image-and-text switch list: a drawable resource id, a label, a colour value
 * (not a colour resource id) and an index, all public fields set by the constructor.
 */
package app.cylania.course.widget.switchImageTextPop;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public class ImageTextEntity {

    public int image;
    public String name;
    public int textColor;
    public int index;

    public ImageTextEntity(int drawable, String name, @ColorInt int textColor, int index) {
        this.image = drawable;
        this.name = name;
        this.textColor = textColor;
        this.index = index;
    }

    @NotNull
    @Override
    public String toString() {
        return "ImageTextEntity{" +
                ", name='" + name + '\'' +
                '}';
    }
}
