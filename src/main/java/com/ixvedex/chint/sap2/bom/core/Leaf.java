/*
 * Implements the childless node of the in-memory BOM tree; it sets the virtual flag from its line
 * but never sets the expand flag.
 */
package com.ixvedex.chint.sap2.bom.core;

import com.ixvedex.chint.sap2.bom.util.Logic;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

public class Leaf extends Component
{

    @Override
    public void CombineLevel(Component _Parent, double _quantity)
    {
        try
        {
            // The exception is caught at once, so the parent is left unchanged and callers get
            // only a printed trace naming the item.
            throw new Exception(String.format ("对象%s在叶子节点标示为虚件!", GetId()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void CalVirtualNode(TCComponentBOMLine _line)
    {
        super.setVirtualNode (Logic.IsRealPartOrVirtualPart (_line));
    }

    @Override
    public void CalExpendNode(TCComponentBOMLine _line)
    {
    }

}
