package com.evvarel.meiya.ui.welcome;

/**
 * The welcome screen is gone and the main screen shows.
 */
public class WelcomeEvent {
}
