/*
 * Builds the same in-memory BOM tree as MemoryTree, but turns a leaf line whose revision has
 * exactly one RT4MaterialR relation into a Composite with that material as its only child. The
 * child's quantity comes from the rt4MaterialNum property of the revision's master form. Material
 * Leaf nodes go into the shared item-ID cache, so parts that use the same material share one Leaf
 * object. Every other line is built by MemoryTree's SetNewComponent.
 */
package com.ixvedex.chint.sap2.bom.core;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

public class MaterialMemoryTree extends MemoryTree
{
    /**
     * Returns a Composite for the part, with expand and virtual flags taken from _line, and stores
     * the material BOMInfo at level 0. If reading the form throws TCException, the trace is
     * printed and the Composite comes back with no child.
     */
    private Component  CreateMaterialBom(TCComponentItemRevision Parent, TCComponent Child,TCComponentBOMLine _line)
    {

        // Reuses the cached node for the material's item ID. Because SetCaches never overwrites, a
        // material first seen here keeps this Leaf for the rest of the build.
        Component _mat = GetCaches (GetItemId (Child) );
        if (_mat == null)
        {
            _mat = new Leaf ();
            (_mat).setRoot (false);
            (_mat).setExpendNode (false);
            (_mat).setVirtualNode (false);
            (_mat).setItem (Child);
            SetCaches ( (_mat).GetId (), _mat);
        }
        // The part node is not cached here; enum_tree caches the returned node under the line's
        // item ID.
        Composite _com = new Composite ();
        _com.setRoot (false);
        _com.setItem (Parent);
        _com.CalExpendNode (_line);
        _com.CalVirtualNode (_line);

        try
        {
            TCComponentForm form = (TCComponentForm) Parent.getRelatedComponent("IMAN_master_form_rev");

            String materialnum = form.getProperty("rt4MaterialNum");
            // Example: an empty rt4MaterialNum becomes "0.0", which isNumber accepts, so the
            // material is added with quantity 0.0; "2.5" gives quantity 2.5.
            if(materialnum.compareTo("")==0)
                materialnum = "0.0";
            // A non-numeric amount shows an error box and returns the part without its material.
            boolean isnum = isNumber(materialnum);
            if(!isnum)
            {
                MessageBox.post(form.toString() + "的材料用料不为数字！", "错误", 1);
                return _com;
            }
            BOMInfo _info = new BOMInfo(Double.valueOf(materialnum),_line,0);

            _com.AddMemoryTreeNode((_mat), _info);
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
        return  _com;
    }



    public static boolean isNumber(String str) {
        // Digits with an optional sign and an optional decimal point pass; "", "+1" and ".5" fail.
        java.util.regex.Pattern pattern=java.util.regex.Pattern.compile("-?[0-9]+\\.?[0-9]*");
        java.util.regex.Matcher isNum=pattern.matcher(str);
        if(!isNum.matches()){
            return false;
        }
        return true;
    }
    /**
     * Same as the three-argument form, except the material BOMInfo records the given level.
     */
    private Component  CreateMaterialBom(TCComponentItemRevision Parent, TCComponent Child,TCComponentBOMLine _line,int level)
    {

        Component _mat = GetCaches (GetItemId (Child) );
        if (_mat == null)
        {
            _mat = new Leaf ();
            (_mat).setRoot (false);
            (_mat).setExpendNode (false);
            (_mat).setVirtualNode (false);
            (_mat).setItem (Child);
            SetCaches ( (_mat).GetId (), _mat);
        }
        Composite _com = new Composite ();
        _com.setRoot (false);
        _com.setItem (Parent);
        _com.CalExpendNode (_line);
        _com.CalVirtualNode (_line);

        try
        {
            TCComponentForm form = (TCComponentForm) Parent.getRelatedComponent("IMAN_master_form_rev");

            String materialnum = form.getProperty("rt4MaterialNum");
            if(materialnum.compareTo("")==0)
                materialnum = "0.0";
            boolean isnum = isNumber(materialnum);
            if(!isnum)
            {
                MessageBox.post(form.toString() + "的材料用料不为数字！", "错误", 1);
                return _com;
            }
            BOMInfo _info = new BOMInfo(Double.valueOf(materialnum),_line,level);

            _com.AddMemoryTreeNode((_mat), _info);
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
        return  _com;
    }
    @Override
    protected Component SetNewComponent(TCComponentBOMLine Line, boolean IsLeaf) throws TCException
    {
        if (IsLeaf == true)
        {
            TCComponentItemRevision  item_rev  = Line.getItemRevision ();
            TCComponent [] children =	item_rev.getRelatedComponents ("RT4MaterialR");
            // Both branches of the instanceof test make the same call, so every related object is
            // treated alike. A revision with zero or several RT4MaterialR relations becomes a
            // plain Leaf through MemoryTree.
            if(children != null && children.length == 1)
            {
                if (children [0] instanceof TCComponentItem )
                {
                    return CreateMaterialBom (Line.getItemRevision (), children [0],Line);
                }
                else
                {
                    return CreateMaterialBom (Line.getItemRevision (), children [0],Line);
                }
            }
            else
            {
                return super.SetNewComponent (Line, IsLeaf);
            }

        }
        return  super.SetNewComponent (Line, IsLeaf);
    }
    /**
     * Level-aware counterpart of the method above, called by the level-tracking walk, so the
     * material BOMInfo receives the level.
     */
    @Override
    protected Component SetNewComponent(TCComponentBOMLine Line, boolean IsLeaf,int level) throws TCException
    {
        if (IsLeaf == true)
        {
            TCComponentItemRevision  item_rev  = Line.getItemRevision ();
            TCComponent [] children =	item_rev.getRelatedComponents ("RT4MaterialR");
            if(children != null && children.length == 1)
            {
                if (children [0] instanceof TCComponentItem )
                {
                    return CreateMaterialBom (Line.getItemRevision (), children [0],Line,level);
                }
                else
                {
                    return CreateMaterialBom (Line.getItemRevision (), children [0],Line,level);
                }
            }
            else
            {
                return super.SetNewComponent (Line, IsLeaf,level);
            }

        }
        return  super.SetNewComponent (Line, IsLeaf,level);
    }

}
