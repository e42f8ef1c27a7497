/*
 * Volume-list row; it adds nothing to BaseUnit beyond its own type.
 */
package com.fd.ruler.model;

/**
 * 体积单位
 */
public class VolumeUnit extends BaseUnit {
    public VolumeUnit(String value, String unit, String type) {
        super(value, unit, type);
    }
}
