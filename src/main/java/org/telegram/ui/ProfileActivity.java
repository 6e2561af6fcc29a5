package org.telegram.ui;

// The settings screen's state that its ad cell reads.
public class ProfileActivity {
    // True once the settings screen is gone, so nothing loads into it any more.
    public static boolean isProfileActivityDestroy;
}
