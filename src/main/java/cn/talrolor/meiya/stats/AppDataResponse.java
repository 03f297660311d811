/*
 * Server reply to the app-data request. Its token is stored and later sent as a stat's my_id.
 */
package cn.talrolor.meiya.stats;

import java.io.Serializable;

public class AppDataResponse implements Serializable {
    public int id;
    public String token;
}
