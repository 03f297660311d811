/*
 * Holds an id and a token string; StatsTracker reads only token.
 */
package com.evvarel.beauty.data.stats;

import java.io.Serializable;

public class AppToken implements Serializable{
    public int id;
    public String token;
}
