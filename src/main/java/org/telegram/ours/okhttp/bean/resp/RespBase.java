/*
 * Gson fills the public fields; a subclass that fixes T, such as RespRecharge, lets Gson read data
 * as that concrete type.
 */
package org.telegram.ours.okhttp.bean.resp;

/**
 * The envelope of every backend answer: code 0 is success, any other code comes with a message
 * for the user.
 */
public class RespBase<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
