// Stand-in for the host's data management service (generic creation): input/output structures and createObjects, written from this project's callers.
package com.teamcenter.services.rac.core._2008_06;

import java.util.Calendar;
import java.util.Map;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface DataManagement {
	/** What to create: the business object type, its properties, and the objects made with it (key "revision" for an item). */
	public static class CreateInput {
		public String boName;
		public Map<String, String> stringProps;
		public Map<String, Calendar> dateProps;
		public Map<String, CreateInput[]> compoundCreateInput;
	}

	public static class CreateIn {
		public String clientId;
		public CreateInput data;
	}

	/** The objects made for one CreateIn, the main object first (an item, then its revision). */
	public static class CreateOut {
		public TCComponent[] objects;
	}

	public static class CreateResponse {
		public CreateOut[] output;
		public ServiceData serviceData;
	}

	CreateResponse createObjects(CreateIn[] inputs) throws ServiceException;
}
