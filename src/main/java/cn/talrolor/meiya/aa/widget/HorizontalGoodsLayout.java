/*
 * Builds a titled strip of goods thumbnails. It inflates a title bar, a participant-count label
 * and a FillRowLayout into itself, then fills the row through an adapter that shows one square
 * image per Good and opens the detail screen on tap. Styled attributes set the title, the row's
 * minimum height and a mode: mode 0 hides the count label and any other value shows it. setGoods
 * replaces the adapter and redraws at once, while refresh redraws with the adapter already set.
 */
package cn.talrolor.meiya.aa.widget;

import com.evvarel.meiya.view.SqureImageView;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.posts.v.GoodDetailActivity;

import com.evvarel.meiya.R;

import java.util.List;

/**
 * 横向显示商品列表布局
 *
 */
public class HorizontalGoodsLayout extends RelativeLayout {
    private View titleView;
    private TextView titleText;
    private TextView userCountText;
    private FillRowLayout goodsLayout;
    /**
     * 0 hides the participant count and any other value shows it; only applyAttributes and setMode
     * change it.
     */
    private int mode;

    /**
     * Read at click time, so it may be set or replaced after construction; while it is null, title
     * taps do nothing.
     */
    OnTitleLayoutClickListener titleClickListener;

    /**
     * Only the attribute constructor calls updateUserCountVisibility, so here the count label
     * keeps its inflated visibility until setMode is called.
     */
    public HorizontalGoodsLayout(Context context) {
        super(context);
        initViews(context);
    }

    public HorizontalGoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        applyAttributes(context, attrs);
    }


    private void initViews(Context context) {
        // Attached to this view, so the findViewById lookups below find the inflated children.
        LayoutInflater.from(context).inflate(2130903264, this, true);

        titleView = findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.text_title);
        userCountText = (TextView) findViewById(R.id.text_user_number);
        goodsLayout = (FillRowLayout) findViewById(R.id.fill_row_layout);

        // Installs an adapter with no goods, so every cell it returns is hidden and the row starts
        // empty.
        setGoods(null);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(v);
                }
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalGoodsLayout, 0, 0);
        // 0: 标题, 1: 条目最小高度, 2: 模式
        String title = a.getString(0);
        int itemMinHeight = a.getDimensionPixelSize(1, 0);
        // mode keeps its default 0 when the attribute is absent, which hides the count label.
        if (a.hasValue(2)) {
            mode = a.getInteger(2, 0);
        }
        setItemMinHeight(itemMinHeight);
        setTitle(title);
        updateUserCountVisibility();
        a.recycle();
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, leaving the text already shown.
        if (!TextUtil.isEmptyOrNull(title)) {
            this.titleText.setText(title);
        }
    }

    public void setUserCount(String count) {
        // Appends a fixed suffix, so "12" is shown as "12人参与".
        this.userCountText.setText(count + "人参与");
    }

    public void setItemMinHeight(int height) {
        goodsLayout.setMinimumHeight(height);
    }

    private void updateUserCountVisibility() {
        if (mode == 0) {
            userCountText.setVisibility(GONE);
        } else {
            userCountText.setVisibility(VISIBLE);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateUserCountVisibility();
    }

    /**
     * The adapter holds this list reference, so later edits to the same list show after refresh();
     * null gives an empty row.
     */
    public void setGoods(final List<Good> goods) {
        goodsLayout.setFillRowLayoutAdapter(new FillRowLayoutAdapter() {
            @Override
            public View getView(ViewGroup parent, int position, View convertView) {
                View view;
                if (convertView == null) {
                    view = new SqureImageView(getContext());
                } else {
                    view = convertView;
                }
                ((SqureImageView) view).setMaxHeight(PixelUtil.dpToPx(getContext(), 100));
                ((SqureImageView) view).setMaxWidth(PixelUtil.dpToPx(getContext(), 100));
                // Reset first because a reused cell may have been hidden for an earlier position.
                view.setVisibility(VISIBLE);
                // Positions past the end of the list, or every position when goods is null, give a
                // hidden cell: with two goods, position 3 is GONE.
                if (goods != null && goods.size() > position) {
                    final Good good = goods.get(position);
                    ImageLoadManager.getInstance().displayThumbnail(good.getCoverImageUrl(), (SqureImageView) view);
                    // The listener binds the Good for this position and replaces any listener left
                    // on a reused view.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoodDetailActivity.start(good);
                        }
                    });
                } else {
                    view.setVisibility(GONE);
                }
                return view;
            }
        });
        goodsLayout.refreshViews();
    }

    public void refresh() {
        goodsLayout.refreshViews();
    }

    public void setOnTitleLayoutClickListener(OnTitleLayoutClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public interface OnTitleLayoutClickListener {
        void onTitleClick(View view);
    }
}
