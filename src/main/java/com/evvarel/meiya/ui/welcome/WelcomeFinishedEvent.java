package com.evvarel.meiya.ui.welcome;

/**
 * Posted once when the splash has finished.
 */
public class WelcomeFinishedEvent {
}
