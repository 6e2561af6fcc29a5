/*
 * Stands apart from RespBase: it has no msg or data, and the stored file name arrives in files.
 */
package org.telegram.ours.okhttp.bean.resp;

/**
 * Answer of an upload: files is the stored name, served back under URL_SERVER_IMG.
 */
public class RespFileResult {
    public int code;
    public String files;

    public int getCode() {
        return code;
    }

    public String getFiles() {
        return files;
    }
}
