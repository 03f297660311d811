package com.evvarel.commons.ui.intercept;

/**
 * A layout whose touch stream a listener can take away from its children (the Intercept*
 * layouts).
 */
public interface TouchEventInterceptable {
    void setOnInterceptTouchEventListener(InterceptListener listener);
}
