/*
 * Sets every backend address: BASE_URL comes from the property or a loopback default and is forced
 * to end in a slash, and every other address is BASE_URL plus a fixed suffix. Commands are
 * relative paths that HSRequest.requestHttp joins to the base URL it is given by plain
 * concatenation.
 */
package org.telegram.ours.okhttp.constant;

/**
 * Addresses of the backend. All come from one setting, the system property "ours.server", which
 * is read once when this class loads.
 */
public class UrlConfig {
    /**
     * A value that lacks the trailing slash gets one added, so each suffix below joins the base
     * with a slash between them.
     */
    public static final String BASE_URL = withSlash(System.getProperty("ours.server", "http://127.0.0.1:8089/"));

    public static final String URL_SERVER = BASE_URL + "api/";
    public static final String URL_SERVER_IMG = BASE_URL + "img/";
    /**
     * URL_FILE_UPLOAD, URL_SHOP and the download address end without a slash, unlike URL_SERVER,
     * URL_SERVER_IMG and URL_H5_VIP.
     */
    public static final String URL_FILE_UPLOAD = BASE_URL + "upload";
    public static final String URL_H5_VIP = BASE_URL + "h5/";
    public static final String URL_SHOP = BASE_URL + "shop";
    public static final String Download_Update_App_URL = BASE_URL + "update/app.apk";

    // Commands, posted to URL_SERVER + command.
    public static final String GET_FEEDBACK_CMD = "feedback/get";
    /**
     * No command starts with a slash, because URL_SERVER already ends in one; a leading slash
     * would put a double slash into the request URL.
     */
    public static final String ADD_FEEDBACK_CMD = "feedback/add";
    public static final String GET_WALLET_CONFIG = "wallet/config";
    public static final String GET_WALLET_STATUS = "wallet/status";
    public static final String GET_WALLET_BALANCE = "wallet/balance";
    public static final String GET_MNEMONIC = "wallet/mnemonic";
    public static final String VERIFY_MNEMONIC = "wallet/mnemonic/verify";
    public static final String SET_PAYMENTPASSWORD = "wallet/password";
    public static final String GET_GOOGLE_AUTH = "wallet/google";
    public static final String VERIFY_GOOGLE_AUTH = "wallet/google/verify";
    public static final String FREEZE_WALLET = "wallet/freeze";
    public static final String THAW_WALLET = "wallet/thaw";
    public static final String GET_CHANGE_DETAILS = "wallet/changes";
    public static final String RECHARGE = "wallet/recharge";
    public static final String WITHDRAW = "wallet/withdraw";
    public static final String TRANSFER = "transfer/send";
    public static final String GET_TRANSFER_DETAIL = "transfer/detail";
    public static final String SEND_PRIVATE_REDPACKET = "redpacket/private";
    public static final String SEND_GROUP_REDPACKET = "redpacket/group";
    public static final String GET_RED_PACKET_DETAIL = "redpacket/detail";
    public static final String GET_MESSAGE_CONFIG = "message/config";
    public static final String UPLOAD_MESSAGE_POLLING2 = "message/polling";
    public static final String AD_SHOW_FLAG_CMD = "ad/flag";
    public static final String AD_GET_CMD = "ad/get";
    public static final String AD_CLICK_CMD = "ad/click";
    public static final String GET_SESSION = "session/get";
    public static final String GET_PROXY_CONFIG = "proxy/config";
    public static final String PROXY_REPORT = "proxy/report";
    public static final String GET_UPDATE_INFO = "app/update";

    /**
     * Appends a slash only when it is missing, so a value that already ends in one comes back
     * unchanged.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
