/*
 * Carries one detail row between the JSON API and the setup table. JSON reads and writes it
 * through the getters and setters. getRowData turns it into table cells and maps the setup status
 * code to its display name, and @JSONField keeps it out of serialization so no rowData property is
 * sent. quantity is a BigDecimal here, while the table bean holds it as text. clone lets a copy be
 * edited apart from the original, and toString makes the object in the second cell print as its
 * sequence number.
 */
package com.fentalin.plm.modules.transformer.bomsetup;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fentalin.plm.common.context.EnumContext;
import com.fentalin.plm.common.pojo.IPojo;
import com.fentalin.plm.modules.transformer.bomsetup.enums.SetupStatusEnum;

import java.math.BigDecimal;

/**
 * BOM搭建行（采购单明细），与接口服务 ChintBomSetup 按JSON往来
 * 
 */
public class BomSetupPojo implements IPojo, Cloneable {

    private static final long serialVersionUID = 1L;
    private String bomSetupId; // 主键
    private String projectItemId; // 项目对象UID
    private String cgddl; // 采购单大类
    private String cgdxl; // 采购单小类
    private String cgddh; // 采购单代号
    private String cgdlx; // 采购单类型，CgdlxEnum
    private Integer seqNo; // 序号
    private String materialName; // 名称
    private String figureNo; // 图号/型号
    private String spec; // 规格
    private BigDecimal quantity; // 数量/台
    private String factory; // 厂家
    private String texture; // 材质
    private String remark; // 备注
    private String materialCode; // 物料编码
    private String setupStatus; // 搭建状态，SetupStatusEnum
    private String createId; // 创建者UID
    private String createName; // 创建者
    private String createTime; // 创建时间
    private String updateId; // 修改者UID
    private String updateName; // 修改者
    private String updateTime; // 最后修改时间
    private String itemRevisionId; // 插入的BOM版本UID
    private String partRevisionId; // 插入的物料版本UID

    public String getBomSetupId() {
        return bomSetupId;
    }

    public void setBomSetupId(String bomSetupId) {
        this.bomSetupId = bomSetupId;
    }

    public String getProjectItemId() {
        return projectItemId;
    }

    public void setProjectItemId(String projectItemId) {
        this.projectItemId = projectItemId;
    }

    public String getCgddl() {
        return cgddl;
    }

    public void setCgddl(String cgddl) {
        this.cgddl = cgddl;
    }

    public String getCgdxl() {
        return cgdxl;
    }

    public void setCgdxl(String cgdxl) {
        this.cgdxl = cgdxl;
    }

    public String getCgddh() {
        return cgddh;
    }

    public void setCgddh(String cgddh) {
        this.cgddh = cgddh;
    }

    public String getCgdlx() {
        return cgdlx;
    }

    public void setCgdlx(String cgdlx) {
        this.cgdlx = cgdlx;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    /**
     * seqNo is also what toString returns, so it sets the text of the second table cell.
     */
    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getFigureNo() {
        return figureNo;
    }

    public void setFigureNo(String figureNo) {
        this.figureNo = figureNo;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Kept as given; a null quantity becomes a null cell in getRowData.
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getSetupStatus() {
        return setupStatus;
    }

    /**
     * The value must equal the value() of a SetupStatusEnum constant for getRowData to show a
     * name; any other text gives an empty status cell.
     */
    public void setSetupStatus(String setupStatus) {
        this.setupStatus = setupStatus;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * A plain string, kept and shown as received; no date parsing is done here.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getItemRevisionId() {
        return itemRevisionId;
    }

    public void setItemRevisionId(String itemRevisionId) {
        this.itemRevisionId = itemRevisionId;
    }

    public String getPartRevisionId() {
        return partRevisionId;
    }

    public void setPartRevisionId(String partRevisionId) {
        this.partRevisionId = partRevisionId;
    }

    /**
     * 表格行数据，按 BomSetupDialog.HEADER_CODES：第0列勾选，第1列放对象本身（显示序号），状态列显示状态名称
     */
    @JSONField(serialize = false)
    public Object[] getRowData() {
        // setupStatus is matched against value() of each SetupStatusEnum constant; a null or
        // unknown status gives null here rather than an error.
        SetupStatusEnum status = EnumContext.valueOf(SetupStatusEnum.class, setupStatus);
        // The tick cell always starts unticked, because the tick is not stored in the row. The
        // remaining cells follow the fields from materialName to updateTime, with setupStatus
        // replaced by its display name.
        return new Object[] { Boolean.FALSE, this, materialName, figureNo, spec, //
                quantity, factory, texture, remark, materialCode, //
                status == null ? "" : status.display(), updateName, updateTime };
    }

    @Override
    public BomSetupPojo clone() {
        try {
            // The class extends Object and implements Cloneable, so this is a field-by-field copy.
            // Every field is a String, Integer or BigDecimal, all immutable, so editing the copy
            // through its setters leaves the original unchanged.
            return (BomSetupPojo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        // The table cell holding this object shows its sequence number, or nothing when none is
        // set.
        return seqNo == null ? "" : String.valueOf(seqNo);
    }
}
