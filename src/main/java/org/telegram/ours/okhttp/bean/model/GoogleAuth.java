/*
 * Holds one text value in the field google, null until set.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * The wallet's authenticator key as an otpauth:// text, shown as a QR code.
 */
public class GoogleAuth {
    public String google;
}
