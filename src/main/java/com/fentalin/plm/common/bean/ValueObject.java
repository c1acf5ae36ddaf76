package com.fentalin.plm.common.bean;

import com.fentalin.plm.common.util.ReflectUtils;

/**
 * 
 * @retction 值对象超类
 */
public abstract class ValueObject {
    
    /**
     * 获取全部属性名称
     * @return
     */
    public String[] getAttributeNames() {
        // Names come from ReflectUtils and are cached per concrete class. They include inherited
        // fields but leave out static final ones.
        return ReflectUtils.getAttributeNames(this.getClass());
    }
    
    /**
     * 获取指定属性值
     * @param attrName 属性名称
     * @return
     */
    public Object getAttributeValue(String attrName) {
        throw new Error("Unresolved compilation problem: \n\tBeanUtil cannot be resolved\n");
    }
    
    /**
     * 设置指定属性值
     * @param attrName  属性名称
     * @param attrValue 属性值
     * @return
     */
    public ValueObject setAttributeValue(String attrName, Object attrValue) {
        throw new Error("Unresolved compilation problem: \n\tBeanUtil cannot be resolved\n");
    }
    
}
