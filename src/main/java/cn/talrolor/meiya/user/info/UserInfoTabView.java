/*
 * Shows one profile tab: a number, a tip label and a checkable indicator, whose first values come
 * from XML attributes. The constructor inflates the layout into this view, binds the children, and
 * then applies the attributes. setNumber and setChecked handle later updates.
 */
package cn.talrolor.meiya.user.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talrolor.meiya.aa.widget.CheckableImageView;

import com.evvarel.meiya.R;

public class UserInfoTabView extends RelativeLayout {

    TextView numberView;
    TextView tipView;
    CheckableImageView indicator;

    int fixedWidth;

    public UserInfoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(2130903268, this, true);
        // Binding has to follow the inflate, because the child views exist only after it.
        ButterKnife.inject(this);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UserInfoTabView, 0, 0);
        // Unset attributes fall back to 100 for the number and to false for checked.
        int number = a.getInt(2, 100);
        String tip = a.getString(1);
        boolean checked = a.getBoolean(0, false);

        setNumber(number);
        tipView.setText(tip);
        setChecked(checked);

        a.recycle();
        fixedWidth = getResources().getDimensionPixelSize(2131230775);
        setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131361872)));
    }

    public void setNumber(int number) {
        numberView.setText(number + "");
    }

    public void setChecked(boolean checked) {
        indicator.setChecked(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, while the height is measured as exactly
        // fixedWidth pixels, a value read from a dimension resource in the constructor.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY));
    }
}
