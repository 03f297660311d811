/*
 * Serializable holder for a single token string, with no logic.
 */
package com.evvarel.beauty.data.model;

import java.io.Serializable;

public class OpenToken implements Serializable{

    public String token;

}
