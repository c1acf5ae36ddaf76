/*
 * Purchase-order type codes, each paired with a display name. The BaseEnum accessors return the
 * code as value() and the name as display().
 */
package com.fentalin.plm.modules.transformer.bomsetup.enums;

import com.fentalin.plm.common.enums.BaseEnum;

/**
 * 采购单类型枚举
 * 
 */
public enum CgdlxEnum implements BaseEnum<String> {
    /**
     * 总装BOM、备件BOM
     */
    ZZ("ZZ","总装"),
    BJ("BJ","备件");
    
    private final String code;
    private final String name;
    
    private CgdlxEnum(String code, String name) {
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
        // The position in declaration order: ZZ is 0 and BJ is 1, so reordering the constants
        // changes it.
        return ordinal();
    }
    
    @Override
    public String value() {
        return this.code;
    }
    
    @Override
    public String display() {
        return this.name;
    }
  
}
