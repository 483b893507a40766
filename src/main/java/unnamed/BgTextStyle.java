package unnamed;

/**
 * Look of a text with a rounded background (StringUtils.getBgText): sizes in px, colours as ARGB.
 */
public final class BgTextStyle {
    public float textSize;
    public int bgColor;
    public int textColor;
    public float radius;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int paddingWidth;
}
