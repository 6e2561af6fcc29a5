/*
 * An empty Fragment subclass whose only member is the no-argument constructor.
 */
package org.telegram.ours.ui.act;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments ActCommon hosts; it creates them by class name, so each needs a public
 * no-argument constructor.
 */
public class FragBase extends Fragment {
    public FragBase() {
    }
}
