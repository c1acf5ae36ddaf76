package com.ixvedex.zt.h.plm.dialogs;

import com.fentalin.plm.ztdz.utils.JtableUtil;

/**
 * The table helper under the name EditForHighVOltageCoilsDiaLog uses; all members are those of
 * {@link JtableUtil}.
 */
public class jtableUtil extends JtableUtil {
}
