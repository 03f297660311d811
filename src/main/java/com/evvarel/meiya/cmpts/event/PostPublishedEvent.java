package com.evvarel.meiya.cmpts.event;

/**
 * A post finished publishing.
 */
public class PostPublishedEvent {
}
