// Stand-in for the recyclerview-flexibledivider library (no registry serves it), written from this
// app's callers: a RecyclerView item decoration drawing a coloured divider after each item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws each divider only as a filled rectangle of one colour, which every builder sets to 1 pixel
 * of 0xffdddddd until changed; the library's builders also take Paint and Drawable dividers, which
 * this stub does not offer.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    protected final VisibilityProvider mVisibilityProvider;
    protected final ColorProvider mColorProvider;
    protected final SizeProvider mSizeProvider;
    protected final boolean mShowLastDivider;
    private final Paint mPaint = new Paint();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        mVisibilityProvider = builder.mVisibilityProvider;
        mColorProvider = builder.mColorProvider;
        mSizeProvider = builder.mSizeProvider;
        mShowLastDivider = builder.mShowLastDivider;
    }

    protected boolean isHidden(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (!mShowLastDivider && parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            return true;
        }
        return position == RecyclerView.NO_POSITION || mVisibilityProvider.shouldHideDivider(position, parent);
    }

    protected int size(View child, RecyclerView parent) {
        return mSizeProvider.dividerSize(parent.getChildAdapterPosition(child), parent);
    }

    /** The bounds of the divider drawn for child, which is not hidden. */
    protected abstract Rect dividerBounds(View child, RecyclerView parent, int size);

    /** Space reserved after the item for its divider. */
    protected abstract void setOffset(Rect outRect, int size);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isHidden(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            setOffset(outRect, size(view, parent));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isHidden(child, parent)) {
                continue;
            }
            int position = parent.getChildAdapterPosition(child);
            mPaint.setColor(mColorProvider.dividerColor(position, parent));
            c.drawRect(dividerBounds(child, parent, size(child, parent)), mPaint);
        }
    }

    public static class Builder<T extends Builder<T>> {
        protected final Context mContext;
        private VisibilityProvider mVisibilityProvider = new VisibilityProvider() {
            @Override
            public boolean shouldHideDivider(int position, RecyclerView parent) {
                return false;
            }
        };
        private ColorProvider mColorProvider;
        private SizeProvider mSizeProvider;
        private boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
            color(0xffdddddd);
            size(1);
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T color(final int color) {
            return colorProvider(new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        public T colorResId(int colorId) {
            return color(mContext.getResources().getColor(colorId));
        }

        public T colorProvider(ColorProvider provider) {
            mColorProvider = provider;
            return self();
        }

        public T size(final int size) {
            return sizeProvider(new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        public T sizeResId(int sizeId) {
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }

        public T sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return self();
        }

        /** Draws a divider after the last item too (hidden by default). */
        public T showLastDivider() {
            mShowLastDivider = true;
            return self();
        }

        public T visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return self();
        }
    }
}
