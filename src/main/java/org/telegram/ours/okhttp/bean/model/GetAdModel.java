/*
 * Holds the fields of one ad. It has an empty constructor and two constructors that fill it.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * One ad. adType 0 is a text ad; position is the place it is shown (AdManager.EnumAdPositionType).
 */
public class GetAdModel {
    public String _id;
    public String title;
    public String description;
    public int adType;
    public String clickLink;
    public boolean insidePageFlag;
    public String imgUrl;
    public int position;

    /**
     * Leaves every field at null, false or 0.
     */
    public GetAdModel() {
    }

    /**
     * Leaves _id and imgUrl null and position 0.
     */
    public GetAdModel(String title, String description, int adType, String clickLink, boolean insidePageFlag) {
        this.title = title;
        this.description = description;
        this.adType = adType;
        this.clickLink = clickLink;
        this.insidePageFlag = insidePageFlag;
    }

    // The values come in the order AdManager passes them.
    public GetAdModel(String _id, String title, String description, int adType, String clickLink, boolean insidePageFlag, String imgUrl, int position) {
        this._id = _id;
        this.title = title;
        this.description = description;
        this.adType = adType;
        this.clickLink = clickLink;
        this.insidePageFlag = insidePageFlag;
        this.imgUrl = imgUrl;
        this.position = position;
    }
}
