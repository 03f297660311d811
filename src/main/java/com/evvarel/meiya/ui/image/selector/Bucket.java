package com.evvarel.meiya.ui.image.selector;

/**
 * An album of the gallery: its bucket id, name and the path of its newest picture.
 */
public class Bucket {
    public int id;
    public String name;
    public String coverPath = "";

    @Override
    public String toString() {
        return name;
    }
}
