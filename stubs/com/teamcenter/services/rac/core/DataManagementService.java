// Stand-in for the host's data management service: creates objects, relations and property values in hoststub.Store.
package com.teamcenter.services.rac.core;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOut;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse;

import hoststub.Store;

public class DataManagementService implements com.teamcenter.services.rac.core._2006_03.DataManagement,
		com.teamcenter.services.rac.core._2007_01.DataManagement, com.teamcenter.services.rac.core._2008_06.DataManagement {
	/** Item properties that the item type's create takes itself; the rest are set afterwards. */
	private static final Set<String> ITEM_CREATE_PROPS = Set.of("item_id", "object_name", "object_desc", "uom_tag");

	private final TCSession session;

	private DataManagementService(TCSession session) {
		this.session = session;
	}

	public static DataManagementService getService(TCSession session) {
		return new DataManagementService(session);
	}

	private static String message(Exception e) {
		return e.getMessage() == null ? e.toString() : e.getMessage();
	}

	/** Adds each secondary object to its primary object under the relation type; the primaries come back as updated. */
	@Override
	public CreateRelationsResponse createRelations(Relationship[] relationships) throws ServiceException {
		CreateRelationsResponse response = new CreateRelationsResponse();
		response.serviceData = new ServiceData();
		synchronized (Store.get()) {
			for (Relationship r : relationships) {
				if (r == null) {
					continue;
				}
				try {
					if (r.primaryObject == null || r.secondaryObject == null || r.relationType == null || r.relationType.isEmpty()) {
						throw new TCException("关系的对象或类型为空: " + r.relationType);
					}
					// The secondary is only listed under the primary's relation property; unlike
					// Teamcenter, no relation object is created or returned.
					r.primaryObject.add(r.relationType, r.secondaryObject);
					response.serviceData.addUpdatedObject(r.primaryObject);
				} catch (TCException e) {
					response.serviceData.addPartialError(r.clientId, message(e));
				}
			}
		}
		return response;
	}

	/** Sets each named property on every object: one value as a string, several as a string list. */
	@Override
	public ServiceData setProperties(TCComponent[] objects, Map<String, VecStruct> values) {
		ServiceData data = new ServiceData();
		synchronized (Store.get()) {
			for (TCComponent c : objects) {
				if (c == null) {
					continue;
				}
				try {
					for (Map.Entry<String, VecStruct> e : values.entrySet()) {
						String[] v = e.getValue() == null || e.getValue().stringVec == null ? new String[0] : e.getValue().stringVec;
						if (v.length == 1) {
							c.setProperty(e.getKey(), v[0]);
						} else if (v.length == 0) {
							c.setProperty(e.getKey(), "");
						} else {
							c.setStringArrayProperty(e.getKey(), v);
						}
					}
					data.addUpdatedObject(c);
				} catch (TCException e) {
					data.addPartialError(c.getUid(), message(e));
				}
			}
		}
		return data;
	}

	/**
	 * Creates one object per input. An item type given an item_id or a "revision" input makes the item with its
	 * revision (item first in the output); any other type makes one object with the given properties. A failed
	 * input is a partial error and has no output.
	 */
	@Override
	public CreateResponse createObjects(CreateIn[] inputs) throws ServiceException {
		CreateResponse response = new CreateResponse();
		response.serviceData = new ServiceData();
		List<CreateOut> output = new ArrayList<CreateOut>();
		synchronized (Store.get()) {
			for (CreateIn in : inputs) {
				if (in == null) {
					continue;
				}
				try {
					TCComponent[] made = create(in.data);
					CreateOut out = new CreateOut();
					out.objects = made;
					output.add(out);
					for (TCComponent c : made) {
						response.serviceData.addCreatedObject(c);
					}
				} catch (TCException e) {
					response.serviceData.addPartialError(in.clientId, message(e));
				}
			}
		}
		response.output = output.toArray(new CreateOut[0]);
		return response;
	}

	private TCComponent[] create(CreateInput input) throws TCException {
		if (input == null || input.boName == null || input.boName.isEmpty()) {
			throw new TCException("没有给出要创建的类型");
		}
		Store store = Store.get();
		Map<String, String> props = input.stringProps == null ? Collections.<String, String>emptyMap() : input.stringProps;
		CreateInput[] revInputs = input.compoundCreateInput == null ? null : input.compoundCreateInput.get("revision");
		CreateInput revInput = revInputs == null || revInputs.length == 0 ? null : revInputs[0];
		boolean itemInput = revInput != null || props.containsKey("item_id");
		// A type the data file does not declare counts as an item; made without id or revision it is a plain object.
		if (!itemInput && !store.section("types").containsKey(input.boName) && store.isKind(input.boName, "Item")) {
			store.declare(input.boName, "Object");
		}
		TCComponentType type = session.getTypeComponent(input.boName);
		if (!(type instanceof TCComponentItemType)) {
			TCComponent c = store.create(input.boName);
			setProperties(c, input, Collections.<String>emptySet());
			return new TCComponent[] { c };
		}
		Map<String, String> revProps = revInput == null || revInput.stringProps == null ? Collections.<String, String>emptyMap()
				: revInput.stringProps;
		TCComponentItem item = ((TCComponentItemType) type).create(props.get("item_id"), revProps.get("item_revision_id"),
				input.boName, props.get("object_name"), props.get("object_desc"), unit(props.get("uom_tag")));
		setProperties(item, input, ITEM_CREATE_PROPS);
		TCComponentItemRevision rev = item.getLatestItemRevision();
		if (revInput != null) {
			if (revInput.boName != null && !revInput.boName.isEmpty() && !revInput.boName.equals(rev.getType())) {
				rev.init(rev.getUid(), revInput.boName);
			}
			setProperties(rev, revInput, Set.of("item_revision_id"));
		}
		return new TCComponent[] { item, rev };
	}

	private static void setProperties(TCComponent c, CreateInput input, Set<String> skip) throws TCException {
		if (input.stringProps != null) {
			for (Map.Entry<String, String> e : input.stringProps.entrySet()) {
				if (!skip.contains(e.getKey())) {
					c.setProperty(e.getKey(), e.getValue());
				}
			}
		}
		if (input.dateProps != null) {
			for (Map.Entry<String, Calendar> e : input.dateProps.entrySet()) {
				c.setDateProperty(e.getKey(), e.getValue() == null ? null : e.getValue().getTime());
			}
		}
	}

	/** The unit of measure named by uid or by its name; none for an empty value. */
	private static TCComponent unit(String value) throws TCException {
		if (value == null || value.isEmpty()) {
			return null;
		}
		TCComponent c = Store.get().find(value);
		if (c != null) {
			return c;
		}
		for (TCComponent u : Store.get().all()) {
			if (u.isTypeOf("UnitOfMeasure") && value.equals(u.toString())) {
				return u;
			}
		}
		throw new TCException("找不到计量单位: " + value);
	}
}
