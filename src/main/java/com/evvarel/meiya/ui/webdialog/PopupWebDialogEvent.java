package com.evvarel.meiya.ui.webdialog;

/**
 * Asks the screen shown to check for a popup web dialog to show.
 */
public class PopupWebDialogEvent {
}
