/*
 * Implements the branch node of the in-memory BOM tree, keeping children in two parallel lists:
 * the child components and one BOMInfo per child with its quantity and line data. Adding, removing
 * and level-combining change both lists at the same index, so position i in one list matches
 * position i in the other. CombineLevel dissolves this node into its parent by moving copies of
 * its child entries, with scaled quantities, into the parent's lists.
 */
package com.ixvedex.chint.sap2.bom.core;

import com.ixvedex.chint.sap2.bom.util.Logic;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.util.ArrayList;

public class Composite extends Component
{


    private ArrayList<Component>	componentArrayList = new ArrayList<Component>();
    private ArrayList<BOMInfo>		m_BomArrayList = new ArrayList<BOMInfo>();
    /**
     * Returns true when any stored BOMInfo holds, under the key "BomLine", a line whose UID
     * matches _line's ignoring case; entries without that key are skipped.
     */
    private boolean IsSameObject(TCComponentBOMLine _line)
    {
        for(int i=0;i<m_BomArrayList.size();i++)
        {
            TCComponentBOMLine orgLine = null;
            if(m_BomArrayList.get(i).getBomProperty().containsKey("BomLine"))
            {
                orgLine = (TCComponentBOMLine)m_BomArrayList.get(i).getBomProperty().get("BomLine");
            }

            if(orgLine != null)
            {
                if(_line.getUid().equalsIgnoreCase(orgLine.getUid()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both branches append the same way, so a child is added even when one with the same item ID
     * is already present.
     */
    public void AddMemoryTreeNode(Component _component,BOMInfo _bomline)
    {
        if(componentArrayList.size() == 0)
        {
            componentArrayList.add(_component);
            m_BomArrayList.add(_bomline);
        }
        else
        {
            componentArrayList.add(_component);
            m_BomArrayList.add(_bomline);
        }
    }
    public void addAdjustMemoryTreeNode(Component _component,BOMInfo _bomline){
        if(componentArrayList.size() == 0)
        {
            componentArrayList.add(_component);
            m_BomArrayList.add(_bomline);
        }
        else{
            componentArrayList.add(_component);
            m_BomArrayList.add(_bomline);
        }
    }
    /**
     * Removes only the first child whose item ID matches ignoring case, from both lists at the
     * same index; nothing changes when no child matches.
     */
    public void	remove(String _ID)
    {
        if(componentArrayList.size() == 0)
            return;
        for(int i=0;i<componentArrayList.size(); i++)
        {
            if(componentArrayList.get(i).GetId().equalsIgnoreCase(_ID))
            {
                componentArrayList.remove(i);
                m_BomArrayList.remove(i);
                return ;
            }
        }
    }
    public void	remove(Component _Component)
    {
        this.remove(_Component.GetId());
    }
    public  ArrayList<Component>	getChildren()
    {
        return componentArrayList;
    }
    public ArrayList<BOMInfo>		getChildrenBomInfo()
    {
        return m_BomArrayList;
    }

    /**
     * Returns the index of the first child whose item ID matches ignoring case, or -1 when there
     * is none.
     */
    private int ExistComponent(Component _com)
    {
        if(componentArrayList.size() == 0)
            return -1;
        for(int i=0;i<componentArrayList.size(); i++)
        {
            if(componentArrayList.get(i).GetId().equalsIgnoreCase(_com.GetId()))
                return i;
        }
        return -1;
    }
    //合并层级并更新数量
    @Override
    public void CombineLevel(Component _Parent, double _quantity)throws Exception
    {

        ((Composite)_Parent).remove(this);
        ((Composite)_Parent).getChildren ();
        ((Composite)_Parent).getChildrenBomInfo ();
        // This node is first removed from the parent by item ID; the parent must be a Composite.
        // Example: with _quantity 2 and a child of quantity 3, the parent gains that child with a
        // copied BOMInfo of quantity 6, marked with setGrade(true).
        for ( int i = 0; i <  getChildren().size (); i++)
        {
            BOMInfo bInfo = (BOMInfo) getChildrenBomInfo().get (i).clone ();
            bInfo.setQuantity (_quantity * bInfo.getQuantity ());

            bInfo.setGrade (true);
            ((Composite)_Parent).addAdjustMemoryTreeNode(getChildren().get (i), bInfo);
        }
    }
    //合并层级并更新数量
    public void CombineLevel(Component _Parent, double _quantity,String parent_sortno) throws Exception
    {
        ((Composite)_Parent).remove(this);
        ((Composite)_Parent).getChildren ();
        ((Composite)_Parent).getChildrenBomInfo ();
        // Works like the two-argument form and also stamps each copied BOMInfo with parent_sortno
        // as its classification number.
        for ( int i = 0; i <  getChildren().size (); i++)
        {

            BOMInfo bInfo = (BOMInfo) getChildrenBomInfo().get (i).clone ();
            bInfo.setQuantity (_quantity * bInfo.getQuantity ());
            bInfo.setGrade (true);
            bInfo.setZT2_ClassificationNo(parent_sortno);
            ((Composite)_Parent).addAdjustMemoryTreeNode(getChildren().get (i), bInfo);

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
        super.setExpendNode (Logic.IsExpendBomLine (_line));
    }
}
