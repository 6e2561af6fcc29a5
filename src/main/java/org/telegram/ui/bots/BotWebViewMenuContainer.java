/*
 * Holds the progress of an action bar colour animation, written by its updater.
 */
package org.telegram.ui.bots;

public class BotWebViewMenuContainer {

    public static class ActionBarColorsAnimating {
        public float progress;
    }
}
