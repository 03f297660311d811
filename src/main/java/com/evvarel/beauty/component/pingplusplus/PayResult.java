/*
 * Filled by parseResult with the raw result, messages and mapped code.
 */
package com.evvarel.beauty.component.pingplusplus;

import java.io.Serializable;

public class PayResult implements Serializable {
    public int code;
    public String result;
    public String errorMsg;
    public String extraMsg;
}
