/*
 * Callbacks over the life of one update download, each given the SQLUpdateDownloadInfo record
 * whose sizes show progress at that moment; only onProgress and onStop also get
 * isSupportBreakpoint.
 */
package org.telegram.ours.sqlite.listener;

import org.telegram.ours.sqlite.bean.SQLUpdateDownloadInfo;

/**
 * Follows an update download; every call comes on the main thread.
 */
public interface UpdateDownloadListener {
    void onStart(SQLUpdateDownloadInfo sqlUpdateDownloadInfo);

    void onProgress(SQLUpdateDownloadInfo sqlUpdateDownloadInfo, boolean isSupportBreakpoint);

    void onStop(SQLUpdateDownloadInfo sqlUpdateDownloadInfo, boolean isSupportBreakpoint);

    void onError(SQLUpdateDownloadInfo sqlUpdateDownloadInfo);

    void onSuccess(SQLUpdateDownloadInfo sqlUpdateDownloadInfo);
}
