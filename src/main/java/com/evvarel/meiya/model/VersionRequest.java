/*
 * Carries the platform, as a string, for a version request.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;

public class VersionRequest implements Serializable {
    public String platform;
}
