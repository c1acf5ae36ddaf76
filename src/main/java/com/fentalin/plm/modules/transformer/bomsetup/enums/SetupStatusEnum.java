/*
 * Defines the three states of a BOM setup sheet, each pairing a lowercase code with a Chinese
 * display name; value and getCode both return the code, display and getName both return the name.
 */
package com.fentalin.plm.modules.transformer.bomsetup.enums;

import com.fentalin.plm.common.enums.BaseEnum;

/**
 * BOM设置单状态枚举
 * 
 */
public enum SetupStatusEnum implements BaseEnum<String> {
    SAVED("saved","已保存"),
    FINISHED("finished","已完成"),
    INSERTED("inserted","已插入");
    
    private final String code;
    private final String name;
    
    private SetupStatusEnum(String code, String name) {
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
        // The index follows declaration order, so SAVED is 0 and INSERTED is 2; reordering the
        // constants changes it.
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
