/*
 * Scales lengths defined against a 2000-unit reference width to the current whiteboardWidth and
 * back. Each getter reads whiteboardWidth at call time, so changing it rescales later results.
 */
package ai.velmerel.kit.data.doodle.geometry.utils

public class UnificationConvert{
    private val referenceWidth:Double=2000.0;

    private val unionScale:Int=1;

    public var whiteboardWidth:Double=2000.0;//白板宽度
    private var normOneCmRatio:Double=0.04285;

    public var drawLineWidth:Double=1.0;
    public var normExtDrawAreaHeight:Double=0.01467;

    public var normButtonSideLenght:Double=48 / 2000.0;
    /**
     * Stored as a ratio of width, so the default 0.04285 reads as about 85.7 at width 2000.
     */
    public var normOneCm:Double
        get()=normOneCmRatio*whiteboardWidth
        set(value){
            normOneCmRatio=value/whiteboardWidth;
        };

    public fun get1CMLength():Double{
        return 39.12 / referenceWidth * whiteboardWidth;
    }

    public fun get1MMLength():Double{
        return 29.34 / referenceWidth * whiteboardWidth;
    }

    public fun get5MMLength():Double{
        return 34.23 / referenceWidth * whiteboardWidth;
    }

    public fun getNormOneMm(): Float {
        return (normOneCm/10).toFloat();
    }

    /**
     * For example, at width 1000 the value 40 maps to 20, and revertUnionCommSize(20) maps it back
     * to 40.
     */
    public fun getUnionCommSize(x:Float): Float {
        return ((x / referenceWidth*whiteboardWidth)*unionScale).toFloat();
    }

    public fun revertUnionCommSize(a:Int): Float {
        return ((a*1.0f/unionScale/whiteboardWidth*referenceWidth)).toFloat();
    }
}
