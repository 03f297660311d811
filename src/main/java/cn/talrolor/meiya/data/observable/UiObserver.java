/*
 * Observer wrapper that hands each update to the wrapped observer on the main thread by posting it
 * to a Handler bound to the main Looper.
 */
package cn.talrolor.meiya.data.observable;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

public class UiObserver implements Observer {
    Handler handler = new Handler(Looper.getMainLooper());
    Observer observer;

    public UiObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Delivery is asynchronous: update returns before the wrapped observer runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.update(observable, data);
                }
            }
        });
    }
}
