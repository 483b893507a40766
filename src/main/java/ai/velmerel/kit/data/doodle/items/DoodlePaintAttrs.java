/*
 * Holds the color, pen, shape and size to paint with, as public fields that can also be reached
 * through same-named accessors. Each no-argument overload reads a field, and each one-argument
 * overload sets it and returns this, so calls chain, for example
 * create().color(c).pen(p).size(12). Fields left unset stay null, and size stays 0.
 */
package ai.velmerel.kit.data.doodle.items;

import ai.velmerel.kit.data.doodle.core.IDoodleColor;
import ai.velmerel.kit.data.doodle.core.IDoodlePen;
import ai.velmerel.kit.data.doodle.core.IDoodleShape;

/**
 * 涂鸦属性
 */
public class DoodlePaintAttrs {
    public IDoodleColor color;
    public IDoodlePen pen;
    public IDoodleShape shape;
    public float size;

    public static DoodlePaintAttrs create(){
        return new DoodlePaintAttrs();
    }

    public IDoodleColor color(){
        return color;
    }
    public IDoodlePen pen(){
        return pen;
    }
    public IDoodleShape shape(){
        return shape;
    }
    public float size(){
        return size;
    }

    public DoodlePaintAttrs color(IDoodleColor color){
        this.color = color;
        return this ;
    }

    public DoodlePaintAttrs pen(IDoodlePen pen){
        this.pen = pen;
        return this ;
    }

    public DoodlePaintAttrs shape(IDoodleShape shape){
        this.shape = shape;
        return this ;
    }

    public DoodlePaintAttrs size(float size){
        this.size = size;
        return this ;
    }
}
