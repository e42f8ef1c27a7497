/*
 * Length-list row; it adds nothing to BaseUnit beyond its own type.
 */
package com.fd.ruler.model;

/**
 * 长度单位
 */
public class LengthUnit extends BaseUnit {
    public LengthUnit(String value, String unit, String type) {
        super(value, unit, type);
    }
}
