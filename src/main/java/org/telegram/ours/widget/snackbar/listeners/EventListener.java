/*
 * Callbacks that Snackbar fires when its view is added and removed.
 */
package org.telegram.ours.widget.snackbar.listeners;

import org.telegram.ours.widget.snackbar.Snackbar;

public interface EventListener {
    void onShow(Snackbar snackbar);

    void onDismissed(Snackbar snackbar);
}
