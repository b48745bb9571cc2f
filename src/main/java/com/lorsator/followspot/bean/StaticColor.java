/*
 * Serializable preset color with no setters: a row id plus red, green, blue, white and brightness,
 * which the editor keeps in 0 to 255. It is passed between activities and stored in the
 * static_color table.
 */
package com.lorsator.followspot.bean;

import java.io.Serializable;

public class StaticColor implements Serializable {
    private int id;
    private int red;
    private int green;
    private int blue;
    private int white;
    private int brightness;

    public StaticColor(int id, int red, int green, int blue, int white, int brightness) {
        this.id = id;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.white = white;
        this.brightness = brightness;
    }

    public int getId() {
        return id;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getWhite() {
        return white;
    }

    public int getBrightness() {
        return brightness;
    }
}
