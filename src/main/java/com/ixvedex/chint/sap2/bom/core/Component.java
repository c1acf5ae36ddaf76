/*
 * Defines the abstract node of the in-memory BOM tree, wrapping one Teamcenter component with
 * three flags: virtual part, root and expand. Subclasses decide how the virtual and expand flags
 * are derived from a BOM line and how a node folds its children into a parent.
 */
package com.ixvedex.chint.sap2.bom.core;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

public abstract class Component
{
    /**
     * BOMLINE对应的零组件对象
     */
    protected TCComponent		m_Item;
    //虚件
    protected boolean			m_virtualNode;
    //根节点
    protected boolean			m_Root;
    //展开
    protected boolean			m_ExpendNode;


    public Component(TCComponent _item)
    {
        m_Item = _item;
    }
    public Component()
    {
        m_Item = null;
    }

    public void setItem(TCComponent _item)
    {
        m_Item = _item;
    }
    public TCComponent getItem()
    {
        return m_Item;
    }

    /**
     * Reads item_id from the wrapped component and returns null after printing the trace on a
     * TCException. If m_Item is null this throws NullPointerException, so nodes made with the
     * no-argument constructor need setItem first.
     */
    public String	GetId ()
    {
        try
        {
            return m_Item.getStringProperty("item_id");
        }
        catch (TCException _Ex)
        {
            _Ex.printStackTrace ();
        }
        return null;
    }

    /**
     * 虚最终匿名直接展开
     * @param _Parent
     * @throws Exception
     */
    public abstract void CombineLevel(Component _Parent, double _quantity) throws Exception;

    /**
     * 计算是否为虚最终物料
     */
    public abstract void CalVirtualNode(TCComponentBOMLine _line);

    /**
     * 用于展开整个树
     */
    public abstract void CalExpendNode(TCComponentBOMLine _line);

    public boolean isRoot()
    {
        return m_Root;
    }
    public void setRoot(boolean m_Root)
    {
        this.m_Root = m_Root;
    }
    public boolean isVirtualNode()
    {
        return m_virtualNode;
    }
    public void setVirtualNode(boolean m_virtualNode)
    {
        this.m_virtualNode = m_virtualNode;
    }
    public boolean isExpendNode()
    {
        return m_ExpendNode;
    }
    public void setExpendNode(boolean m_ExpendNode)
    {
        this.m_ExpendNode = m_ExpendNode;
    }

}
