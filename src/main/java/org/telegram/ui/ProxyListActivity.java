package org.telegram.ui;

import android.widget.Switch;

// The proxy settings screen's state that the proxy manager reads.
public class ProxyListActivity {
    // The screen's "use proxy" switch while the screen is open, else null.
    public static Switch myTextCheckCell;
}
