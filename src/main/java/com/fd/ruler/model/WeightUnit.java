/*
 * Weight-list row; it adds nothing to BaseUnit beyond its own type.
 */
package com.fd.ruler.model;

/**
 * 重量单位
 */
public class WeightUnit extends BaseUnit {
    public WeightUnit(String value, String unit, String type) {
        super(value, unit, type);
    }
}
