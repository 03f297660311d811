/*
 * Holds one album's id, display name and cover path, and toString returns the name.
 */
package cn.talrolor.meiya.image.selector;

public class Bucket {

    public int bucketId;
    public String name;
    public String coverPath = "";

    @Override
    public String toString()
    {
        return name;
    }
}
