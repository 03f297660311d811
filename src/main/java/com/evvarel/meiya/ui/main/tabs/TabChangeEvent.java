package com.evvarel.meiya.ui.main.tabs;

/**
 * The main screen changed its tab.
 */
public class TabChangeEvent {
}
