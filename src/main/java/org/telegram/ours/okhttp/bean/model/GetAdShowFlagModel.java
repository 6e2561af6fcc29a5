/*
 * Holds a single yes-or-no answer, which stays false until set.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * Whether this user is shown ads.
 */
public class GetAdShowFlagModel {
    public boolean flag;
}
