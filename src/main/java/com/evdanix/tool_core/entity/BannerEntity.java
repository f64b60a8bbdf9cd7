package com.evdanix.tool_core.entity;

import java.io.Serializable;

/**
 * One banner of a class screen: its image and where a tap leads (type and url).
 */
public class BannerEntity implements Serializable {
    private int id;
    private String title;
    private String image;
    private int type;
    private String url;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
