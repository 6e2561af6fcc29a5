/*
 * A GetAdModel under its own type, with the same two ways to build it. It adds no fields.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * The ad of the proxy button's place.
 */
public class ProxyAdModel extends GetAdModel {
    public ProxyAdModel(String _id, String title, String description, int adType, String clickLink, boolean insidePageFlag, String imgUrl, int position) {
        super(_id, title, description, adType, clickLink, insidePageFlag, imgUrl, position);
    }

    public ProxyAdModel() {
    }
}
