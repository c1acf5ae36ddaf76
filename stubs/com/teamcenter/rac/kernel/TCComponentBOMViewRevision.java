// Stand-in for the host's BOM view revision (type PSBOMViewRevision): marks a revision that has a structure.
package com.teamcenter.rac.kernel;

public class TCComponentBOMViewRevision extends TCComponent {
}
