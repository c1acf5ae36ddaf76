/*
 * Enumerates component types, each pairing a type code with a Chinese display name. getCode and
 * value both return the code; getName and display both return the name.
 */
package com.fentalin.plm.common.enums;

/**
 * 
 * @retction 组件类型枚举
 */
public enum TCComponentTypeEnum implements BaseEnum<String> {

    FOLDER("Folder", "文件夹"),

    PART("Part", "零件"),

    PROJECT_FOLDER("ZT2_ProjectFolder", "公共文件夹"),

    PROJECT_ITEM("ZT2_ProjectItem", "项目零组件"),

    DESIGN_3D("ZT2_Design3D", "图纸模型"),

    DESIGN_3D_REVISION("ZT2_Design3DRevision", "图纸模型版本"),

    FACTORY_NO("ZT2_FactoryNo", "出厂编号");

    private final String code;

    private final String name;

    TCComponentTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int index() {
        // This is the declaration position, e.g. FOLDER is 0 and FACTORY_NO is 6, so reordering
        // constants changes it.
        return ordinal();
    }

    @Override
    public String value() {
        return code;
    }

    @Override
    public String display() {
        return name;
    }

}
