// Stand-in for the host's process item (MEProcess): an item whose revisions hold a process structure.
package com.teamcenter.rac.kernel;

public class TCComponentMEProcess extends TCComponentItem {
}
