/*
 * Persists the app's small records in Android SharedPreferences through static helpers. The
 * records are device identifiers, cached ad images, scheduled message polling tasks,
 * invite-into-group tasks, groups waiting to be deleted, an app id and hash, and saved red
 * packets. Most stores come from MessagesController getters for UserConfig.selectedAccount, so
 * results follow whichever account is selected at call time; the id and app-id stores come from
 * the passed Context instead. Records are Gson JSON strings: the polling and invite helpers load
 * the whole store with getAll, parse each value, match on fields and write a rebuilt object back.
 * Nothing is cached in memory, so the preference files are the only state shared between calls.
 */
package org.telegram.ours.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.bean.AdImgSP;
import org.telegram.ours.bean.AppId;
import org.telegram.ours.okhttp.bean.model.InviteIntoGroupSP;
import org.telegram.ours.okhttp.bean.model.MessagePollingModel;

public class SpUtils {

    /**
     * Name of the preference file shared by the device id, device id string and vip version
     * entries.
     */
    private static final String USER_DATA = "user_data";
    /**
     * Used both as the preference file name and as the key inside it, so this value lives alone in
     * its own file.
     */
    private static final String TMP_ANDROID_ID = "tmp_androidid";
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_IDSTR = "device_idstr";
    private static final String VIP_VER = "vip_ver";

    /**
     * Returns an empty string when nothing has been stored yet, so callers cannot get null from
     * this getter.
     */
    public static String getTmpAndroidId(Context context) {
        SharedPreferences userData = context.getSharedPreferences(TMP_ANDROID_ID, Context.MODE_PRIVATE);
        return userData.getString(TMP_ANDROID_ID, "");
    }

    /**
     * Writes synchronously with commit; any exception is printed and passed to MyLog.d instead of
     * being thrown, so a failed write is silent to the caller.
     */
    public static void setTmpAndroidId(Context context, String info) {
        try {
            SharedPreferences userData = context.getSharedPreferences(TMP_ANDROID_ID, Context.MODE_PRIVATE);
            userData.edit().putString(TMP_ANDROID_ID, info).commit();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils setTmpAndroidId Exception：" + e.getMessage());
        }
    }

    /**
     * Reads from the user_data file; an empty result means no id has been saved there.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences userData = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        return userData.getString(DEVICE_ID, "");
    }

    /**
     * Same silent error handling as setTmpAndroidId; commit blocks until the write has finished.
     */
    public static void setDeviceId(Context context, String deviceId) {
        try {
            SharedPreferences userData = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
            userData.edit().putString(DEVICE_ID, deviceId).commit();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils setDeviceId Exception：" + e.getMessage());
        }
    }

    /**
     * Unlike setDeviceId this has no try block, so an exception from the preferences reaches the
     * caller.
     */
    public static void setDeviceIdstr(Context context, String DeviceIdstr) {
        SharedPreferences userData = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        userData.edit().putString(DEVICE_IDSTR, DeviceIdstr).commit();
    }

    public static String getDeviceIdstr(Context context) {
        SharedPreferences userData = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        return userData.getString(DEVICE_IDSTR, "");
    }

    /**
     * Stored as an int in the user_data file; getVipVer returns 0 until this has run once.
     */
    public static void setVipVer(Context context, int vipVer) {
        SharedPreferences userData = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        userData.edit().putInt(VIP_VER, vipVer).commit();
    }

    public static int getVipVer(Context context) {
        SharedPreferences userData = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        return userData.getInt(VIP_VER, 0);
    }

    /**
     * 判断是否有图片缓存
     */
    public static Bitmap isSaveInSP(String url) {
        // Returns the cached image for a URL, using the URL itself as the key. It returns null
        // when there is no entry, when the JSON or Base64 cannot be parsed, or when BitmapFactory
        // cannot decode the bytes. The entry format is the AdImgSP JSON that saveImgSP writes.
        try {
            SharedPreferences adImgSettings = MessagesController.getAdImgSettings(UserConfig.selectedAccount);
            String json = adImgSettings.getString(url, null);
            if (json != null) {
                // The anonymous TypeToken subclass hands Gson the exact type to deserialize into.
                Type type = new TypeToken<AdImgSP>() {
                }.getType();
                Gson gson = new Gson();
                AdImgSP adImgSP = gson.fromJson(json, type);
                // The Base64.DEFAULT flag here matches the one used for encoding in saveImgSP; the
                // two must change together.
                byte[] bytes = Base64.decode(adImgSP.img, Base64.DEFAULT);
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                return bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtil isSaveInSP Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 保存图片到sp
     */
    public static void saveImgSP(String url) {
        // Downloads the image through BitmapUtil and caches it under the URL as AdImgSP JSON
        // holding the save time and a Base64 PNG. The stored time is what clearUselessAdImgInSP
        // later ages out.
        try {
            MyLog.d("saveImgSP");
            Bitmap bitmap = BitmapUtil.getBitmapFromUrl(url);
            // Retries every 500 ms, five times at most; an image that never arrives is not saved.
            // This blocks the calling thread meanwhile, so the call must stay off the main thread.
            int tries = 0;
            while (bitmap == null && tries++ < 5) {
                Thread.sleep(500);
                bitmap = BitmapUtil.getBitmapFromUrl(url);
            }
            // When every attempt has failed nothing is written, so isSaveInSP keeps returning null
            // for this URL.
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();//实例化字节数组输出流
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);//压缩位图
            byte[] bytes = baos.toByteArray();
            String s = Base64.encodeToString(bytes, Base64.DEFAULT);
            // The current time recorded here is the starting point from which
            // clearUselessAdImgInSP measures age.
            AdImgSP adImgSP = new AdImgSP(System.currentTimeMillis(), s);
            String json = new Gson().toJson(adImgSP);
            SharedPreferences adImgSettings = MessagesController.getAdImgSettings(UserConfig.selectedAccount);
            SharedPreferences.Editor editor = adImgSettings.edit();
            editor.putString(url, json);
            // apply writes to disk in the background, but the in-memory copy is updated at once,
            // so an isSaveInSP call right after this already finds the entry.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("saveImgSP Exception:" + e.getMessage());
        }
    }

    /**
     * 删除无用广告图
     */
    public static void clearUselessAdImgInSP() {
        // Drops cached ad images saved five days ago or more. The limit is 5 * 24 * 60 * 60 * 1000
        // = 432,000,000 ms, which fits in an int, so the product does not overflow before it is
        // compared with the long difference. Example: an image saved at t and checked at t +
        // 432,000,000 is removed; one checked a millisecond earlier stays.
        long currentTime = System.currentTimeMillis();
        SharedPreferences adImgSettings = MessagesController.getAdImgSettings(UserConfig.selectedAccount);
        Map<String, ?> all = adImgSettings.getAll();
        SharedPreferences.Editor editor = adImgSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<AdImgSP>() {
            }.getType();
            Gson gson = new Gson();
            // Every value in this store is read as AdImgSP JSON; a value Gson cannot parse makes
            // it throw, and with no try block the exception reaches the caller.
            AdImgSP fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (currentTime - fromJson.timeStamp >= 5 * 24 * 60 * 60 * 1000) {
                editor.remove(entry.getKey());
                // Each removal is committed on its own, so entries removed before a later entry
                // throws stay removed.
                editor.commit();
            }
        }
    }

    //删除无用的轮询任务
    public static void clearExpiredMessagePollingTaskInSp(){
        // Removes each polling task whose frequency is zero or below, the state that
        // setMessagePollingFinish or repeated decreaseMessagePollingFrequency calls leave behind.
        SharedPreferences adImgSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = adImgSettings.getAll();
        SharedPreferences.Editor editor = adImgSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.frequency <= 0){
                editor.remove(entry.getKey());
                editor.commit();
            }
        }
    }

    /**
     * Wipes the whole polling store of the selected account with clear, whichever user each task
     * belongs to.
     */
    public static void clearAllMessagePollingTaskInSp(){
        SharedPreferences adImgSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = adImgSettings.getAll();
        SharedPreferences.Editor editor = adImgSettings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Returns every stored polling task, finished or not, in whatever order the map from getAll
     * iterates; the code imposes no order.
     */
    public static List<MessagePollingModel> getAllMessagePollingTaskFromSP(){
        List<MessagePollingModel> messagePollingModels = new ArrayList<>();
        SharedPreferences allPollingModelSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = allPollingModelSettings.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            messagePollingModels.add(fromJson);
        }
        return messagePollingModels;
    }

    /**
     * Unlike getAllMessagePollingTaskFromSP, this keeps only the given user's tasks that still
     * have a positive frequency, so finished tasks are left out.
     */
    public static List<MessagePollingModel> getCurrentUserAllMessagePollingTaskFromSP(long userId){
        List<MessagePollingModel> messagePollingModels = new ArrayList<>();
        SharedPreferences allPollingModelSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = allPollingModelSettings.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.currentUserId == userId && fromJson.frequency > 0){
                messagePollingModels.add(fromJson);
            }
        }
        return messagePollingModels;
    }

    /**
     * 获取dialogId对应的MessagePollingModel
     */
    public static MessagePollingModel getMessagePollingTaskByDialogIdInSP(long dialogId, long currentUserId) {
        // Matching uses the absolute value of the dialog id, so -100 and 100 find the same record.
        // Long.MIN_VALUE has no positive counterpart and stays negative after the multiplication.
        if (dialogId < 0) {
            dialogId = dialogId * -1;
        }
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        // The lookup does not use keys: the scan returns the first record whose dialog_id and
        // currentUserId both match, or null if none does.
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId){
                return fromJson;
            }
        }
        return null;
    }


    /**
     * Removes every record for this dialog and user, not just the first, because the loop keeps
     * going after a match.
     */
    public static void deleteMessagePollingTaskInSP(long dialogId, long currentUserId){
        MyLog.d("deleteMessagePollingTaskSp dialogId:"+dialogId);
        if (dialogId < 0) {
            dialogId = dialogId * -1;
        }
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId){
                editor.remove(entry.getKey());
                editor.commit();
            }
        }
    }

    /**
     * Marks the task finished by rebuilding it with frequency 0 and true as the ninth constructor
     * argument, the same flag that setMessagePollingTaskStarted clears and
     * setMessagePollingTaskDone sets. All other fields are copied. A frequency of 0 makes
     * isExpireMessagePollingTask return true and lets clearExpiredMessagePollingTaskInSp drop the
     * record.
     */
    public static void setMessagePollingFinish(long dialogId, long currentUserId){
        if (dialogId < 0) {
            dialogId = dialogId * -1;
        }
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId){
                MessagePollingModel messagePollingModel = new MessagePollingModel(fromJson.dialog_id,fromJson.startTime,fromJson.finishTime,fromJson.intervalTime,fromJson.content,fromJson.currentUserId,0,fromJson.isUser,true,fromJson.lastFinishTimeStamp);
                String json = new Gson().toJson(messagePollingModel);
                // The key is the user id followed by the positive dialog id as text; example: user
                // 123 with dialog -456 gives the key "123456".
                editor.putString(String.valueOf(currentUserId) + String.valueOf(dialogId), json);
                editor.apply();
            }
        }
    }

    /**
     * Counts down one run of the task. The rebuilt record gets a frequency one lower than stored,
     * the done flag set, and lastFinishTimeStamp replaced with the current time. Example: a task
     * stored with frequency 3 is saved with 2; once it reaches 0 the task counts as expired for
     * isExpireMessagePollingTask.
     */
    public static void decreaseMessagePollingFrequency(long dialogId, long currentUserId){
        try {
            if (dialogId < 0) {
                dialogId = dialogId * -1;
            }
            SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
            Map<String, ?> all = messagePollingSettings.getAll();
            SharedPreferences.Editor editor = messagePollingSettings.edit();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<MessagePollingModel>() {
                }.getType();
                Gson gson = new Gson();
                MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
                if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId){
                    // The pre-decrement lowers the parsed value before it is passed on, so the new
                    // record carries the reduced frequency; the lastFinishTimeStamp passed here is
                    // overwritten on the next line.
                    MessagePollingModel messagePollingModel = new MessagePollingModel(fromJson.dialog_id,fromJson.startTime,fromJson.finishTime,fromJson.intervalTime,fromJson.content,fromJson.currentUserId,--fromJson.frequency,fromJson.isUser,true,fromJson.lastFinishTimeStamp);
                    messagePollingModel.setLastFinishTimeStamp(System.currentTimeMillis());
                    String json = gson.toJson(messagePollingModel);
                    editor.putString(String.valueOf(currentUserId) + String.valueOf(dialogId), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("decreaseMessagePollingFrequency exception:" + e.getMessage());
        }
    }

    /**
     * Sets the done flag on every polling task in the store, keeping frequency and all other
     * fields, and rewrites each one under its existing key rather than a rebuilt one.
     */
    public static void setAllMessagePollingTaskDone(){
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            MessagePollingModel messagePollingModel = new MessagePollingModel(fromJson.dialog_id,fromJson.startTime,fromJson.finishTime,fromJson.intervalTime,fromJson.content,fromJson.currentUserId,fromJson.frequency,fromJson.isUser,true,fromJson.lastFinishTimeStamp);
            String json = gson.toJson(messagePollingModel);
            editor.putString(entry.getKey(), json);
            editor.apply();
        }
    }

    /**
     * True only when a record for this dialog and user exists with isDoneThisTime set. When no
     * record exists the result is also false. The scan stops early only on a true result.
     */
    public static boolean isDoneThisTimeMessagePollingTask(long dialogId, long currentUserId){
        if (dialogId < 0) {
            dialogId = dialogId * -1;
        }
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId && fromJson.isDoneThisTime){
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the done flag of the matching record, so isDoneThisTimeMessagePollingTask returns
     * false for it until setMessagePollingTaskDone or decreaseMessagePollingFrequency sets the
     * flag again; frequency and timestamps stay as stored.
     */
    public static void setMessagePollingTaskStarted(long dialogId, long currentUserId){
        if (dialogId < 0) {
            dialogId = dialogId * -1;
        }
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId){
                MessagePollingModel messagePollingModel = new MessagePollingModel(fromJson.dialog_id,fromJson.startTime,fromJson.finishTime,fromJson.intervalTime,fromJson.content,fromJson.currentUserId,fromJson.frequency,fromJson.isUser,false,fromJson.lastFinishTimeStamp);
                String json = gson.toJson(messagePollingModel);
                editor.putString(String.valueOf(currentUserId) + String.valueOf(dialogId), json);
                editor.apply();
            }
        }
    }

    /**
     * Counterpart of setMessagePollingTaskStarted that sets the flag to true; unlike
     * decreaseMessagePollingFrequency it leaves frequency and lastFinishTimeStamp unchanged.
     */
    public static void setMessagePollingTaskDone(long dialogId, long currentUserId){
        if (dialogId < 0) {
            dialogId = dialogId * -1;
        }
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId){
                MessagePollingModel messagePollingModel = new MessagePollingModel(fromJson.dialog_id,fromJson.startTime,fromJson.finishTime,fromJson.intervalTime,fromJson.content,fromJson.currentUserId,fromJson.frequency,fromJson.isUser,true,fromJson.lastFinishTimeStamp);
                String json = gson.toJson(messagePollingModel);
                editor.putString(String.valueOf(currentUserId) + String.valueOf(dialogId), json);
                editor.apply();
            }
        }
    }

    /**
     * Collects the records of all users whose isDoneThisTime is set; this method has no user
     * filter.
     */
    public static List<MessagePollingModel> getAllDoneThisTimeMessagePollingTasks(){
        List<MessagePollingModel> messagePollingModels = new ArrayList<>();
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.isDoneThisTime){
                messagePollingModels.add(fromJson);
            }
        }
        return messagePollingModels;
    }

    /**
     * 根据dialogId、currentUserId查询是否过期
     * @return 如果该任务存在且过期则返回true，否则返回false
     */
    public static boolean isExpireMessagePollingTask(long dialogId, long currentUserId){
        // The first record that matches both dialog and user decides the answer. A frequency of 0
        // or below gives true; anything higher stops the scan and gives false. With no matching
        // record the result is also false.
        if (dialogId < 0) {
            dialogId = dialogId * -1;
        }
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId) {
                if (fromJson.frequency <= 0) {
                    return true;
                }
                break;
            }
        }
        return false;
    }


    /**
     * Compares each stored key with the argument, so the key must be in the exact text form the
     * writers use, such as the user id followed by the dialog id. A null key matches nothing and
     * gives null.
     */
    public static MessagePollingModel getMessagePollingTaskByKey(String key){
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey().equals(key)){
                Type type = new TypeToken<MessagePollingModel>() {
                }.getType();
                Gson gson = new Gson();
                MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
                return fromJson;
            }
        }
        return null;
    }


    /**
     * 判断当前会话是否是轮询功能设置的文本
     * @param content :消息内容
     * @param dialogId :会话id
     * @param currentUserId :当前登录的用户id
     */
    public static MessagePollingModel isMessagePollingTask(String content, long dialogId, long currentUserId){
        // Returns the record only when dialog, user and content all match. Content is compared
        // exactly with equals, so a null content or any difference in the text gives null.
        if (dialogId < 0) {
            dialogId = dialogId * -1;
        }
        SharedPreferences messagePollingSettings = MessagesController.getMessagePollingSettings(UserConfig.selectedAccount);
        Map<String, ?> all = messagePollingSettings.getAll();
        SharedPreferences.Editor editor = messagePollingSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<MessagePollingModel>() {
            }.getType();
            Gson gson = new Gson();
            MessagePollingModel fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.dialog_id == dialogId && fromJson.currentUserId == currentUserId) {
                if (content != null && content.equals(fromJson.content)){
                    return fromJson;
                }
            }
        }
        return null;
    }

    /**
     * save InviteIntoGroup schedule on task
     */
    public static void saveInviteTaskSchedule(List<InviteIntoGroupSP> list) {
        // Writes each task under its invitedTgUid, so when two tasks share an invited user only
        // the later one remains. apply updates the in-memory copy at once, so readers see the
        // whole list as soon as this returns. Exceptions such as a null list are printed and
        // swallowed.
        try {
            SharedPreferences inviteTaskSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
            SharedPreferences.Editor editor = inviteTaskSettings.edit();
            for (int i = 0; i < list.size(); i++) {
                String json = new Gson().toJson(list.get(i));
                editor.putString(list.get(i).invitedTgUid, json);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("saveInviteTaskSchedule Exception:" + e.getMessage());
        }
    }

    /**
     * get all InviteIntoGroup schedule on task list
     */
    public static List<InviteIntoGroupSP> getAllInviteTaskSchedule() {
        // Returns every stored invite task whatever its tgUid; with no try block, a parse failure
        // reaches the caller.
        List<InviteIntoGroupSP> list = new ArrayList<>();
        SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
        Map<String, ?> all = allPollingModelSettings.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<InviteIntoGroupSP>() {
            }.getType();
            Gson gson = new Gson();
            InviteIntoGroupSP fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            list.add(fromJson);
        }
        return list;
    }

    /**
     * get InviteIntoGroup schedule list by done state
     * 获取已做或者未做的任务
     */
    public static List<InviteIntoGroupSP> getIsDoneInviteTaskSchedule(boolean isAlreadyDo, long tgUid) {
        // Keeps tasks whose done state equals isAlreadyDo and whose tgUid equals the argument; the
        // Boolean wrappers compare just as the two booleans would. If parsing fails partway, the
        // tasks collected before the failure are returned.
        List<InviteIntoGroupSP> list = new ArrayList<>();
        try {
            SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
            Map<String, ?> all = allPollingModelSettings.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<InviteIntoGroupSP>() {
                }.getType();
                Gson gson = new Gson();
                InviteIntoGroupSP fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
                if (new Boolean(fromJson.getDone()).equals(new Boolean(isAlreadyDo)) && tgUid == fromJson.tgUid) {
                    list.add(fromJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("getUnDoInviteTaskSchedule Exception:" + e.getMessage());
        }
        return list;
    }

    /**
     * get fail  InviteIntoGroup on task list
     */
    public static List<InviteIntoGroupSP> getFailInviteTaskSchedule(long tgUid) {
        // Returns the tasks of tgUid whose result text is non-null and non-empty;
        // setResultInviteTaskSchedule is what fills result in.
        List<InviteIntoGroupSP> list = new ArrayList<>();
        try {
            SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
            Map<String, ?> all = allPollingModelSettings.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<InviteIntoGroupSP>() {
                }.getType();
                Gson gson = new Gson();
                InviteIntoGroupSP fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
                if (tgUid == fromJson.tgUid) {
                    if (fromJson.result != null && fromJson.result.length() > 0) {
                        list.add(fromJson);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("getUnDoInviteTaskSchedule Exception:" + e.getMessage());
        }
        return list;
    }

    /**
     * get by id InviteIntoGroup schedule on task
     */
    public static InviteIntoGroupSP getInviteTaskScheduleByID(String taskId) {
        // Scans all tasks and keeps the last one in iteration order whose taskId matches, since
        // the loop does not stop on a match. It returns null when nothing matches. A null taskId
        // makes equals throw, which is caught and also gives null.
        InviteIntoGroupSP inviteIntoGroupSP = null;
        try {
            SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
            Map<String, ?> all = allPollingModelSettings.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<InviteIntoGroupSP>() {
                }.getType();
                Gson gson = new Gson();
                InviteIntoGroupSP temp = gson.fromJson(String.valueOf(entry.getValue()), type);
                if (taskId.equals(temp.taskId)) {
                    inviteIntoGroupSP = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("getInviteTaskScheduleByID Exception:" + e.getMessage());
        }
        return inviteIntoGroupSP;
    }


    /**
     * get InviteIntoGroup Schedule by tgUid
     */
    public static List<InviteIntoGroupSP> getInviteTaskScheduleByTgUid(long tgUid) {
        // Returns every task whose tgUid matches; on an exception the tasks gathered so far are
        // returned.
        List<InviteIntoGroupSP> list = new ArrayList<>();
        try {
            SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
            Map<String, ?> all = allPollingModelSettings.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<InviteIntoGroupSP>() {
                }.getType();
                Gson gson = new Gson();
                InviteIntoGroupSP temp = gson.fromJson(String.valueOf(entry.getValue()), type);
                if (tgUid == temp.tgUid) {
                    list.add(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("getInviteTaskScheduleByID Exception:" + e.getMessage());
        }
        return list;
    }

    /**
     * get the taskId of the first saved InviteIntoGroup schedule
     */
    public static String getCurrentUserInviteTaskId(long tgUid) {
        // Reads only the first entry that iteration over getAll yields and returns its taskId; an
        // empty store gives null, and so does an exception.
        String taskId = null;
        try {
            SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
            Map<String, ?> all = allPollingModelSettings.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<InviteIntoGroupSP>() {
                }.getType();
                Gson gson = new Gson();
                taskId = ((InviteIntoGroupSP) gson.fromJson(String.valueOf(entry.getValue()), type)).taskId;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("getInviteTaskScheduleByID Exception:" + e.getMessage());
            return null;
        }
        return taskId;
    }

    /**
     * delete InviteIntoGroup schedule on task list
     */
    public static void deleteInviteTaskSchedule() {
        // Clears every invite task in the store at once, whatever its tgUid or taskId.
        SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
        SharedPreferences.Editor editor = allPollingModelSettings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Records a result for one invited user within one task. The matching record is rebuilt with
     * the given result and true as its flag argument, while start time and total time are copied.
     * A match needs both invitedTgUid and taskId, and the record is written back under
     * invitedTgUid, the key saveInviteTaskSchedule uses. With no try block, a null taskId or a
     * stored record lacking invitedTgUid throws to the caller.
     */
    public static void setResultInviteTaskSchedule(String invitedTgUid, String result, String taskId) {
        SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
        Map<String, ?> all = allPollingModelSettings.getAll();
        SharedPreferences.Editor editor = allPollingModelSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<InviteIntoGroupSP>() {
            }.getType();
            Gson gson = new Gson();
            InviteIntoGroupSP fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.invitedTgUid.equals(invitedTgUid) && taskId.equals(fromJson.taskId)) {
                InviteIntoGroupSP inviteIntoGroupSP = new InviteIntoGroupSP(fromJson.taskId, fromJson.tgUid, fromJson.groupName, fromJson.invitedTgUid, result, true, (fromJson.startTimestamp), fromJson.totalTime);
                String json = gson.toJson(inviteIntoGroupSP);
                editor.putString(invitedTgUid, json);
                editor.commit();
            }
        }
    }

    /**
     * For every task, adds the time elapsed since startTimestamp to totalTime and passes true as
     * the flag argument; startTimestamp itself is kept. Example: totalTime 60,000 with
     * startTimestamp 1,000,000, read at 1,090,000, becomes totalTime 150,000.
     */
    public static void setTotalTimeInviteTaskSchedule() {
        SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
        Map<String, ?> all = allPollingModelSettings.getAll();
        SharedPreferences.Editor editor = allPollingModelSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<InviteIntoGroupSP>() {
            }.getType();
            Gson gson = new Gson();
            InviteIntoGroupSP fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            long totalTime = fromJson.totalTime + (System.currentTimeMillis() - fromJson.startTimestamp);
            InviteIntoGroupSP inviteIntoGroupSP = new InviteIntoGroupSP(fromJson.taskId, fromJson.tgUid, fromJson.groupName, fromJson.invitedTgUid, fromJson.result, true, (fromJson.startTimestamp), totalTime);
            String json = gson.toJson(inviteIntoGroupSP);
            editor.putString(fromJson.invitedTgUid, json);
            editor.commit();
        }
    }

    /**
     * Same update as setTotalTimeInviteTaskSchedule, limited to records whose invitedTgUid equals
     * the argument; the argument is compared with the invited user's id, not with tgUid.
     */
    public static void setTotalTimeCurrentInviteTaskSchedule(String tgUid) {
        SharedPreferences allPollingModelSettings = MessagesController.getInviteTaskSettings(UserConfig.selectedAccount);
        Map<String, ?> all = allPollingModelSettings.getAll();
        SharedPreferences.Editor editor = allPollingModelSettings.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Type type = new TypeToken<InviteIntoGroupSP>() {
            }.getType();
            Gson gson = new Gson();
            InviteIntoGroupSP fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
            if (fromJson.invitedTgUid.equals(tgUid)) {
                long totalTime = fromJson.totalTime + (System.currentTimeMillis() - fromJson.startTimestamp);
                InviteIntoGroupSP inviteIntoGroupSP = new InviteIntoGroupSP(fromJson.taskId, fromJson.tgUid, fromJson.groupName, fromJson.invitedTgUid, fromJson.result, true, (fromJson.startTimestamp), totalTime);
                String json = gson.toJson(inviteIntoGroupSP);
                editor.putString(fromJson.invitedTgUid, json);
                editor.commit();
            }
        }
    }

    public static boolean isFirstRunApp() {
        SharedPreferences preferences = MessagesController.getFirstRunSettings(UserConfig.selectedAccount);
        // True until setNotFirstRunApp has written the flag.
        return preferences.getBoolean("isFirstRun", true);
    }

    /**
     * commit makes the flag durable before returning, so isFirstRunApp returns false from then on
     * for this account's store.
     */
    public static void setNotFirstRunApp() {
        SharedPreferences preferences = MessagesController.getFirstRunSettings(UserConfig.selectedAccount);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstRun",false);
        editor.commit();
    }

    //将需要删除群的id存入sp
    public static void pushNeedDeleteGroup(long chatId){
        // Stores chatId under the current time in milliseconds as its key, which keeps pushes at
        // different moments apart. Two pushes in the same millisecond share a key, and only the
        // second survives.
        try {
            MyLog.d("push need delete group into sp");
            SharedPreferences preferences = MessagesController.getDeleteGroupSettings(UserConfig.selectedAccount);
            SharedPreferences.Editor editor = preferences.edit();
            String time = String.valueOf(System.currentTimeMillis());
            editor.putLong(time,chatId);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils pushNeedDeleteGroup Exception:" + e.getMessage());
        }
    }


    //获取所有需要被删除的群id
    public static List<Long> getAllNeedDeleteGroup(){
        // Values are stored as longs; each is turned into text and parsed back to a Long by Gson,
        // then unboxed. A failure stops the loop and returns the ids read so far.
        List<Long> longs = new ArrayList<>();
        try {
            SharedPreferences allGroup = MessagesController.getDeleteGroupSettings(UserConfig.selectedAccount);
            Map<String, ?> all = allGroup.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<Long>() {
                }.getType();
                Gson gson = new Gson();
                long fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
                longs.add(fromJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils getAllNeedDeleteGroup Exception:" + e.getMessage());
        }
        return longs;
    }

    //根据传入的groupId删除sp中的群id
    public static void deleteGroupInSP(long chatId){
        // Removes every entry that holds this chatId, since the same group can have been pushed
        // more than once under different time keys.
        try {
            SharedPreferences preferences = MessagesController.getDeleteGroupSettings(UserConfig.selectedAccount);
            SharedPreferences.Editor editor = preferences.edit();
            Map<String, ?> all = preferences.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<Long>() {
                }.getType();
                Gson gson = new Gson();
                long t = gson.fromJson(String.valueOf(entry.getValue()), type);
                if(t == chatId){
                    editor.remove(entry.getKey());
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils deleteGroupInSP Exception:" + e.getMessage());
        }
    }

    /**
     * 将app_id和app_hash存进sp
     */
    public static void setAppIdInSp(Context context,int appId,String appHash){
        // Stores the id and hash as AppId JSON in the APPID file with its use flag false. When the
        // stored pair already equals the arguments nothing is written, so a use flag set by
        // setAppIdInSpUse survives repeated calls with the same values; a different pair replaces
        // the record and resets the flag.
        try {
            SharedPreferences preferences = context.getSharedPreferences("APPID",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            AppId appIdInSp = getAppIdInSp(context);
            if (appIdInSp != null){
                if (appIdInSp.getAPP_ID() == appId && appIdInSp.getAPP_HASH().equals(appHash)){
                    return;
                }
            }
            AppId appId1 = new AppId(appId, appHash,false);
            editor.putString("APP_ID",new Gson().toJson(appId1));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils setAppIdInSp Exception:" + e.getMessage());
        }
    }

    /**
     * 校验sp中是否有app_id记录，有就将其标记为正在使用的状态
     */
    public static void setAppIdInSpUse(Context context){
        // Loads the stored AppId and writes it back with its use flag set. With nothing stored,
        // Gson returns null for the empty default string and nothing is written.
        try {
            SharedPreferences preferences = context.getSharedPreferences("APPID",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String string = preferences.getString("APP_ID", "");
            Gson gson = new Gson();
            Type type = new TypeToken<AppId>(){}.getType();
            AppId appId = gson.fromJson(string, type);
            if (appId != null){
                appId.setUse(true);
                editor.putString("APP_ID",gson.toJson(appId));
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils setAppIdInSpUse Exception:" + e.getMessage());
        }
    }

    /**
     * Returns null when nothing is stored, because Gson yields null for empty input, and also when
     * parsing throws.
     */
    public static AppId getAppIdInSp(Context context){
        try {
            SharedPreferences preferences = context.getSharedPreferences("APPID",Context.MODE_PRIVATE);
            String string = preferences.getString("APP_ID", "");
            Type type = new TypeToken<AppId>(){}.getType();
            Gson gson = new Gson();
            AppId appId = gson.fromJson(string, type);
            return appId;
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils getAppIdInSp Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取sp中正在使用的app_id
     */
    public static AppId getAppIdInSpUse(Context context){
        // Returns the stored AppId only after setAppIdInSpUse has marked it in use; otherwise, or
        // on a parse error, it returns null.
        try {
            SharedPreferences preferences = context.getSharedPreferences("APPID",Context.MODE_PRIVATE);
            String string = preferences.getString("APP_ID", "");
            Type type = new TypeToken<AppId>(){}.getType();
            Gson gson = new Gson();
            AppId appId = gson.fromJson(string, type);
            if (appId == null){
                return null;
            }
            if (appId.getUse()){
                return appId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils getAppIdInSpUse Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 保存红包到sp
     */
    public static void setRedPacket(String val){
        // Records a red packet by using its value as both key and value. When the store already
        // holds 1000 or more entries and this value is not among them, every stored packet is
        // deleted before the write. Example: with exactly 1000 stored and a new value, the store
        // is wiped and then holds only the new one; a value already present is rewritten without a
        // wipe.
        SharedPreferences preferences = MessagesController.getRedPacketSetttings(UserConfig.selectedAccount);
        Map<String, String> allRedPacket = getAllRedPacket();
        //sp中存储有1000条数据时，新的红包已不在该容器范围内，则清除掉老的红包
        if (allRedPacket != null){
            if (allRedPacket.size() >= 1000 && !isNotAvailableRedPacket(val)){
                deleteRedPacket();
            }
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(val, val);
        editor.apply();
    }

    /**
     * 获取所有红包信息
     */
    public static Map<String,String> getAllRedPacket(){
        // Builds a map from each stored value to that value run through Gson as a String. Since
        // setRedPacket writes keys equal to values, the key set is the set of saved packets. On a
        // parse failure the entries read so far are returned.
        Map<String, String> redPacketMap = new HashMap<>();
        try {
            SharedPreferences preferences = MessagesController.getRedPacketSetttings(UserConfig.selectedAccount);
            Map<String, ?> all = preferences.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Type type = new TypeToken<String>(){}.getType();
                Gson gson = new Gson();
                String fromJson = gson.fromJson(String.valueOf(entry.getValue()), type);
                redPacketMap.put(String.valueOf(entry.getValue()),fromJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils getAllRedPacket Exception:" + e.getMessage());
        }
        return redPacketMap;
    }

    /**
     * 判断sp中是否包含当前红包
     */
    public static boolean isNotAvailableRedPacket(String val){
        // Returns true when val is already among the saved packets and false otherwise, reading
        // the whole store on each call.
        Map<String, String> allRedPacket = getAllRedPacket();
        if (allRedPacket != null){
            return allRedPacket.containsKey(val);
        }
        return false;
    }

    /**
     * 删除sp中所有红包
     */
    public static void deleteRedPacket(){
        // Removes the keys one by one with a commit after each; the result matches clearing the
        // file, except that removals done before an exception stay done.
        try {
            SharedPreferences preferences = MessagesController.getRedPacketSetttings(UserConfig.selectedAccount);
            SharedPreferences.Editor editor = preferences.edit();
            Map<String, ?> all = preferences.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                editor.remove(entry.getKey());
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("SpUtils deleteRedPacket Exception:" + e.getMessage());
        }
    }
}
