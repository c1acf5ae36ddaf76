package com.fentalin.plm.ztdz.utils;

import com.fentalin.plm.modules.custom.informationsheet.helper.JTableUtil;

/**
 * The table helper under the name the ztdz dialogs import; all members are those of
 * {@link JTableUtil}.
 */
public class JtableUtil extends JTableUtil {
}
