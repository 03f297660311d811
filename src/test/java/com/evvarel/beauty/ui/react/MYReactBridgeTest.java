/*
 * Calls MYReactBridge directly with a ReactApplicationContext over the Robolectric application,
 * with no page driving it. RecordingPromise stores what the bridge resolves or the code it rejects
 * with, and the test reads those fields right after each call. One known handler name is expected
 * to resolve with a map, and an unknown name is expected to reject with code "404".
 */
package com.evvarel.beauty.ui.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvarel.beauty.ui.AppStart;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The React bridge module answers a page's calls through the app's handlers, and refuses a call
 * no handler takes with code 404.
 */
@RunWith(RobolectricTestRunner.class)
public class MYReactBridgeTest {

    /**
     * The fields are read right after each call, so the test expects the bridge to answer before
     * callHandler returns.
     */
    static class RecordingPromise implements Promise {
        Object value;
        String code;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
        }
    }

    private MYReactBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Run before each test, so each test gets SDK setup and a new bridge.
        AppStart.sdks();
        bridge = new MYReactBridge(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void answersAHandlerWithAMapAndRefusesAnUnknownOne() {
        RecordingPromise answered = new RecordingPromise();
        WritableMap args = Arguments.createMap();
        bridge.callHandler("get_user_id", args, answered);
        // The resolved value is cast to WritableMap, so the handler must resolve with a map
        // holding user_id as a string.
        assertEquals("0", ((WritableMap) answered.value).getString("user_id"));

        RecordingPromise refused = new RecordingPromise();
        // This entry point takes its arguments as a JSON string; "{}" is an empty object.
        bridge.callHandlerByString("no_such_handler", "{}", refused);
        assertEquals("404", refused.code);
        // A refused call must not also resolve, so value stays null.
        assertNull(refused.value);
    }
}
