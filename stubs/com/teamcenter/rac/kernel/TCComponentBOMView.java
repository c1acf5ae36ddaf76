// Stand-in for the host's BOM view (type PSBOMView): the item's structure view object.
package com.teamcenter.rac.kernel;

public class TCComponentBOMView extends TCComponent {
}
