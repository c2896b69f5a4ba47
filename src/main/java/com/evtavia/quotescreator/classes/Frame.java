package com.evtavia.quotescreator.classes;

/**
 * Settings of a shape, mask or border drawn over the design. name is the asset file name and
 * opacity runs from 0 to 100.
 */
public class Frame {
    boolean enable;
    int color;
    String name;
    int opacity;
    int padding;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
