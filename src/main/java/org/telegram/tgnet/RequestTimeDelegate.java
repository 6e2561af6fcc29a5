/*
 * Callback through which checkProxy hands back the measured connect time.
 */
package org.telegram.tgnet;

public interface RequestTimeDelegate {
    // The time taken in ms, or -1 on failure.
    void run(long time);
}
