package com.ixvedex.zt.h.plm.dialogs;

/**
 * Plain holder for one property's settings; every field starts as an empty string rather than
 * null.
 */
public class HxPropertyBean
{
    public String propertyChineseName = "";// 属性中文名称
    public String propertyTrueName = "";// 属性真实名称
    String displayRule = "";// 显示规则
    String unit = "";// 单位
    String plmCanModify = "";// PLM中是否可以修改
    String mustInput = "";// 是否必填
    String inputType = "";// 输入类型
    String selectComboxValue = "";// 下拉值
    String singleOrMultiple = "";// 下拉值 单选 还是多选
}
