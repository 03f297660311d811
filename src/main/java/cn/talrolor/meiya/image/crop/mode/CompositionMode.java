/*
 * Base crop-composition strategy that holds a shared attacher and a blank-gap size; subclasses
 * override bounds checking and base-matrix setup, while these defaults change nothing and report
 * no correction.
 */
package cn.talrolor.meiya.image.crop.mode;

import android.graphics.drawable.Drawable;

import cn.talrolor.meiya.image.crop.SquareCropPhotoAttacher;

public class CompositionMode {

    int blankSize = 0;

    public int getBlankSize() {
        return blankSize;
    }

    public void setBlankSize(int blankSize) {
        this.blankSize = blankSize;
    }

    SquareCropPhotoAttacher attacher;

    public void setAttacher(SquareCropPhotoAttacher attacher) {
        this.attacher = attacher;
    }

    public SquareCropPhotoAttacher getAttacher() {
        return attacher;
    }

    public boolean checkMatrixBounds() {
        return false;
    }

    public void updateBaseMatrix(Drawable d) {
    }

    /**
     * Default refresh asks the attacher to re-apply its drawable.
     */
    public void refresh() {
        attacher.reapplyDrawable();
    }
}
