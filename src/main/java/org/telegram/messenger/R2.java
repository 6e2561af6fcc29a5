/*
 * Repeats three R.id values as constants under a separate class.
 */
package org.telegram.messenger;

// ButterKnife's mirror of R for annotations that need constants.
public final class R2 {
    public static final class id {
        /**
         * Each constant takes its value from the R.id field of the same name.
         */
        public static final int listView = R.id.listView;
        public static final int letterIndexView = R.id.letterIndexView;
        public static final int toast = R.id.toast;
    }
}
