// Stand-in for the recyclerview-flexibledivider library (no registry serves it), written from this
// app's callers: a horizontal line under each item of a vertical list, with left and right margins.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Builds a horizontal divider from the Builder's margin provider, which gives zero left and right
 * margins unless margin, marginResId or marginProvider replaces it. dividerBounds spans the
 * parent's width inside its padding, less those margins, and starts at the child's bottom plus its
 * vertical translation. setOffset reserves the divider's size below each item.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    private final MarginProvider mMarginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mMarginProvider = builder.mMarginProvider;
    }

    @Override
    protected Rect dividerBounds(View child, RecyclerView parent, int size) {
        int position = parent.getChildAdapterPosition(child);
        int left = parent.getPaddingLeft() + mMarginProvider.dividerLeftMargin(position, parent);
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginProvider.dividerRightMargin(position, parent);
        int top = child.getBottom() + (int) child.getTranslationY();
        return new Rect(left, top, right, top + size);
    }

    @Override
    protected void setOffset(Rect outRect, int size) {
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private MarginProvider mMarginProvider = new MarginProvider() {
            @Override
            public int dividerLeftMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int dividerRightMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(final int leftMargin, final int rightMargin) {
            return marginProvider(new MarginProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return leftMargin;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return rightMargin;
                }
            });
        }

        public Builder marginResId(int leftMarginId, int rightMarginId) {
            return margin(mContext.getResources().getDimensionPixelSize(leftMarginId),
                    mContext.getResources().getDimensionPixelSize(rightMarginId));
        }

        public Builder marginProvider(MarginProvider provider) {
            mMarginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
