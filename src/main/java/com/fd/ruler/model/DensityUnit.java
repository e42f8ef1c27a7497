/*
 * Density-list row; it adds nothing to BaseUnit beyond its own type.
 */
package com.fd.ruler.model;

/**
 * 密度单位
 */
public class DensityUnit extends BaseUnit {
    public DensityUnit(String value, String unit, String type) {
        super(value, unit, type);
    }
}
