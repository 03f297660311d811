package com.evvarel.meiya.ui.welcome;

/**
 * Posted once when the splash has finished; the main tabs hear it as a WelcomeEvent.
 */
public class WelcomeFinishedEvent extends WelcomeEvent {
}
