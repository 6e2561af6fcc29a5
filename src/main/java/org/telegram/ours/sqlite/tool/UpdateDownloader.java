/*
 * Downloads one file over HTTP into the update folder, and resumes from a stored byte offset with
 * a Range header when the size is already known. start() queues a DownloadThread on the shared
 * pool, and its run loop repeats buildInputStream until downloadTimes reaches maxDownloadTimes.
 * Every final path sets it to that maximum, while each retry adds one. The worker only sends
 * message codes to handler, which turns them into listener callbacks on its own thread; success
 * also posts the finished File on EventBus. fileSize and downFileSize are shared between the
 * worker and callers, and are persisted through UpdateDataKeeper keyed by task id.
 */
package org.telegram.ours.sqlite.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.telegram.ours.sqlite.bean.SQLUpdateDownloadInfo;
import org.telegram.ours.sqlite.listener.UpdateDownloadListener;
import org.telegram.ours.util.FileUtils;
import org.telegram.ours.util.MyLog;

public class UpdateDownloader {
    /**
     * Message codes for handler, each mapped to one notice method; the worker sends only these
     * codes, never data.
     */
    private int TASK_START = 0;
    private int TASK_STOP = 1;
    private int TASK_PROGRESS = 2;
    private int TASK_ERROR = 3;
    private int TASK_SUCCESS = 4;

    /**
     * Resolved once per object; every file path joins this folder with the info's file name.
     */
    private final String FILEPATH = FileUtils.getUpdateFilePath();
    private boolean isSupportBreakpoint = false;//是否支持断点下载
    private String taskId;//任务id
    private ThreadPoolExecutor pool;//线程池
    private UpdateDataKeeper keeper;//下载保存文件信息
    private DownloadThread downloadThread;//下载线程任务
    private HashMap<String, UpdateDownloadListener> listenerHashMap;//监听器集合
    private SQLUpdateDownloadInfo sqlUpdateDownloadInfo;
    private DownloadSuccess downloadSuccess;

    private long fileSize = 0;//下载文件的大小
    private long downFileSize = 0;//已下载文件大小
    /**
     * With breakpoint support, three exceptions raise this 0→1→2→3, and only the third reports an
     * error.
     */
    private int downloadTimes = 0;//断点下载异常时，当前重新下载次数，当前定为3次
    private int maxDownloadTimes = 3;
    /**
     * True from start() until success, final failure or stop(); isDownLoading() reports it.
     */
    private boolean onDownload = false;


    /**
     * Sizes come from the stored info, so a resumed task begins at its saved offset; with
     * isSaveDownloadInfo the info is written at once.
     */
    public UpdateDownloader(Context context, SQLUpdateDownloadInfo sqlUpdateDownloadInfo, ThreadPoolExecutor pool,
                            String taskId, boolean isSupportBreakpoint, boolean isSaveDownloadInfo) {
        this.isSupportBreakpoint = isSupportBreakpoint;
        this.pool = pool;
        this.taskId = taskId;
        this.fileSize = sqlUpdateDownloadInfo.getFileSize();
        this.downFileSize = sqlUpdateDownloadInfo.getDownloadSize();
        this.keeper = new UpdateDataKeeper(context);
        this.listenerHashMap = new HashMap<String, UpdateDownloadListener>();
        this.sqlUpdateDownloadInfo = sqlUpdateDownloadInfo;
        if (isSaveDownloadInfo) {
            saveDownloadInfo();
        }
    }

    /**
     * Reads the id from the info object, not from the taskId field.
     */
    public String getTaskId() {
        return sqlUpdateDownloadInfo.getTaskID();
    }

    /**
     * 开始下载
     */
    public void start() {
        // A second start() while a thread exists does nothing; the count is reset so an ended task
        // can run again, and TASK_START goes out before the thread is queued.
        if (downloadThread == null) {
            downloadTimes = 0;
            onDownload = true;
            handler.sendEmptyMessage(TASK_START);//通知开始
            downloadThread = new DownloadThread();
            pool.execute(downloadThread);
        }
    }

    /**
     * 暂停下载
     */
    public void stop() {
        if (downloadThread != null) {
            onDownload = false;
            // stopDownload pushes the count to the maximum so the worker will not retry; a worker
            // mid-read stops at its next buffer.
            downloadThread.stopDownload();
            // ThreadPoolExecutor.remove only takes out a task that is still queued, not one
            // already running.
            pool.remove(downloadThread);
            downloadThread = null;
        }
    }

    public void setDownloadListener(String key, UpdateDownloadListener downloadListener) {
        // Passing a null listener removes the one under that key.
        if (downloadListener == null) {
            removeDownloadListener(key);
        } else {
            listenerHashMap.put(key, downloadListener);
        }
    }

    public void removeDownloadListener(String key) {
        if (listenerHashMap.containsKey(key)) {
            listenerHashMap.remove(key);
        }
    }

    public void setDownloadSuccessListener(DownloadSuccess downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }


    /**
     * 销毁下载
     */
    public void destroy() {
        if (downloadThread != null) {
            // stopDownload still sends TASK_STOP, so listeners get onStop before the info and
            // partial file are deleted; onDownload and the pool are left untouched here.
            downloadThread.stopDownload();
            downloadThread = null;
        }
        keeper.deleteDownloadInfo(sqlUpdateDownloadInfo.getTaskID());
        File file = new File(FILEPATH + "/" + sqlUpdateDownloadInfo.getFileName());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 当前是否正在下载
     */
    public boolean isDownLoading() {
        return onDownload;
    }

    public SQLUpdateDownloadInfo getSQLDownLoadInfo() {
        // Copies the live byte count into the info first, so every listener callback sees the
        // current size.
        sqlUpdateDownloadInfo.setDownloadSize(downFileSize);
        return sqlUpdateDownloadInfo;
    }

    public void setSupportBreakpoint(boolean isSupportBreakpoint) {
        this.isSupportBreakpoint = isSupportBreakpoint;
    }

    /**
     * True when the folder already exists or mkdirs created it; exceptions are printed and give
     * false.
     */
    private boolean isFolderExist() {
        boolean bool = false;
        try {
            File file = new File(FILEPATH);
            if (!file.exists()) {
                if (file.mkdirs()) {
                    bool = true;
                }
            } else {
                bool = true;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        return bool;
    }


    /**
     * 保存下载备份信息
     */
    private void saveDownloadInfo() {
        MyLog.d("[updateapk][UpdateDownloader][saveDownloadInfo]isSupportBreakpoint:"
                + isSupportBreakpoint + ", downFileSize:" + downFileSize);
        // Storing the current offset is what lets a later UpdateDownloader resume this task.
        sqlUpdateDownloadInfo.setDownloadSize(downFileSize);
        keeper.saveDownloadInfo(sqlUpdateDownloadInfo);

    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds this object; the notice
     * methods read the shared fields when the message is handled, so values may be newer than when
     * it was sent.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            MyLog.d("[updateapk][UpdateDownloader][handleMessage]msg.what:" + msg.what);
            if (msg.what == TASK_START) {
                startNotice();
            } else if (msg.what == TASK_STOP) {
                stopNotice();
            } else if (msg.what == TASK_PROGRESS) {
                onProgressNotice();
            } else if (msg.what == TASK_ERROR) {
                errorNotice();
            } else if (msg.what == TASK_SUCCESS) {
                successNotice();
                // Subscribers receive the finished file, built from the same folder and file name
                // the worker wrote to.
                EventBus.getDefault().post(new File(FileUtils.getUpdateFilePath() + "/" + sqlUpdateDownloadInfo.getFileName()));
                MyLog.d("[updateapk][UpdateDownloader][handleMessage] download Finish");
            }
        }
    };

    /**
     * 通知开始
     */
    private void startNotice() {
        if (!listenerHashMap.isEmpty()) {
            for (UpdateDownloadListener listener : listenerHashMap.values()) {
                listener.onStart(getSQLDownLoadInfo());
            }
        }
    }

    /**
     * 通知进行中
     */
    private void onProgressNotice() {
        if (!listenerHashMap.isEmpty()) {
            for (UpdateDownloadListener listener : listenerHashMap.values()) {
                listener.onProgress(getSQLDownLoadInfo(), isSupportBreakpoint);
            }
        }
    }

    /**
     * 通知暂停下载
     */
    private void stopNotice() {
        // Without breakpoint support a stop throws away progress, so listeners see a size of 0.
        if (!isSupportBreakpoint) {
            downFileSize = 0;
        }
        if (!listenerHashMap.isEmpty()) {
            for (UpdateDownloadListener listener : listenerHashMap.values()) {
                listener.onStop(getSQLDownLoadInfo(), isSupportBreakpoint);
            }
        }
    }

    /**
     * 通知失败
     */
    private void errorNotice() {
        if (!listenerHashMap.isEmpty()) {
            for (UpdateDownloadListener listener : listenerHashMap.values()) {
                listener.onError(getSQLDownLoadInfo());
            }
        }
    }

    /**
     * 通知下载完成
     */
    private void successNotice() {
        if (!listenerHashMap.isEmpty()) {
            for (UpdateDownloadListener listener : listenerHashMap.values()) {
                listener.onSuccess(getSQLDownLoadInfo());
            }
        }
        if (downloadSuccess != null) {
            // Called after all listeners, with the id from the info object.
            downloadSuccess.onTaskSeccess(sqlUpdateDownloadInfo.getTaskID());
        }
    }


    /**
     * 下载完成监听
     */
    public interface DownloadSuccess {
        void onTaskSeccess(String taskId);
    }

    /**
     * 下载线程
     */
    class DownloadThread extends Thread {
        private URL url;
        private HttpURLConnection urlConn;
        private RandomAccessFile localFile;
        private InputStream inputStream;
        /**
         * Starts at -1 so the first chunk, even at 0%, sends a progress message; after that a
         * message goes out only when the whole percent rises, about 100 messages for any file
         * size.
         */
        private int progress = -1;
        private boolean isdownloading = true;

        public DownloadThread() {
        }

        public void run() {
            // Each pass is one attempt; only a retryable failure leaves downloadTimes below the
            // maximum.
            while (downloadTimes < maxDownloadTimes) {
                buildInputStream();
            }
        }

        public void stopDownload() {
            this.isdownloading = false;
            // Ends the retry loop; info is saved only once a size is known, so an unsized task
            // stores nothing.
            downloadTimes = maxDownloadTimes;
            if (fileSize > 0) {
                saveDownloadInfo();
            }
            handler.sendEmptyMessage(TASK_STOP);
        }

        private void buildInputStream() {
            try {
                int hasReadsize = 0;
                // Already complete: reports progress and ends without opening a connection; the
                // notice reads the sizes, not arg1.
                if (downFileSize == fileSize && fileSize > 0) {
                    onDownload = false;
                    Message msgchange = new Message();
                    msgchange.what = TASK_PROGRESS;
                    msgchange.arg1 = 100;
                    handler.sendMessage(msgchange);
                    downloadTimes = maxDownloadTimes;
                    downloadThread = null;
                    return;
                }

                url = new URL(sqlUpdateDownloadInfo.getUrl());
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(5000);//链接超时
                urlConn.setReadTimeout(10000);//读取超时

                // No known size: openConnention reads Content-Length, creates the file and stores
                // the size before reading starts.
                if (fileSize < 1) { //如果之前没下载过这个文件
                    openConnention();
                } else {
                    File fx = new File(FILEPATH + "/" + sqlUpdateDownloadInfo.getFileName());
                    // The partial file is present, so writing continues at the saved offset and
                    // only the rest is requested, e.g. downFileSize 40000 gives "bytes=40000-".
                    if (fx.exists()) {
                        localFile = new RandomAccessFile(FILEPATH + "/" + sqlUpdateDownloadInfo.getFileName(), "rwd");
                        localFile.seek(downFileSize);
                        urlConn.setRequestProperty("Range", "bytes=" + downFileSize + "-");//设置从服务器获取资源时的偏移地址
                    } else {
                        // The file is gone, so the saved offset means nothing; both sizes are
                        // reset and stored, and the download starts from byte 0.
                        fileSize = 0;
                        downFileSize = 0;
                        saveDownloadInfo();
                        openConnention();
                    }
                }

                inputStream = urlConn.getInputStream();
                // A server that ignores the range sends the whole file again: it is written from
                // the start.
                if (downFileSize > 0 && urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    localFile.seek(0);
                    downFileSize = 0;
                }
                int bufferSize = 1024 * 4;
                byte[] buffer = new byte[bufferSize];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    if (isdownloading) {
                        localFile.write(buffer, 0, length);
                        hasReadsize = length;
                        downFileSize += hasReadsize;
                        // 100 * downFileSize is long arithmetic, so large files cannot overflow
                        // before the cast; 3,000,000 of 6,000,000 bytes gives 50.
                        int intProgress = (int) (100 * downFileSize / fileSize);
                        if (intProgress > progress) {
                            progress = intProgress;
                            handler.sendEmptyMessage(TASK_PROGRESS);
                        }
                    } else {
                        break;
                    }
                }
                MyLog.d("[updateapk][UpdateDownloader][run] downFileSize:" + downFileSize);
                // Only an exact byte match counts as done; the stored info is deleted, since there
                // is nothing left to resume.
                if (downFileSize == fileSize) {//下载完成状态
                    handler.sendEmptyMessage(TASK_SUCCESS);
                    keeper.deleteDownloadInfo(sqlUpdateDownloadInfo.getTaskID());
                    downloadThread = null;
                    onDownload = false;
                } else if (isdownloading) {
                    // The stream ended short of the file, or ran past it: handled as a failed try.
                    throw new IOException("downloaded " + downFileSize + " of " + fileSize);
                }
                // Reached after success or a user stop; either way no further attempt runs.
                downloadTimes = maxDownloadTimes;
            } catch (Exception e) {
                // An exception after stopDownload only ends the loop, with no error notice.
                if (isdownloading) {
                    //支持断点则重试三次
                    if (isSupportBreakpoint) {
                        // Below the maximum the loop runs again and resumes from downFileSize,
                        // which kept every byte written so far.
                        downloadTimes++;
                        if (downloadTimes >= maxDownloadTimes) {
                            if (fileSize > 0) {
                                saveDownloadInfo();
                            }
                            // Last allowed attempt: the size is stored for a later resume, and
                            // TASK_ERROR is sent once.
                            pool.remove(downloadThread);
                            downloadThread = null;
                            onDownload = false;
                            handler.sendEmptyMessage(TASK_ERROR);
                        }
                    } else {
                        //不支持断点，出现错误则直接报错
                        downFileSize = 0;
                        // Without breakpoint support there is no retry: the count is maxed and the
                        // error is reported after the first failure.
                        downloadTimes = maxDownloadTimes;
                        onDownload = false;
                        downloadThread = null;
                        handler.sendEmptyMessage(TASK_ERROR);
                    }
                } else {
                    downloadTimes = maxDownloadTimes;
                }
                e.printStackTrace();
                MyLog.d("UpdateDownloader DownloadThread Exception:" + e.getMessage());
            } finally {
                // Resources are closed after every attempt, so each retry opens a fresh connection
                // and file.
                try {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception err) {

                    err.printStackTrace();
                }


                try {
                    if (localFile != null) {
                        localFile.close();
                    }
                } catch (Exception err) {

                    err.printStackTrace();
                }
            }
        }

        private void openConnention() throws Exception {
            // getContentLength gives -1 when the length is unknown; only a positive length creates
            // the file and records the size.
            long tById = urlConn.getContentLength();
            if (tById > 0) {
                isFolderExist();
                // Mode "rwd" writes each content update to the device synchronously, so the stored
                // offset never runs ahead of the bytes actually on disk.
                localFile = new RandomAccessFile(FILEPATH + "/" + sqlUpdateDownloadInfo.getFileName(), "rwd");
                sqlUpdateDownloadInfo.setFileSize(tById);
                fileSize = tById;
                // If a stop already came in, the new size is not persisted here.
                if (isdownloading) {
                    saveDownloadInfo();
                }
            }
        }
    }


}
