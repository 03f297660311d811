/*
 * Holds one photo album's id, display name and cover file path; toString returns the name.
 */
package com.evvarel.beauty.ui.pickphoto.selector;

public class Bucket {
    public String coverPath = "";
    public String name;
    public int bucketId;

    @Override
    public String toString() {
        return name;
    }
}
