/*
 * Subclass of GetAdModel that adds no state; both constructors only forward to the parent.
 */
package org.telegram.ours.okhttp.bean.model;

public class SettingAdModel extends GetAdModel {
    public SettingAdModel(String _id, String imgUrl, String link, int state, String title, boolean isDefault, String remark, int sorting) {
        super(_id, imgUrl, link, state, title, isDefault, remark, sorting);
    }

    public SettingAdModel() {
    }
}
