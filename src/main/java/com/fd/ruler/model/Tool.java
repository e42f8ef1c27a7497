/*
 * Data for one tool card; the adapter reads the name, description, icon and colour through the
 * four getters.
 */
package com.fd.ruler.model;

/**
 * One card of the home tool grid.
 */
public class Tool {
    private int id;
    private String name;
    private String description;
    private int iconResId;
    /**
     * An ARGB colour value, passed straight to setBackgroundColor, not a colour resource id.
     */
    private int color;
    private ToolType type;

    public Tool(int id, String name, String description, int iconResId, int color, ToolType type) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.iconResId = iconResId;
        this.color = color;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getColor() {
        return color;
    }
}
