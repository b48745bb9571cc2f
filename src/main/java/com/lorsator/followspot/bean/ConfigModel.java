package com.lorsator.followspot.bean;

/** Model 5 and up takes red, green, blue and white, below 5 red, green and blue. */
public class ConfigModel {
    private int model;

    /**
     * Numbered from 1, one more than the controller list row.
     */
    public ConfigModel(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }
}
