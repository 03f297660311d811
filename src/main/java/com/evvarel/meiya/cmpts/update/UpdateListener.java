/*
 * Callbacks for the three outcomes of an update check: already latest, update available, or an
 * error message.
 */
package com.evvarel.meiya.cmpts.update;

public interface UpdateListener {
    void alreadyLast();

    void update(boolean isForceUpdate, Update update);

    void exception(String msg);
}
