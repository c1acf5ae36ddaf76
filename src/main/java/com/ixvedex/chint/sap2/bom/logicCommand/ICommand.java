/*
 * Lets CommandFactory give each created command its configured level.
 */
package com.ixvedex.chint.sap2.bom.logicCommand;

public interface ICommand {
    void SetLevel(CommandLevel.ProcessLevel _Level);
}
