/*
 * The error body the server sends with a non-200 response.
 */
package com.evvarel.beauty.data.net;

import java.io.Serializable;

public class ApiError implements Serializable{
    public String message;
    public int code;
}
