package com.evdanix.notice.model;

import java.io.Serializable;

/**
 * A push message (JSON from the push extras or the server): what it shows and where it leads (type and
 * typeContent); isShow records whether it was shown as a popup.
 */
public class JpushMessageEntity implements Serializable {
    private long id;
    private int sku;
    private String type;
    private String typeContent;
    private String title;
    private String image;
    private boolean isShow;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getSku() { return sku; }
    public void setSku(int sku) { this.sku = sku; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTypeContent() { return typeContent; }
    public void setTypeContent(String typeContent) { this.typeContent = typeContent; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public boolean getIsShow() { return isShow; }
    public void setIsShow(boolean isShow) { this.isShow = isShow; }
}
