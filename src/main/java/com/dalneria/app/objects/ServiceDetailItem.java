/*
 * Holds one service's category, id, name, description, first rate and photo as strings. The
 * accessor names drop the s prefix of the fields, so getServiceId reads sId and getRate1 reads
 * sRate1.
 */
package com.dalneria.app.objects;

public class ServiceDetailItem {

    private String categoryId;
    private String categoryName;

    private String sId;
    private String sName;
    private String sDesc;
    private String sRate1, sRate2, sRate3, sRate4, sRate5, sRate6;
    private String sPhoto;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String Id) {
    	this.categoryId = Id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String name) {
    	this.categoryName = name;
    }

    public String getServiceId() {
        return sId;
    }

    public void setServiceId(String Id) {
    	this.sId = Id;
    }

    public String getServiceName() {
        return sName;
    }

    public void setServiceName(String name) {
    	this.sName = name;
    }

    /**
     * getDesc and setDesc map to sDesc; the text is stored unchanged, with no trimming.
     */
    public String getDesc() {
        return sDesc;
    }

    public void setDesc(String desc) {
    	this.sDesc = desc;
    }

    public String getRate1() {
        return sRate1;
    }

    public void setRate1(String rate) {
    	this.sRate1 = rate;
    }



    /**
     * The photo value is a string; nothing here loads or checks it.
     */
    public String getPhoto() {
        return sPhoto;
    }

    public void setPhoto(String photo) {
    	this.sPhoto = photo;
    }
}
