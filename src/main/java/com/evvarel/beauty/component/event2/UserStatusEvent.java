/*
 * Event carrying a UserStatus. The nested empty event is a separate Event type, not a subclass,
 * and carries no status.
 */
package com.evvarel.beauty.component.event2;

import com.evvarel.beauty.data.model.UserStatus;

public class UserStatusEvent implements Event{
    private UserStatus status;
    public UserStatusEvent(UserStatus status){
        this.status=status;
    }

    public UserStatus getStatus() {
        return status;
    }

    public static class UserStatusEmptyEvent implements Event{

    }
}
