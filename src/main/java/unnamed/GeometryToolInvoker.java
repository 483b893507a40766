/*
 * Function adapter that passes its Bundle argument to one of the tool's static save helpers,
 * chosen by variant. Variant 0 saves the location, 1 the value text, 2 the rotate angle, 3 the
 * prompt text, and any other value the base length. The argument must be a Bundle, or the cast
 * throws ClassCastException, and the helper's return value is passed back unchanged.
 */
package unnamed;

import ai.velmerel.kit.data.doodle.geometry.GeometryTool;

import android.os.Bundle;

import kotlin.jvm.functions.Function1;

public final class GeometryToolInvoker implements Function1 {
    public final int variant;
    public final GeometryTool tool;

    public GeometryToolInvoker(GeometryTool geometryTool, int i) {
        this.variant = i;
        this.tool = geometryTool;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return GeometryTool.saveLocation(this.tool, (Bundle) obj);
            case 1:
                return GeometryTool.saveValueText(this.tool, (Bundle) obj);
            case 2:
                return GeometryTool.saveRotateAngle(this.tool, (Bundle) obj);
            case 3:
                return GeometryTool.savePromptText(this.tool, (Bundle) obj);
            default:
                return GeometryTool.saveBaseLength(this.tool, (Bundle) obj);
        }
    }
}
