package org.telegram.ours.okhttp.bean.model;

/**
 * One item of an upload task's picture lists; nothing reads its fields yet.
 */
public class UpTaskItemModel {
}
