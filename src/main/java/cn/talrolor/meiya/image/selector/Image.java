/*
 * Carries a media store image id and the path the grid loads, which the selector prefixes with a
 * scheme.
 */
package cn.talrolor.meiya.image.selector;

public class Image {

    public long imageId;
    public String path;
}
