/*
 * A TextView that follows the finger by moving its own bounds with layout() on each move. Dragging
 * works only after setGestureDetector has been called, and only for events the detector does not
 * report as handled; for all other events onTouchEvent returns false. Touch positions are read in
 * view-local coordinates.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.talrolor.meiya.aa.util.Loger;

/**
 * TextView可拖动的类
 */
public class DragTextView extends TextView {
	private GestureDetector gestureDetector;// 触屏事件类
	private final int stateOn = 1;
	private final int stateOff = 0;
	private int touchAction;// 触发事件
    private int isDragging;// 是否是拖动动作
    private int lastRawX = 0;
    private int lastRawY = 0;

	public DragTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The two-argument constructor leaves this at Java's default 0, which equals stateOff.
		isDragging = stateOff;// 是否拖动动作
	}

	public DragTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for a down event means this view gets no further events of that gesture,
		// so with no detector set it never drags.
		if (gestureDetector == null
                || gestureDetector.onTouchEvent(event))
        {
			return false;
		}
        else {
			// 下面我们自己来处理自定义View的拖动
			this.touchAction = event.getAction();
			switch (this.touchAction) {

            case MotionEvent.ACTION_DOWN:
				// 按下时记录位置
				lastRawX = (int) event.getX();
				lastRawY = (int) event.getY();
				break;

            case MotionEvent.ACTION_MOVE:
				this.isDragging = stateOn;
				int currentX = (int) event.getX();
				int currentY = (int) event.getY();
				int deltaX = currentX - lastRawX;
				int deltaY = currentY - lastRawY;

				int newTop = getTop();
				int newLeft = getLeft();
				if (deltaX != 0 || deltaY != 0) {
					layout(newLeft + deltaX, newTop + deltaY, newLeft + deltaX
							+ getWidth(), newTop + deltaY + getHeight());
				}
				Loger.warn("detelX", "detelX=" + deltaX + ";detelY=" + deltaY);
				// This leaves the anchor at the down position, because the view has moved by the
				// delta. Example: down at x=10, the next move reads 15, so delta is 5, the view
				// shifts right by 5 and the anchor stays at 10.
				lastRawX = currentX - deltaX;
				lastRawY = currentY - deltaY;
				break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                this.isDragging = stateOff;
                break;
			}// end switch
			return true;
		}
	}

	public void setGestureDetector(GestureDetector gd) {
		gestureDetector = gd;
	}
}
