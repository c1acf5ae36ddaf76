package com.fentalin.plm.common.util.tc;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.List;

/**
 * 工艺（MEProcess）操作类
 */
public class TCMEProcessUtils {

    /**
     * The relation linking a process revision to its target revisions; add, del and get all use
     * it.
     */
    private final static String METARGET = "IMAN_METarget";

    /**
     * 新建MEProcessRevision
     *
     * @param session               Teamcenter会话
     * @param templateItemRevision  模板零组件版本
     * @return null
     */
    public static TCComponentItemRevision create(TCSession session, TCComponentItemRevision templateItemRevision) {

        // Always returns null and creates nothing; callers must handle a null result.
        return null;
    }

    /**
     * 添加关系
     *
     * @param processItemRevision       MEProcessRevision
     * @param targetItemRevision        目标零组件版本
     * @throws TCException
     */
    public static void add(TCComponentItemRevision processItemRevision, TCComponentItemRevision targetItemRevision)
            throws TCException {
        processItemRevision.add(METARGET, targetItemRevision);
    }

    /**
     * 添加关系
     *
     * @param processItemRevision               MEProcessRevision
     * @param targetItemRevisions               目标零组件版本
     * @throws TCException
     */
    public static void add(TCComponentItemRevision processItemRevision, TCComponentItemRevision[] targetItemRevisions)
            throws TCException {
        // Attaches all targets in one call under the same relation.
        processItemRevision.add(METARGET, targetItemRevisions);
    }

    /**
     * 添加关系
     *
     * @param processItemRevision               MEProcessRevision
     * @param targetItemRevisions               目标零组件版本
     * @throws TCException
     */
    public static void add(TCComponentItemRevision processItemRevision, List<TCComponentItemRevision> targetItemRevisions)
            throws TCException {
        processItemRevision.add(METARGET, targetItemRevisions);
    }

    /**
     * 删除关系
     *
     * @param processItemRevision       MEProcessRevision
     * @param targetItemRevision        目标零组件版本
     * @throws TCException
     */
    public static void del(TCComponentItemRevision processItemRevision, TCComponentItemRevision targetItemRevision)
            throws TCException {
        processItemRevision.remove(METARGET, targetItemRevision);
    }

    /**
     * 获取以 IMAN_METarget 关系引用目标零组件版本的MEProcessRevision
     *
     * @param targetItemRevision        目标零组件版本
     * @return 引用对象上下文
     * @throws TCException
     */
    public static AIFComponentContext[] get(TCComponentItemRevision targetItemRevision)
            throws TCException {
        // Only referencers of type MEProcessRevision reached through this relation are returned;
        // the result holds contexts, not revisions.
        AIFComponentContext[] comps = targetItemRevision.whereReferencedByTypeRelation(
                new String[]{"MEProcessRevision"}, new String[]{METARGET});
        return comps;
    }
}
