/*
 * Editable row of a purchase-order detail table. getRowData puts the fields into cells, and the
 * cell after the tick box holds the bean itself, so toString shows its index. setAttributeValue
 * writes an edited cell back by field name, and clone copies a row through super.clone.
 */
package com.fentalin.plm.modules.transformer.bomsetup;

import cn.hutool.core.bean.BeanUtil;

import com.fentalin.plm.common.bean.ValueObject;

/**
 * 采购单（油箱）明细行。属性按声明顺序与 BomSetupDialog.HEADER_NAMES 的列一一对应。
 */
public class BomSetupBean extends ValueObject implements Cloneable {

    private Boolean selected = Boolean.FALSE; // 勾选
    private Integer index; // 序号
    private String name; // 名称
    private String figureNo; // 图号/型号
    private String spec; // 规格
    private String quantity; // 数量/台
    private String factory; // 厂家
    private String texture; // 材质
    private String remark; // 备注
    private String materialCode; // 物料编码
    private String status; // 状态
    private String updateName; // 修改者
    private String updateTime; // 最后修改时间

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 按属性名写入单元格编辑后的值，值按属性类型转换
     */
    @Override
    public BomSetupBean setAttributeValue(String attrName, Object attrValue) {
        BeanUtil.setFieldValue(this, attrName, attrValue);
        return this;
    }

    /**
     * 表格行数据：第1列放对象本身（显示序号）
     */
    public Object[] getRowData() {
        // 13 cells for the 13 fields, in declaration order; index is shown through the bean
        // itself.
        return new Object[] { selected, this, name, figureNo, spec, quantity, factory, texture, remark, materialCode,
                status, updateName, updateTime };
    }

    @Override
    public BomSetupBean clone() {
        try {
            return (BomSetupBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so the checked exception is
            // turned into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        // Until setIndex is called, index is null and the cell is empty.
        return index == null ? "" : String.valueOf(index);
    }
}
