/*
 * Serializable bean for one color mode, passed between activities as the "mode" extra and stored
 * as one database row of id and colors.
 */
package com.lorsator.followspot.bean;

import java.io.Serializable;

/** Its colors are entries "r,g,b,w" or "r,g,b,w,brightness" joined by "&". */
public class ColorListMode implements Serializable {
    private int id;
    private String colors;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }
}
