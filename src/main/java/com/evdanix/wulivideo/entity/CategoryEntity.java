package com.evdanix.wulivideo.entity;

/**
 * A video category (smaliVideo/category); the strip is sorted by position, ascending.
 */
public class CategoryEntity {

    private int id;
    private String name;
    private int position;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
