// Stand-in for the host's process revision (MEProcessRevision): its operations are its structure's occurrences.
package com.teamcenter.rac.kernel;

public class TCComponentMEProcessRevision extends TCComponentItemRevision {
}
