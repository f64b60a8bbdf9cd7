/*
 * Plain Serializable holder of one sku entry, with a getter and setter per field and no logic, so
 * it can travel whole in an Intent or Bundle. Serializing it also serializes subjectRelation, so
 * the list and each SubjectVo in it must be serializable too.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的一个分类（sku）：名称、所属组、科目列表、客服配置；selected 和 openedSpecialArea 是本地状态。
 */
public class BigMainBean implements Serializable {
    private int id;
    /**
     * sku and skuId are stored separately; nothing here keeps them in step.
     */
    private int sku;
    private int skuId;
    private String skuName;
    private String courseName;
    private int groupId;
    private int appType;
    private int areaState;
    /**
     * Customer-service settings, null when not set.
     */
    private String meiQiaId;
    private String xiaoneng;
    /**
     * Null until set; the list is kept as given, not copied.
     */
    private List<SubjectVo> subjectRelation;
    /**
     * Local state per the class comment, but not transient, so it is serialized with the rest and
     * survives passing through a Bundle.
     */
    private boolean selected;
    private boolean openedSpecialArea;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getSku() { return sku; }
    public void setSku(int sku) { this.sku = sku; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
    public String getSkuName() { return skuName; }
    public void setSkuName(String skuName) { this.skuName = skuName; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public int getAreaState() { return areaState; }
    public void setAreaState(int areaState) { this.areaState = areaState; }
    public String getMeiQiaId() { return meiQiaId; }
    public void setMeiQiaId(String meiQiaId) { this.meiQiaId = meiQiaId; }
    public String getXiaoneng() { return xiaoneng; }
    public void setXiaoneng(String xiaoneng) { this.xiaoneng = xiaoneng; }
    public List<SubjectVo> getSubjectRelation() { return subjectRelation; }
    public void setSubjectRelation(List<SubjectVo> subjectRelation) { this.subjectRelation = subjectRelation; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isOpenedSpecialArea() { return openedSpecialArea; }
    public void setOpenedSpecialArea(boolean openedSpecialArea) { this.openedSpecialArea = openedSpecialArea; }
}
