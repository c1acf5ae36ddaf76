/*
 * Builds an in-memory tree of Component nodes from a Teamcenter BOM view, walking from a root
 * BOMLineNode down through every child shown in the tree. Nodes are cached by item ID, so an item
 * that appears under several parents becomes one shared node. A per-item-ID reference count
 * decides whether a parent's child list gets filled. The walk is depth-first: each child subtree
 * is built and cached before the parent looks the child up and appends it with its line quantity.
 * Subclasses change how single nodes are made by overriding SetNewComponent.
 */
package com.ixvedex.chint.sap2.bom.core;

import com.ixvedex.chint.sap2.bom.test.WriteTempLog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MemoryTree
{
    /**
     * 内存结构树的根节点
     */
    private Component m_root;
    /**
     * 按ItemID缓存的节点
     */
    private HashMap<String,Component>		_Key;

    public Component GetMemoryTreeRoot ()
    {
        return m_root;
    }
    @Override
    public String toString ()
    {
        // The tree is written through WriteTempLog.PrintMemoryTree under the name "InitalBomTree"
        // before the short string is returned; any failure there is printed and ignored.
        try
        {
            WriteTempLog.PrintMemoryTree ((Composite)m_root ,"InitalBomTree");
        }
        catch (Exception e1)
        {
            e1.printStackTrace ();
        }
        return "MemoryTree [m_root=" + m_root + "]";
    }
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
    public MemoryTree(){
        _Key = new HashMap<String, Component>();
    }

    //展开整个树
    public void CreateMemoryTree(BOMLineNode bomLineNode,int level) throws Exception
    {
        // The cache and _refCount are cleared for each build, so counts do not carry over between
        // builds on the same instance.
        _Key.clear ();
        _refCount.clear ();
        // The root is a non-virtual, expanded Composite that holds the root line's revision, and
        // it is cached before any child is walked.
        Composite _RootComposite = new Composite ();
        TCComponentBOMLine _RootLine = bomLineNode.getBOMLine ();
        _RootComposite.setRoot (true);
        _RootComposite.setExpendNode (true);
        _RootComposite.setVirtualNode (false);
        _RootComposite.setItem (_RootLine.getItemRevision ());
        m_root = _RootComposite;
        SetCaches (GetItemId (_RootLine), _RootComposite);
        // Seeding the root's count at 1 lets the count test in enum_tree pass for the root, so its
        // direct children are appended.
        _refCount.put (GetItemId (_RootLine), 1);
        enum_node (bomLineNode, _RootComposite,0,false);
    }
    //展开整个树
    public void CreateMemoryTree(BOMLineNode bomLineNode) throws Exception
    {
        _Key.clear ();
        _refCount.clear ();
        Composite _RootComposite = new Composite ();
        TCComponentBOMLine _RootLine = bomLineNode.getBOMLine ();
        _RootComposite.setRoot (true);
        _RootComposite.setExpendNode (true);
        _RootComposite.setVirtualNode (false);
        _RootComposite.setItem (_RootLine.getItemRevision ());
        m_root = _RootComposite;
        SetCaches (GetItemId (_RootLine), _RootComposite);
        _refCount.put (GetItemId (_RootLine), 1);
        // Uses the walk without levels, so every BOMInfo it creates has level 0.
        enum_node (bomLineNode, _RootComposite);
    }

    /**
     * 用于创建不同的对象!
     * @param IsLeaf
     * @return
     * @throws TCException
     */
    protected Component SetNewComponent(TCComponentBOMLine Line,boolean IsLeaf) throws TCException
    {
        // IsLeaf alone chooses Leaf or Composite; the node gets the line's revision, root false,
        // and flags computed from the line, and a Leaf keeps expand false.
        Component _com = null;
        if (IsLeaf  == true )
        {
            _com = new Leaf ();
        }
        else
        {
            _com = new Composite ();
        }
        _com.setItem (Line.getItemRevision ());
        _com.setRoot (false);
        _com.CalExpendNode (Line);
        _com.CalVirtualNode (Line);
        return _com;
    }
    protected Component SetNewComponent(TCComponentBOMLine Line,boolean IsLeaf,int level) throws TCException
    {
        // Builds the same node as the two-argument form; MaterialMemoryTree overrides this
        // overload to pass the level into BOMInfo.
        Component _com = null;
        if (IsLeaf  == true )
        {
            _com = new Leaf ();
        }
        else
        {
            _com = new Composite ();
        }
        _com.setItem (Line.getItemRevision ());
        _com.setRoot (false);
        _com.CalExpendNode (Line);
        _com.CalVirtualNode (Line);
        return _com;
    }
    protected String GetItemId(TCComponent item)
    {
        // Returns null when the read throws, and the exception is dropped. HashMap accepts a null
        // key, so every line whose ID cannot be read maps to the same cache entry.
        try
        {
            return item.getStringProperty ("item_id");
        }
        catch (Exception _Ex)
        {

        }
        return null;
    }

    protected String GetItemId(TCComponentBOMLine Line)
    {
        // Reads the ID from the line's item rather than from its revision, with the same
        // null-on-failure rule.
        try
        {
            return Line.getItem ().getStringProperty ("item_id");
        }
        catch (Exception _Ex)
        {

        }
        return null;
    }

    protected Component GetCaches(String _ID)
    {
        if (_Key.containsKey (_ID))
            return _Key.get (_ID);
        return null;
    }

    /**
     * 使用ItemID存储node
     * @param _ID
     * @param _com
     */
    protected void SetCaches(String _ID,Component _com)
    {
        // Keeps the first node stored for an ID and ignores later ones, which is what makes
        // repeated items share one node.
        if (_Key.containsKey (_ID) == false)
        {
            _Key.put (_ID, _com);
        }

    }

    private void	enum_node(BOMLineNode Line,Component _com) throws Exception
    {

        // Both enum_node overloads only forward to enum_tree, which recurses back through them.
        enum_tree (Line, _com);

    }
    private void	enum_node(BOMLineNode Line,Component _com,int level,boolean isFrameBOM) throws Exception
    {

        enum_tree (Line, _com,level,isFrameBOM);

    }
    /**
     * 引用计数!
     */
    private Map<String, Integer>  _refCount = new HashMap<String, Integer> ();

    private void enum_tree(BOMLineNode nodeline,Component _com) throws Exception
    {
        // A line with no children in the tree becomes a cached Leaf, or nothing if its ID is
        // already cached. A line with children reuses or creates its node, then for each child
        // with a revision it raises the child's count, recurses into it and may append the cached
        // child.
        TCComponentBOMLine Line = nodeline.getBOMLine ();
        List<AbstractViewableNode> child =  nodeline.getChildrenInTree ();
        Component _comComponent = null;
        if (child.size () == 0)
        {
            /**
             * 叶子节点
             */
            _comComponent = GetCaches (GetItemId (Line));
            // An item already built elsewhere is not rebuilt, so a repeated leaf stays one shared
            // node.
            if (_comComponent != null)
            {
                return;
            }
            _comComponent = SetNewComponent (Line, true);
            SetCaches (GetItemId (Line), _comComponent);
        }
        else
        {
            _comComponent = GetCaches (GetItemId (Line));
            if (_comComponent == null)
            {
                _comComponent = SetNewComponent (Line, false);
                SetCaches (GetItemId (Line), _comComponent);
            }

            Iterator<AbstractViewableNode>  iterator = child.iterator ();
            while (iterator.hasNext ())
            {
                AbstractViewableNode aifComponentContext = iterator.next ();
                TCComponentBOMLine _lineBomLine =  aifComponentContext.getBOMLine ();
                // Children without a BOM line or revision are skipped entirely: not counted, not
                // walked and not added.
                if (_lineBomLine != null)
                {
                    if (_lineBomLine.getItemRevision () != null)
                    {
                        String _iD = _lineBomLine.getItem ().getStringProperty ("item_id");

                        // Counts how often each item ID has appeared as a child over the whole
                        // walk; an item placed under three parents ends with count 3.
                        if (_refCount.containsKey (_iD) == false)
                        {
                            _refCount.put (_iD, 1);
                        }
                        else
                        {
                            Integer count = _refCount.get (_iD);
                            _refCount.remove (_iD);
                            _refCount.put (_iD, ++count);
                        }


                        /**
                         * 展开
                         */
                        enum_node ((BOMLineNode) aifComponentContext, _comComponent);
                        /**
                         * 获取当前子对象进行加入!
                         */
                        Component _ch = GetCaches (GetItemId (_lineBomLine));
                        // The recursion above has already cached the child, so the lookup finds
                        // it. An empty bl_quantity counts as 1; any other value is parsed, and a
                        // non-numeric one throws NumberFormatException out of the build.
                        String line_quantity = _lineBomLine.getStringProperty("bl_quantity");
                        double _quantity;
                        if(line_quantity.equals(""))
                            _quantity = 1;
                        else
                            _quantity = Double.parseDouble(line_quantity);
                        // Children are appended only while this parent's own count is 1, meaning
                        // its first appearance. Example: part P under assemblies A and B is walked
                        // under A with count 1 and adds its children; under B its count is 2, so
                        // its shared node is not filled a second time.
                        if (_refCount.get (_comComponent.GetId ()) == 1)
                        {
                            /**
                             * 获取Quantity信息
                             */
                            BOMInfo sub = new BOMInfo (_quantity,_lineBomLine,0);
                            ((Composite) _comComponent).AddMemoryTreeNode (_ch, sub);
                        }
                    }

                }


            }


        }



    }
    /**
     * Same walk as above, but nodes and BOMInfo entries carry depth: direct children of the root
     * get level 1 and their children level 2.
     */
    private void	enum_tree(BOMLineNode nodeline,Component _com,int level,boolean isFrameBOM) throws Exception
    {
        TCComponentBOMLine Line = nodeline.getBOMLine ();
        List<AbstractViewableNode> child =  nodeline.getChildrenInTree ();
        Component _comComponent = null;
        if (child.size () == 0)
        {
            /**
             * 叶子节点
             */
            _comComponent = GetCaches (GetItemId (Line));
            if (_comComponent != null)
            {
                return;
            }
            _comComponent = SetNewComponent (Line, true,level);
            SetCaches (GetItemId (Line), _comComponent);
        }
        else
        {
            _comComponent = GetCaches (GetItemId (Line));
            if (_comComponent == null)
            {
                _comComponent = SetNewComponent (Line, false,level);
                SetCaches (GetItemId (Line), _comComponent);
            }
            // Reset before the children are visited, so every recursive call receives isFrameBOM
            // as false.
            isFrameBOM = false;
            Iterator<AbstractViewableNode>  iterator = child.iterator ();
            while (iterator.hasNext ())
            {
                AbstractViewableNode aifComponentContext = iterator.next ();
                TCComponentBOMLine _lineBomLine =  aifComponentContext.getBOMLine ();
                if (_lineBomLine != null)
                {
                    if (_lineBomLine.getItemRevision () != null)
                    {
                        String _iD = _lineBomLine.getItem ().getStringProperty ("item_id");

                        if (_refCount.containsKey (_iD) == false)
                        {
                            _refCount.put (_iD, 1);
                        }
                        else
                        {
                            Integer count = _refCount.get (_iD);
                            _refCount.remove (_iD);
                            _refCount.put (_iD, ++count);
                        }


                        /**
                         * 展开
                         */
                        enum_node ((BOMLineNode) aifComponentContext, _comComponent,level+1,isFrameBOM);
                        /**
                         * 获取当前子对象进行加入!
                         */
                        Component _ch = GetCaches (GetItemId (_lineBomLine));
                        String line_quantity = _lineBomLine.getStringProperty("bl_quantity");
                        double _quantity;
                        if(line_quantity.equals(""))
                            _quantity = 1;
                        else
                            _quantity = Double.parseDouble(line_quantity);
                        if (_refCount.get (_comComponent.GetId ()) == 1)
                        {
                            /**
                             * 获取Quantity信息
                             */
                            BOMInfo sub = new BOMInfo (_quantity,_lineBomLine,level+1);
                            ((Composite) _comComponent).AddMemoryTreeNode (_ch, sub);
                        }
                    }

                }


            }


        }



    }

    //判断是否为数字
    public static boolean isNumber(String str) {
        java.util.regex.Pattern pattern=java.util.regex.Pattern.compile("-?[0-9]+.?[0-9]*");
        java.util.regex.Matcher isNum=pattern.matcher(str);
        if(!isNum.matches()){
            return false;
        }
        return true;
    }

}
