/*
 * Mutable integer pair used as a 2D displacement; add accumulates another offset into this one in
 * place and returns this, so calls can be chained.
 */
package cn.talrolor.meiya.aa.widget.tag.base;

public class Offset {
    public int x = 0;
    public int y = 0;

    public Offset() {

    }

    public Offset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Changes this instance, so any holder of the same Offset sees the new values.
     */
    public Offset add(Offset offset) {
        this.x += offset.x;
        this.y += offset.y;

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Offset))
            return false;

        Offset offset = (Offset)o;

        return this.x == offset.x && this.y == offset.y;
    }

    @Override
    public String toString() {
        return "Offset: " + x + ", " + y;
    }
}
