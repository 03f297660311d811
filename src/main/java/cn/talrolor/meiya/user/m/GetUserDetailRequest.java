/*
 * Two boolean request flags, both false by default, asking for recipients and talent data.
 */
package cn.talrolor.meiya.user.m;

import java.io.Serializable;

public class GetUserDetailRequest implements Serializable {
    public boolean with_recipients = false;
    public boolean with_talent = false;
}
