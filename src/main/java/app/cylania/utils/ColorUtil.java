/*
 * Picks a random colour resource id from fixed lists. One list holds all pen colours, one leaves
 * out white, black and red and adds a second green, and a short list holds nickname backgrounds.
 * Each call builds its list and draws one index uniformly from it.
 */
package app.cylania.utils;

import app.cylania.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 颜色工具类
 */
public class ColorUtil {

    /**
     * 获取随机画笔颜色
     *
     * @return Integer
     */
    public static int getRandomPenColor() {
        // The value returned is a resource id, not a resolved ARGB colour, so it has to go through
        // Resources before it can be used as a paint colour.
        List<Integer> colors = new ArrayList<>();
        colors.add(R.color.color_pen_white);
        colors.add(R.color.color_pen_light_gray);
        colors.add(R.color.color_pen_dark_gray);
        colors.add(R.color.color_pen_black);
        colors.add(R.color.color_pen_blue);
        colors.add(R.color.color_pen_cyan);
        colors.add(R.color.color_pen_green);
        colors.add(R.color.color_pen_yellow);
        colors.add(R.color.color_pen_red);
        colors.add(R.color.color_pen_pink);
        colors.add(R.color.color_pen_orange);
        colors.add(R.color.color_pen_purple);
        Random random = new Random();
        // nextInt(12) yields 0 to 11, so each of the twelve entries has an equal 1/12 chance.
        int index = random.nextInt(colors.size());
        return colors.get(index);
    }

    /**
     * 获取随机画笔颜色，不含白、黑、红等特殊颜色
     */
    public static int getRandomPenColorExceptSpecial() {
        List<Integer> colors = new ArrayList<>();
        colors.add(R.color.color_pen_light_gray);
        colors.add(R.color.color_pen_dark_gray);
        colors.add(R.color.color_pen_blue);
        colors.add(R.color.color_pen_cyan);
        colors.add(R.color.color_pen_green2);
        colors.add(R.color.color_pen_yellow);
        colors.add(R.color.color_pen_pink);
        colors.add(R.color.color_pen_orange);
        colors.add(R.color.color_pen_purple);
        Random random = new Random();
        // There are nine entries here, so nextInt(9) gives each colour a 1/9 chance.
        int index = random.nextInt(colors.size());
        return colors.get(index);
    }

    /**
     * 获取背景颜色
     *
     * @return Integer
     */
    public static int getNickNameBgColor() {
        // SecureRandom is used here while the pen methods use Random. Either way the index is
        // uniform over the four entries below.
        Random random = new SecureRandom();
        LogUtils.debugI("ColorUtil", "getNickNameColorList");
        List<Integer> colors = new ArrayList<>();
        colors.add(R.color.color_3664EC);
        colors.add(R.color.color_FFB82D);
        colors.add(R.color.color_pen_green);
        colors.add(R.color.color_pen_red);
        int index = random.nextInt(colors.size());
        return colors.get(index);
    }
}
