package com.evdanix.frame_impl.api;

/**
 * Holds the current sku and its subject and tk subject ids and names. With PrefsFrameInfo, values
 * that were never set read back as 0 for ids, null for names and true for isSkuZx. Per-id entries
 * are keyed by the ids passed in, so each id keeps its own value.
 */
public interface FrameInfo {

    /**
     * 获取skuId
     */
    long getSkuId();

    /**
     * 设置skuId
     * @param skuId
     */
    void setSkuId(long skuId);

    /***
     * 设置subjectId
     * @param skuId
     * @param subjectId
     */
    void setSubjectId(long skuId, long subjectId);

    /***
     * 设置subject名称
     * @param skuId
     * @param subjectId
     * @param subjectName
     */
    void setSubjectName(long skuId, long subjectId, String subjectName);

    /**
     * 设置sku部分name
     * @param skuName
     */
    void setSkuName(String skuName);

    /**
     * 获取sku部分name
     */
    String getSkuName();

    /**
     * 设置sku分组id
     * @param skuGroupId
     */
    void setSkuGroupId(long skuGroupId);

    /**
     * 设置题库id
     * @param subjectId 科目id
     */
    void setTkSubjectId(long subjectId, long tkSubjectId);

    /**
     * 设置题库名称
     * @param subjectId 科目id
     * @param tkSubjectId 题库id
     * @param tkSubjectName 题库名称
     */
    void setTkSubjectName(long subjectId, long tkSubjectId, String tkSubjectName);

    /***
     * 获取subjectId 科目id
     * @param skuId skuId
     * @return 科目id
     */
    long getSubjectId(long skuId);

    /**
     * 获取题库名称
     * @param subjectId 科目id
     * @param tkSubjectId 题库id
     * @return 题库名称
     */
    String getTkSubjectName(long subjectId, long tkSubjectId);

    /**
     * 获取是都是自学服务
     * @return 是否是自学服务
     */
    boolean isSkuZx();

    /**
     * 获取sku分组id
     */
    long getSkuGroupId();

    /**
     * 获取学科所对应的题库id
     * @param subjectId
     */
    long getTkSubjectId(long subjectId);

}
