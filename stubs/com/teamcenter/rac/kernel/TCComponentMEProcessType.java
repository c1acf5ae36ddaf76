// Stand-in for the host's process item type: creates and finds process items like any item type.
package com.teamcenter.rac.kernel;

public class TCComponentMEProcessType extends TCComponentItemType {
}
