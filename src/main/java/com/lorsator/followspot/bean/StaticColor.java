package com.lorsator.followspot.bean;

import java.io.Serializable;

/**
 * One saved color of the static color grid; every channel and the brightness run from 0 to 255.
 */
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

    @Override
    public String toString() {
        return "StaticColor{" + id + ": " + red + "," + green + "," + blue + "," + white + "," + brightness + "}";
    }
}
