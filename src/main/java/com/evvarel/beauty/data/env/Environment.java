package com.evvarel.beauty.data.env;

/**
 * Which service accounts the app uses: the test ones when testMode is on.
 */
public class Environment {
    public static boolean testMode = false;
}
