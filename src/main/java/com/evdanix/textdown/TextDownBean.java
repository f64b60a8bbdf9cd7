package com.evdanix.textdown;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TextDownBean {
    @Id(autoincrement = true)
    private Long id;
    private int classId;
    private int classtype;
    private String className;
    private String classImg;
    private long classCode;
    private Integer skuId;
    private String skuName;
    private int downType;
    private int downState;
    private String filepath;
    private String downUrl;
    private String title;
    private long createTime;

    @Generated(hash = 1)
    public TextDownBean() {
    }

    @Generated(hash = 2)
    public TextDownBean(Long id, int classId, int classtype, String className, String classImg, long classCode, Integer skuId, String skuName, int downType, int downState, String filepath, String downUrl, String title, long createTime) {
        this.id = id;
        this.classId = classId;
        this.classtype = classtype;
        this.className = className;
        this.classImg = classImg;
        this.classCode = classCode;
        this.skuId = skuId;
        this.skuName = skuName;
        this.downType = downType;
        this.downState = downState;
        this.filepath = filepath;
        this.downUrl = downUrl;
        this.title = title;
        this.createTime = createTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClassId() {
        return this.classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClasstype() {
        return this.classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImg() {
        return this.classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public long getClassCode() {
        return this.classCode;
    }

    public void setClassCode(long classCode) {
        this.classCode = classCode;
    }

    public Integer getSkuId() {
        return this.skuId;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return this.skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getDownType() {
        return this.downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getDownState() {
        return this.downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getFilepath() {
        return this.filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getDownUrl() {
        return this.downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
