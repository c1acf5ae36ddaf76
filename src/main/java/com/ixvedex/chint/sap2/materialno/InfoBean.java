/*
 * Holds a configuration state and an info text, with no accessors.
 */
package com.ixvedex.chint.sap2.materialno;

public class InfoBean
{
    private String STate; // 配置状态
    private String INfo;

}
