/*
 * Manages the downloads of the app update package as UpdateDownloader tasks that share a
 * five-thread pool. Construction reads a saved task id from the TASKINFO preferences and loads
 * stored download records. It resumes the record named FileUtils.updateApkName, and deletes others
 * in favour of a fresh download from UpdateBean.LATEST_VERSION_URL. The remaining methods find
 * tasks by id in taskList to start, stop, remove, inspect or attach listeners. A finished task
 * removes itself through downloadsuccessListener. Each downloader has a "public" listener slot
 * shared by all tasks and a "private" per-task slot.
 */
package org.telegram.ours.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.telegram.ours.okhttp.bean.model.UpdateBean;
import org.telegram.ours.sqlite.bean.SQLUpdateDownloadInfo;
import org.telegram.ours.sqlite.bean.UpdateTaskInfo;
import org.telegram.ours.sqlite.listener.UpdateDownloadListener;
import org.telegram.ours.sqlite.tool.UpdateDataKeeper;
import org.telegram.ours.sqlite.tool.UpdateDownloader;
import org.telegram.ours.util.FileUtils;
import org.telegram.ours.util.MyLog;

public class UpdateDownloadManager {

    /**
     * Static, so it is shared by every manager instance. recoverData overwrites it for each record
     * it handles, so it ends up describing the last one.
     */
    public static UpdateTaskInfo currentTaskInfo;

    private Context mycontext;
    private ThreadPoolExecutor pool;
    private ArrayList<UpdateDownloader> taskList = new ArrayList<>();
    /**
     * Used as both core and maximum pool size. Because the queue holds 2000 runnables, extra work
     * waits in the queue rather than adding threads, and the executor's default handler rejects
     * work once the queue is full.
     */
    private final int MAX_DOWNLOADING_TASK = 5;
    private UpdateDownloadListener alltasklistener;
    private UpdateDownloader.DownloadSuccess downloadsuccessListener = null;
    /**
     * Copied into each downloader created later. setSupportBreakpoint pushes only a false-to-true
     * change to existing tasks.
     */
    private boolean isSupportBreakpoint = false;
    private SharedPreferences sharedPreferences;
    /**
     * The saved id from preferences, which may be null. addTask passes it as the owner id of new
     * downloaders, rather than the task's own id.
     */
    private String taskId;


    public UpdateDownloadManager(Context context) {
        MyLog.d("[updateapk][UpdateDownloadManager][UpdateDownloadManager] begin");
        this.mycontext = context;
        init(context);
    }

    /**
     * The pool and success listener must exist before recoverData, because it hands both to every
     * downloader it builds. alltasklistener is still null here, so restored tasks have no public
     * listener until setAllTaskListener is called.
     */
    private void init(Context context) {
        MyLog.d("[updateapk][UpdateDownloadManager][init] begin");
        pool = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK, MAX_DOWNLOADING_TASK, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(2000));
        downloadsuccessListener = new UpdateDownloader.DownloadSuccess() {
            @Override
            public void onTaskSeccess(String taskId) {
                // Only the first match is removed. The break is required because len is fixed
                // before the loop, so continuing after a removal would read past the shrunken
                // list.
                int len = taskList.size();
                for (int i = 0; i < len; i++) {
                    UpdateDownloader task = taskList.get(i);
                    if (task.getTaskId().equals(taskId)) {
                        MyLog.d("[updateapk][UpdateDownloadManager][init][onTaskSeccess] remove task");
                        taskList.remove(task);
                        break;
                    }
                }
            }
        };

        sharedPreferences = mycontext.getSharedPreferences("TASKINFO", Context.MODE_PRIVATE);
        taskId = sharedPreferences.getString("TASKID", null);
        recoverData(context, taskId);
    }

    /**
     * A null userID loads every stored record; otherwise only that id's records are loaded.
     */
    private void recoverData(Context context, String userID) {
        try {
            MyLog.d("[updateapk][UpdateDownloadManager][recoverData] begin");
            stopAllTask();
            taskList = new ArrayList<>();
            UpdateDataKeeper dataKeeper = new UpdateDataKeeper(context);
            ArrayList<SQLUpdateDownloadInfo> taskInfoList = null;
            if (userID == null) {
                taskInfoList = dataKeeper.getAllDownloadInfo();
            } else {
                taskInfoList = dataKeeper.getUserDownloadInfo(userID);
            }
            UpdateDownloader downloader = null;
            SQLUpdateDownloadInfo taskInfo = null;
            int len = 0;
            // Several stale records do not queue several downloads. The first addTask adds a task
            // with id updateApkName, and for each later stale record getAttachmentState finds that
            // id and returns 0.
            if (taskInfoList.size() > 0) {
                len = taskInfoList.size();
                for (int i = 0; i < len; i++) {
                    taskInfo = taskInfoList.get(i);
                    if (taskInfo.getFileName().equals(FileUtils.updateApkName)){
                        // Restored downloaders get false as the last constructor argument, while
                        // addTask passes true.
                        downloader = new UpdateDownloader(context, taskInfo, pool, userID, isSupportBreakpoint,false);
                        downloader.setDownloadSuccessListener(downloadsuccessListener);
                        downloader.setDownloadListener("public", alltasklistener);
                        taskList.add(downloader);
                        currentTaskInfo = new UpdateTaskInfo();
                        currentTaskInfo.setFileName(taskInfo.getFileName());
                        // This flag is read before startTask runs, so it reflects the state at
                        // restore time.
                        currentTaskInfo.setOnDownloading(downloader.isDownLoading());
                        currentTaskInfo.setTaskID(taskInfo.getTaskID());
                        currentTaskInfo.setDownFileSize(taskInfo.getDownloadSize());
                        currentTaskInfo.setFileSize(taskInfo.getFileSize());
                        startTask(currentTaskInfo.getTaskID());

                    } else {
                        dataKeeper.deleteDownloadInfo(taskInfo.getTaskID());
                        UpdateTaskInfo newTaskInfo = new UpdateTaskInfo();
                        newTaskInfo.setFileName(FileUtils.updateApkName);
                        newTaskInfo.setTaskID(FileUtils.updateApkName);
                        newTaskInfo.setOnDownloading(true);
                        // updateApkName serves as both task id and file name, so later lookups by
                        // that id find this task. If the file already exists, addTask posts it on
                        // the EventBus instead of downloading.
                        addTask(FileUtils.updateApkName, UpdateBean.LATEST_VERSION_URL, FileUtils.updateApkName);
                        currentTaskInfo = newTaskInfo;
                    }

                }
            } else {

                // With no stored records, the same fresh download is queued as for a stale record.
                UpdateTaskInfo newTaskInfo = new UpdateTaskInfo();
                newTaskInfo.setFileName(FileUtils.updateApkName);
                newTaskInfo.setTaskID(FileUtils.updateApkName);
                newTaskInfo.setOnDownloading(true);
                addTask(FileUtils.updateApkName, UpdateBean.LATEST_VERSION_URL, FileUtils.updateApkName);
                currentTaskInfo = newTaskInfo;

            }


        } catch (Exception e) {
            // Any exception, such as a null record list, is only logged. taskList keeps whatever
            // tasks were added before the failure.
            e.printStackTrace();
            MyLog.d("UpdateDownloadManager recoverData Exception:" + e.getMessage());
        }
    }


    /**
     * Turning support off does not reach existing tasks; it only affects downloaders created
     * afterwards.
     */
    public void setSupportBreakpoint(boolean isSupportBreakpoint) {
        if (this.isSupportBreakpoint == false && isSupportBreakpoint == true) {
            int len = taskList.size();
            for (int i = 0; i < len; i++) {
                UpdateDownloader task = taskList.get(i);
                task.setSupportBreakpoint(true);
            }
        }
        MyLog.d("setSupportBreakpoint:" + isSupportBreakpoint);
        this.isSupportBreakpoint = isSupportBreakpoint;
    }

    public int addTask(String taskID, String downloadURL, String fileName) {
        MyLog.d("[updateapk][UpdateDownloadManager][addTask] begin");
        return addTask(taskID, downloadURL, fileName, null);
    }

    /**
     * Returns 1 when a new task was created and started, 0 when the id is already in taskList, and
     * -1 when the target file already exists on disk. A null taskID falls back to fileName.
     */
    public int addTask(String taskID, String downloadURL, String fileName, String filePath) {
        if (taskID == null) {
            taskID = fileName;
        }
        int state = getAttachmentState(taskID, fileName, filePath);
        MyLog.d("[updateapk][UpdateDownloadManager][addTask] state:"+state);
        if (state == 1) {
            SQLUpdateDownloadInfo taskInfo = new SQLUpdateDownloadInfo();

            // The new record starts with zero downloaded and total sizes.
            taskInfo.setDownloadSize(0);
            taskInfo.setFileSize(0);
            taskInfo.setTaskID(taskID);

            taskInfo.setFileName(fileName);
            taskInfo.setUrl(downloadURL);
            if (filePath == null)
            {
                // Without an explicit path, the file goes in the update directory under its own
                // name, the same location getAttachmentState checks.
                taskInfo.setFilePath(FileUtils.getUpdateFilePath() + "/" + fileName);
            } else {
                taskInfo.setFilePath(filePath);
            }

            UpdateDownloader task = new UpdateDownloader(mycontext, taskInfo, pool, taskId, isSupportBreakpoint,true);
            task.setDownloadSuccessListener(downloadsuccessListener);
            if (isSupportBreakpoint) {
                task.setSupportBreakpoint(true);
            } else {
                task.setSupportBreakpoint(false);
            }

            // The public listener is attached after start(), and the task joins taskList after
            // that.
            task.start();
            task.setDownloadListener("public", alltasklistener);
            taskList.add(task);

        }
        else if (state == -1) {
            // The posted File is the one found: at filePath when given, else on the default path.
            File sdcardFile = filePath == null ? new File(FileUtils.getUpdateFilePath() + "/" + fileName) : new File(filePath);
            // The found file is posted instead of downloading again, so EventBus subscribers for
            // File receive it.
            EventBus.getDefault().post(sdcardFile);
            return state;
        }

        return state;
    }


    /**
     * The id check runs before the file check. An id already in taskList returns 0 even when the
     * file also exists, and 1 means neither was found.
     */
    private int getAttachmentState(String taskID, String fileName, String filePath) {
        MyLog.d("[updateapk][UpdateDownloadManager][getAttachmentState] begin");
        int state = 1;
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            UpdateDownloader task = taskList.get(i);
            if (task.getTaskId().equals(taskID))
                return 0;
        }
        if (filePath == null) {
            File sdcardFile = new File(FileUtils.getUpdateFilePath() + "/" + fileName);
            if (sdcardFile.exists()) {
                state = -1;
                MyLog.d("filePath == null && file.exists()");
            }
        } else {
            File sdcardFile = new File(filePath);
            if (sdcardFile.exists()) {
                state = -1;
                MyLog.d("filePath != null && !file.exists()");
            }
        }
        return state;
    }

    /**
     * The task is destroyed before it leaves the list. The break avoids indexing past the list
     * after the removal shortens it.
     */
    public void deleteTask(String taskID) {
        MyLog.d("[updateapk][UpdateDownloadManager][deleteTask] begin");
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            UpdateDownloader task = taskList.get(i);
            if (task.getTaskId().equals(taskID)) {
                task.destroy();
                taskList.remove(task);
                break;
            }
        }
    }

    public ArrayList<String> getAllTaskID() {
        ArrayList<String> taskIDList = new ArrayList<String>();
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            UpdateDownloader downloader = taskList.get(i);
            taskIDList.add(downloader.getTaskId());
        }
        return taskIDList;
    }

    /**
     * Besides building snapshots, this method also starts every task. The isDownLoading value
     * copied in is then overwritten with true in the returned info.
     */
    public ArrayList<UpdateTaskInfo> getAllTask() {

        ArrayList<UpdateTaskInfo> alltaskinfo = new ArrayList<UpdateTaskInfo>();
        SQLUpdateDownloadInfo sqllinfo;
        UpdateDownloader downloader;
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            downloader = taskList.get(i);
            sqllinfo = downloader.getSQLDownLoadInfo();
            UpdateTaskInfo taskinfo = new UpdateTaskInfo();
            taskinfo.setFileName(sqllinfo.getFileName());
            taskinfo.setOnDownloading(downloader.isDownLoading());
            taskinfo.setTaskID(sqllinfo.getTaskID());
            taskinfo.setFileSize(sqllinfo.getFileSize());
            taskinfo.setDownFileSize(sqllinfo.getDownloadSize());
            alltaskinfo.add(taskinfo);
            taskinfo.setOnDownloading(true);
            startTask(taskinfo.getTaskID());
        }
        return alltaskinfo;
    }

    /**
     * Only the first task with this id is started, and an unknown id does nothing.
     */
    public void startTask(String taskID) {
        MyLog.d("[updateapk][UpdateDownloadManager][startTask] begin");
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            UpdateDownloader downloader = taskList.get(i);
            if (downloader.getTaskId().equals(taskID)) {
                downloader.start();
                break;
            }
        }

    }

    /**
     * Unlike startTask, this skips null entries and null ids instead of throwing on them.
     */
    public void stopTask(String taskID) {
        MyLog.d("[updateapk][UpdateDownloadManager][stopTask] begin");
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            UpdateDownloader downloader = taskList.get(i);
            if (downloader != null && downloader.getTaskId() != null && downloader.getTaskId().equals(taskID)) {
                downloader.stop();
                break;
            }
        }
    }

    public void startAllTask() {
        MyLog.d("[updateapk][UpdateDownloadManager][startAllTask] begin");
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            UpdateDownloader downloader = taskList.get(i);
            downloader.start();
        }
    }

    public void stopAllTask() {
        MyLog.d("[updateapk][UpdateDownloadManager][stopAllTask] begin");
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            UpdateDownloader downloader = taskList.get(i);
            downloader.stop();
        }
    }

    /**
     * Sets only the per-task "private" slot, leaving the shared "public" listener in place.
     */
    public void setSingleTaskListener(String taskID, UpdateDownloadListener downloadListener) {
        MyLog.d("[updateapk][UpdateDownloadManager][setSingleTaskListener] begin");
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            UpdateDownloader downloader = taskList.get(i);
            if (downloader.getTaskId().equals(taskID)) {
                downloader.setDownloadListener("private", downloadListener);
                break;
            }
        }
    }

    /**
     * Kept in the field so that tasks created later by addTask or recoverData get the same public
     * listener.
     */
    public void setAllTaskListener(UpdateDownloadListener downloadListener) {
        MyLog.d("[updateapk][UpdateDownloadManager][setAllTaskListener] begin");
        this.alltasklistener = downloadListener;
        UpdateDownloader downloader;
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            downloader = taskList.get(i);
            downloader.setDownloadListener("public", downloadListener);
        }
    }

    /**
     * Clears only the "private" slot; an unknown id is ignored.
     */
    public void removeDownLoadListener(String taskID) {
        MyLog.d("[updateapk][UpdateDownloadManager][removeDownLoadListener] begin");
        UpdateDownloader downloader = getDownloader(taskID);
        if (downloader != null) {
            downloader.removeDownloadListener("private");
        }
    }

    /**
     * The alltasklistener field is left set, so tasks added afterwards still receive it.
     */
    public void removeAllDownLoadListener() {
        MyLog.d("[updateapk][UpdateDownloadManager][removeAllDownLoadListener] begin");
        UpdateDownloader downloader;
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            downloader = taskList.get(i);
            downloader.removeDownloadListener("public");
        }
    }

    public boolean isTaskdownloading(String taskID) {
        MyLog.d("[updateapk][UpdateDownloadManager][isTaskdownloading] begin");
        UpdateDownloader downloader = getDownloader(taskID);
        if (downloader != null) {
            return downloader.isDownLoading();
        }
        return false;
    }

    /**
     * A null taskID never matches. Calling equals on the argument means a downloader with a null
     * id does not throw.
     */
    private UpdateDownloader getDownloader(String taskID) {
        MyLog.d("[updateapk][UpdateDownloadManager][getDownloader] begin");
        for (int i = 0; i < taskList.size(); i++) {
            UpdateDownloader downloader = taskList.get(i);
            if (taskID != null && taskID.equals(downloader.getTaskId())) {
                return downloader;
            }
        }
        return null;
    }

    /**
     * Returns null when the id is unknown or the downloader has no stored record. Otherwise it
     * returns a fresh snapshot, so later progress does not update it.
     */
    public UpdateTaskInfo getTaskInfo(String taskID) {
        MyLog.d("[updateapk][UpdateDownloadManager][getTaskInfo] begin");
        UpdateDownloader downloader = getDownloader(taskID);
        if (downloader == null)
            return null;

        SQLUpdateDownloadInfo sqllinfo = downloader.getSQLDownLoadInfo();
        if (sqllinfo == null)
            return null;

        UpdateTaskInfo taskinfo = new UpdateTaskInfo();
        taskinfo.setFileName(sqllinfo.getFileName());
        taskinfo.setOnDownloading(downloader.isDownLoading());
        taskinfo.setTaskID(sqllinfo.getTaskID());
        taskinfo.setDownFileSize(sqllinfo.getDownloadSize());
        taskinfo.setFileSize(sqllinfo.getFileSize());
        return taskinfo;
    }
}
