/*
 * Keeps the list of update downloads, restores them from the database at construction, and runs
 * them on a shared five-thread pool. init builds the pool and a success callback that drops
 * finished downloaders from taskList, then reads a saved task ID from preferences. recoverData
 * then either resumes the stored record for the update APK or queues a fresh download from the
 * update URL. The public methods find downloaders in taskList by task ID, so IDs act as keys, and
 * listeners are attached under the keys "public" and "private". The static currentTaskInfo exposes
 * the task chosen during recovery.
 */
package org.telegram.ours.sqlite.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.sqlite.bean.SQLUpdateDownloadInfo;
import org.telegram.ours.sqlite.bean.UpdateTaskInfo;
import org.telegram.ours.sqlite.listener.UpdateDownloadListener;
import org.telegram.ours.util.FileUtils;
import org.telegram.ours.util.MyLog;

/**
 * 升级的下载管理器
 */
public class UpdateDownloadManager {

    /**
     * 当前升级任务
     */
    private ArrayList<UpdateDownloader> taskList = new ArrayList<UpdateDownloader>();

    /**
     * Preferences file "TASKINFO", which is read once in init for the key "TASKID".
     */
    private SharedPreferences sharedPreferences;

    private Context mycontext;
    /**
     * 缓存池线程
     */
    private ThreadPoolExecutor pool;
    /**
     * 最大的同时下载的数量
     */
    private final int MAX_DOWNLOADING_TASK = 5;
    /**
     * 任务间接口
     */

    private UpdateDownloader.DownloadSuccess downloadsuccessListener = null;

    /**
     * Saved ID from preferences, or null. It is passed to every UpdateDownloader built here,
     * including in addTask, which has its own taskID parameter.
     */
    private String taskId;
    /**
     * 当前的任务
     */
    public static UpdateTaskInfo currentTaskInfo;

    /**
     * 是否支持断点
     */
    private boolean isSupportBreakpoint = false;

    /**
     * 初始化
     */
    private void init(Context context) {
        // Core and maximum size are both 5, so the 30 second keep-alive retires no threads. Once
        // five downloads run, further ones wait in a queue of 2000, and a submission beyond that
        // is rejected by the pool's default abort policy.
        pool = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK, MAX_DOWNLOADING_TASK,
                30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(
                2000));

        // Runs when a downloader reports success and removes only the first downloader with that
        // ID. The break matters because allSize is not updated after remove, so the loop must not
        // continue past the shortened list.
        this.downloadsuccessListener = new UpdateDownloader.DownloadSuccess() {
            public void onTaskSeccess(String taskId) {
                int allSize = taskList.size();
                for (int i = 0; i < allSize; i++) {
                    UpdateDownloader updateDownloader = taskList.get(i);
                    if (updateDownloader.getTaskId().equals(taskId)) {
                        taskList.remove(updateDownloader);
                        break;
                    }
                }
            }
        };
        this.sharedPreferences = context.getSharedPreferences("TASKINFO",
                context.MODE_PRIVATE);
        // Null when no ID was ever saved, in which case recoverData loads all stored records
        // instead of one task's records.
        this.taskId = sharedPreferences.getString("TASKID", null);
        recoverData(context, taskId);
    }

    /**
     * init must run here because recoverData and every later call use the pool and the success
     * listener that it sets up.
     */
    public UpdateDownloadManager(Context context) {
        this.mycontext = context;
        init(context);
    }

    /**
     * 恢复数据
     */
    private void recoverData(Context context, String taskId) {
        // Any exception is only logged, which leaves the manager with whatever tasks were added
        // before the failure.
        try {
            // 停止当前的所有任务
            stopAllTask();
            // recoverData is only reached from the constructor, where taskList is still the empty
            // list from its declaration, so the stop above has nothing to stop.
            taskList = new ArrayList<UpdateDownloader>();
            // 根据taskId获取到所有未下载完的数据
            UpdateDataKeeper updateDataKeeper = new UpdateDataKeeper(context);

            ArrayList<SQLUpdateDownloadInfo> list = (taskId == null ? updateDataKeeper
                    .getAllDownloadInfo() : updateDataKeeper
                    .getUserDownloadInfo(taskId));
            // 添加任务并启动
            if (list.size() > 0) {
                for (int i = 0, downloadInfoSize = list.size(); i < downloadInfoSize; i++) {
                    SQLUpdateDownloadInfo info = list.get(i);
                    // A stored record whose name differs from FileUtils.updateApkName is deleted
                    // and replaced by a new download of that name from the update URL. With
                    // several such records, the later addTask calls return 0 because the first
                    // call already added that task ID.
                    if (!info.getFileName().equals(FileUtils.updateApkName)) {
                        updateDataKeeper.deleteDownloadInfo(info.getTaskID());
                        UpdateTaskInfo t = new UpdateTaskInfo();
                        t.setFileName(FileUtils.updateApkName);
                        t.setTaskID(FileUtils.updateApkName);
                        t.setOnDownloading(true);
                        addTask(FileUtils.updateApkName, UrlConfig.Download_Update_App_URL, FileUtils.updateApkName);
                        currentTaskInfo = t;
                    } else {
                        // Rebuilds a downloader from the stored sizes. alltasklistener is still
                        // null during construction, so the shared listener is only attached later
                        // by setAllTaskListener.
                        UpdateDownloader ud = new UpdateDownloader(context,
                                info, pool, taskId, isSupportBreakpoint, false);
                        ud.setDownloadSuccessListener(downloadsuccessListener);
                        ud.setDownloadListener(
                                "public",
                                alltasklistener);
                        taskList.add(ud);
                        UpdateTaskInfo t = new UpdateTaskInfo();
                        t.setFileName(info.getFileName());
                        t.setOnDownloading(ud.isDownLoading());
                        t.setTaskID(info.getTaskID());
                        t.setDownFileSize(info.getDownloadSize());
                        t.setFileSize(info.getFileSize());
                        currentTaskInfo = t;
                        // isDownLoading was read before this call, so currentTaskInfo holds the
                        // state from before the start.
                        startTask(currentTaskInfo.getTaskID());
                    }
                }

            } else {
                // With no stored record a new update download is queued. If the APK already exists
                // on disk, addTask posts that file on EventBus instead and returns -1.
                UpdateTaskInfo t = new UpdateTaskInfo();
                t.setFileName(FileUtils.updateApkName);
                t.setTaskID(FileUtils.updateApkName);
                t.setOnDownloading(true);
                addTask(FileUtils.updateApkName, UrlConfig.Download_Update_App_URL, FileUtils.updateApkName);
                currentTaskInfo = t;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("UpdateDownloadManager recoverData Exception:" + e.getMessage());
        }
    }

    /**
     * 设置是否支持断点
     */
    public void setSupportBreakpoint(boolean isSupportBreakpoint) {

        // Only a change from false to true is pushed to existing downloaders. Turning support off
        // affects only downloaders created afterwards.
        if (this.isSupportBreakpoint == false && isSupportBreakpoint == true) {
            int length = taskList.size();
            for (int i = 0; i < length; i++) {
                UpdateDownloader downloader = taskList.get(i);
                downloader.setSupportBreakpoint(true);
            }
        }
        MyLog.d("setSupportBreakpoint:" + isSupportBreakpoint);
        this.isSupportBreakpoint = isSupportBreakpoint;
    }

    /**
     * 添加一个任务
     *
     * @param taskID   任务ID
     * @param fileName 带后缀的文件名称
     */
    public int addTask(String taskID, String url, String fileName) {
        // A null filePath means the file is placed under FileUtils.getUpdateFilePath().
        return addTask(taskID, url, fileName, null);
    }

    /**
     * 添加一个任务 可自选择文件路径
     *
     * @param taskID   任务ID
     * @param fileName 带后缀的文件名称
     */
    public int addTask(String taskID, String url, String fileName,
                       String filePath) {
        // 检测任务状态。
        if (taskID == null)
            taskID = fileName;
        // With a null taskID the file name becomes the key, so addTask(null, url, "a.apk") is
        // tracked as "a.apk".
        int state = getAttachmentState(taskID, fileName, filePath);
        MyLog.d("UpdateDownloadManager addTask state:" + state);
        if (state == -1) {
            // For -1 the existing file is posted on the default EventBus. For 0 the method returns
            // with nothing posted and nothing added.
            EventBus.getDefault().post(filePath == null ? new File(FileUtils.getUpdateFilePath() + "/" + fileName) : new File(filePath));
            return state;
        } else if (state != 1) {
            return state;
        } else {
            SQLUpdateDownloadInfo downloadInfo = new SQLUpdateDownloadInfo();

            // A new record starts with zero bytes downloaded and a total size of zero.
            downloadInfo.setDownloadSize(0L);
            downloadInfo.setFileSize(0L);
            downloadInfo.setTaskID(taskID);
            downloadInfo.setFileName(fileName);
            downloadInfo.setUrl(url);
            if (filePath == null) {
                downloadInfo.setFilePath(FileUtils.getUpdateFilePath() + "/" + fileName);
            } else {
                downloadInfo.setFilePath(filePath);
            }
            // The downloader is started, then given the shared listener, and only then added to
            // taskList.
            UpdateDownloader updateDownloader = new UpdateDownloader(mycontext,
                    downloadInfo, pool, taskId, isSupportBreakpoint, true);
            updateDownloader.setDownloadSuccessListener(downloadsuccessListener);
            if (isSupportBreakpoint) {
                updateDownloader.setSupportBreakpoint(true);
            } else {
                updateDownloader.setSupportBreakpoint(false);
            }
            updateDownloader.start();
            updateDownloader.setDownloadListener(
                    "public", alltasklistener);
            taskList.add(updateDownloader);
            return 1;
        }
    }

    /**
     * 得到任务的状态：0 任务已存在，-1 文件已存在，1 可以添加
     */
    private int getAttachmentState(String taskId, String name, String filePath) {

        // Returns 0 when a downloader already has this ID, -1 when the target file exists, and 1
        // otherwise. The ID check comes first, so an existing task takes precedence over an
        // existing file.
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            if (updateDownloader.getTaskId().equals(taskId)) {
                return 0;
            }
        }
        // Uses the same path rule as addTask: with a null filePath the file is looked for under
        // FileUtils.getUpdateFilePath() plus "/" plus the name.
        if (filePath == null) {
            File file = new File(FileUtils.getUpdateFilePath() + "/" + name);
            // 判断文件是否存在
            if (file.exists()) {
                MyLog.d("filePath == null && file.exists()");
                return -1;
            }
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                MyLog.d("filePath != null && !file.exists()");
                return -1;
            }
        }

        return 1;
    }

    /**
     * 删除任务
     */
    public void deleteTask(String taskID) {

        // destroy is called before the downloader is removed, and the break is needed because
        // allSize is not updated after remove.
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            if (updateDownloader.getTaskId().equals(taskID)) {
                updateDownloader.destroy();
                taskList.remove(updateDownloader);
                break;
            }
        }

    }

    /**
     * 所有的任务ID
     */
    public ArrayList<String> getAllTaskID() {
        // IDs come back in taskList order, which is the order the tasks were added.
        ArrayList<String> all = new ArrayList<String>();
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            all.add(updateDownloader.getTaskId());
        }
        return all;
    }

    /**
     * 得到所有的任务以及信息，并启动这些任务
     */
    public ArrayList<UpdateTaskInfo> getAllTask() {

        // Each task is also started, and every entry reports onDownloading as true because the
        // state read from the downloader is then overwritten.
        ArrayList<UpdateTaskInfo> all = new ArrayList<UpdateTaskInfo>();
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            SQLUpdateDownloadInfo downloadInfo = updateDownloader
                    .getSQLDownLoadInfo();
            UpdateTaskInfo taskInfo = new UpdateTaskInfo();
            taskInfo.setFileName(downloadInfo.getFileName());
            taskInfo.setOnDownloading(updateDownloader.isDownLoading());
            taskInfo.setTaskID(downloadInfo.getTaskID());
            taskInfo.setFileSize(downloadInfo.getFileSize());
            taskInfo.setDownFileSize(downloadInfo.getDownloadSize());
            all.add(taskInfo);
            taskInfo.setOnDownloading(true);
            startTask(taskInfo.getTaskID());
        }
        return all;
    }

    /**
     * 开启一个任务
     */
    public void startTask(String taskID) {
        // Starts only the first downloader with a matching ID, and does nothing for an unknown ID.
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            if (updateDownloader.getTaskId().equals(taskID)) {
                updateDownloader.start();
                break;
            }
        }

    }

    /**
     * 停止一个任务
     */
    public void stopTask(String taskID) {

        // The downloader stays in taskList after stopping, so startTask can start it again later.
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            if (updateDownloader.getTaskId().equals(taskID)) {
                updateDownloader.stop();
                break;
            }
        }

    }

    /**
     * 开启所有任务
     */
    public void startAllTask() {

        // Calls start on every downloader in taskList, whatever its current state.
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            updateDownloader.start();
        }

    }

    /**
     * 停止所有任务
     */
    public void stopAllTask() {

        // Downloaders are stopped but neither destroyed nor removed from taskList.
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            updateDownloader.stop();
        }

    }

    /**
     * 增加单个任务刷新UI的Listener
     */
    public void setSingleTaskListener(String taskID,
                                      UpdateDownloadListener UpdateDownloadListener) {

        // The per-task listener is stored under "private", separate from the shared "public" one,
        // and removeDownLoadListener clears it.
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            if (updateDownloader.getTaskId().equals(taskID)) {
                updateDownloader.setDownloadListener(
                        "private",
                        UpdateDownloadListener);
                break;
            }
        }

    }

    /**
     * Shared listener handed to downloaders created later by recoverData and addTask. It is null
     * until setAllTaskListener runs.
     */
    private UpdateDownloadListener alltasklistener;

    /**
     * 增加所有任务刷新UI的Listener
     */
    public void setAllTaskListener(UpdateDownloadListener UpdateDownloadListener) {
        // Stored first so that tasks added afterwards also receive it.
        this.alltasklistener = UpdateDownloadListener;
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            updateDownloader.setDownloadListener(
                    "public",
                    UpdateDownloadListener);
        }

    }

    /**
     * 移除当前taskId的监听
     */
    public void removeDownLoadListener(String taskID) {
        // Only the "private" listener is removed, and the shared one stays attached.
        UpdateDownloader updateDownloader = getDownloader(taskID);
        if (updateDownloader != null)
            updateDownloader
                    .removeDownloadListener("private");
    }

    /**
     * 移除当前所有的taskId的监听
     */
    public void removeAllDownLoadListener() {

        // Removes the "public" listener from the current downloaders but keeps alltasklistener, so
        // tasks added later still receive it.
        int allSize = taskList.size();
        for (int i = 0; i < allSize; i++) {
            UpdateDownloader updateDownloader = taskList.get(i);
            updateDownloader
                    .removeDownloadListener("public");
        }

    }

    /*
     * 查询具体某一个taskID 是否下载中
     */
    public boolean isTaskdownloading(String taskID) {
        // An unknown or null ID reports false instead of throwing.
        UpdateDownloader updateDownloader = getDownloader(taskID);
        return updateDownloader == null ? false : updateDownloader
                .isDownLoading();
    }

    private UpdateDownloader getDownloader(String taskID) {
        UpdateDownloader updateDownloader;

        // Checks taskID for null and calls equals on it, so a null ID returns null.
        for (int i = 0; i < taskList.size(); i++) {
            updateDownloader = taskList.get(i);
            if (taskID != null && taskID.equals(updateDownloader.getTaskId())) {
                return updateDownloader;
            }
        }
        return null;
    }

    /**
     * 得到当前taskID的信息
     */
    public UpdateTaskInfo getTaskInfo(String taskID) {
        // Builds a new snapshot on each call, and returns null when the ID is unknown or the
        // downloader has no record.
        UpdateDownloader updateDownloader = getDownloader(taskID);
        if (updateDownloader == null) {
            return null;
        }
        SQLUpdateDownloadInfo downloadInfo = updateDownloader
                .getSQLDownLoadInfo();
        if (downloadInfo == null) {
            return null;
        }
        UpdateTaskInfo taskInfo = new UpdateTaskInfo();
        taskInfo.setFileName(downloadInfo.getFileName());
        taskInfo.setOnDownloading(updateDownloader.isDownLoading());
        taskInfo.setTaskID(downloadInfo.getTaskID());
        taskInfo.setDownFileSize(downloadInfo.getDownloadSize());
        taskInfo.setFileSize(downloadInfo.getFileSize());

        return taskInfo;
    }

}
