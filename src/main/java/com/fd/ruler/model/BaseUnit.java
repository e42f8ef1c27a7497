/*
 * Display row for a conversion list: the value text can be rewritten in place while the unit label
 * and the type key stay fixed.
 */
package com.fd.ruler.model;

/**
 * 换算列表中的一行：显示的数值、单位名称和换算时匹配的类型键
 */
public class BaseUnit {
    private String value;
    private final String unit;
    private final String type;

    public BaseUnit(String value, String unit, String type) {
        this.value = value;
        this.unit = unit;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public String getType() {
        return type;
    }
}
