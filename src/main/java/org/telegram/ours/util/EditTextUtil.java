/*
 * Stops an EditText from offering selection and the copy, cut and paste popups. It refuses long
 * presses and installs action-mode callbacks that refuse to start.
 */
package org.telegram.ours.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class EditTextUtil {

    /**
     * Takes away the copy, cut and paste menus, so only typing can fill the field.
     */
    public static void disableCopyAndPaste(EditText editText) {
        ActionMode.Callback none = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the action mode, so no menu is shown.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        // Without a long press there is no selection for a menu to act on.
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        editText.setCustomSelectionActionModeCallback(none);
        // Covers the popup offered at the text cursor, where paste appears without any selection.
        editText.setCustomInsertionActionModeCallback(none);
    }
}
