// Stand-in for the host's data management service (first operations): its input/output structures and createRelations, written from this project's callers.
package com.teamcenter.services.rac.core._2006_03;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface DataManagement {
	/** Extra attributes for one object made along with an item (e.g. its revision). */
	public static class ExtendedAttributes {
		public String objectType;
	}

	/** The properties of one item to create. */
	public static class ItemProperties {
		public String clientId;
		public String itemId;
		public String name;
		public String revId;
		public String type;
		public String description;
		public String uom;
		public ExtendedAttributes[] extendedAttributes;
	}

	/** One relation to make: secondaryObject is added to primaryObject under relationType. */
	public static class Relationship {
		public String clientId;
		public TCComponent primaryObject;
		public TCComponent secondaryObject;
		public String relationType;
		public TCComponent userData;
	}

	/**
	 * Only serviceData here; the real response also returns the new relations as output.
	 */
	public static class CreateRelationsResponse {
		public ServiceData serviceData;
	}

	CreateRelationsResponse createRelations(Relationship[] relationships) throws ServiceException;
}
