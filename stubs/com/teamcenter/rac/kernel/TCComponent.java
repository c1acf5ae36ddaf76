// Stand-in for the host's business object: written from this project's callers, backed by hoststub.Store.
package com.teamcenter.rac.kernel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import hoststub.Store;

public class TCComponent implements InterfaceAIFComponent, Comparable<Object> {
	private String uid;
	private String type;
	private final Map<String, Object> props = new LinkedHashMap<String, Object>();
	private final Map<String, List<String>> refs = new LinkedHashMap<String, List<String>>();

	public void init(String uid, String type) {
		this.uid = uid;
		this.type = type;
	}

	public Map<String, Object> props() {
		return props;
	}

	public Map<String, List<String>> refs() {
		return refs;
	}

	protected static Store store() {
		return Store.get();
	}

	public String getUid() {
		return uid;
	}

	public String getType() {
		return type;
	}

	/**
	 * This stub gives the internal type name, while the host gives the type's display name.
	 */
	public String getDisplayType() {
		return type;
	}

	public TCSession getSession() {
		return store().getSession();
	}

	public TCComponentType getTypeComponent() {
		return store().typeComponent(type);
	}

	public boolean isTypeOf(String name) {
		if (name == null) {
			return false;
		}
		if (name.equals(type) || name.equals(store().kindOf(type))) {
			return true;
		}
		if ("POM_application_object".equals(name)) {
			// the host's application objects are those with an owner
			return refs.containsKey("owning_user");
		}
		String parent = store().section("parents").getString(type);
		return parent != null && (name.equals(parent) || name.equals(store().kindOf(parent)));
	}

	public boolean isTypeOf(String[] names) {
		for (String n : names) {
			if (isTypeOf(n)) {
				return true;
			}
		}
		return false;
	}

	// ---- properties ----

	/** The raw value: a stored value, or the objects of a reference property. */
	protected Object raw(String name) {
		if (props.containsKey(name)) {
			return props.get(name);
		}
		if ("object_type".equals(name)) {
			return type;
		}
		if ("object_type_display".equals(name)) {
			// the type's display name from the data file's "typeNames"; a type without one shows its own name
			String display = store().section("typeNames").getString(type);
			return display == null ? type : display;
		}
		if ("object_string".equals(name)) {
			return toString();
		}
		if ("puid".equals(name) || "uid".equals(name)) {
			return uid;
		}
		return null;
	}

	public String getProperty(String name) throws TCException {
		if (refs.containsKey(name) && !props.containsKey(name)) {
			List<String> names = new ArrayList<String>();
			for (TCComponent c : components(name)) {
				names.add(c.toString());
			}
			return String.join(",", names);
		}
		Object v = raw(name);
		if (v == null) {
			return "";
		}
		if (v instanceof List) {
			List<String> s = new ArrayList<String>();
			for (Object o : (List<?>) v) {
				s.add(String.valueOf(o));
			}
			return String.join(",", s);
		}
		return String.valueOf(v);
	}

	public String getStringProperty(String name) throws TCException {
		return getProperty(name);
	}

	public String[] getProperties(String[] names) throws TCException {
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			values[i] = getProperty(names[i]);
		}
		return values;
	}

	/** Every stored property of the object as text. */
	public Map<String, String> getProperties() throws TCException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String name : props.keySet()) {
			map.put(name, getProperty(name));
		}
		return map;
	}

	public String getPropertyDisplayableValue(String name) throws TCException {
		return getProperty(name);
	}

	public List<String> getPropertyDisplayableValues(String name) throws TCException {
		return new ArrayList<String>(Arrays.asList(getTCProperty(name).getStringArrayValue()));
	}

	public int getIntProperty(String name) throws TCException {
		String v = getProperty(name);
		return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
	}

	public double getDoubleProperty(String name) throws TCException {
		String v = getProperty(name);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	public boolean getLogicalProperty(String name) throws TCException {
		return Boolean.parseBoolean(getProperty(name));
	}

	public Date getDateProperty(String name) throws TCException {
		String v = getProperty(name);
		if (v.isEmpty()) {
			return null;
		}
		try {
			return new SimpleDateFormat(Store.DATE_FORMAT.substring(0, Math.min(v.length(), Store.DATE_FORMAT.length()))).parse(v);
		} catch (Exception e) {
			throw new TCException("不是日期: " + name + "=" + v);
		}
	}

	public TCProperty getTCProperty(String name) throws TCException {
		return new TCProperty(this, name);
	}

	public TCProperty[] getTCProperties(String[] names) throws TCException {
		TCProperty[] p = new TCProperty[names.length];
		for (int i = 0; i < names.length; i++) {
			p[i] = getTCProperty(names[i]);
		}
		return p;
	}

	public void setProperty(String name, String value) throws TCException {
		props.put(name, value);
		props.put("last_mod_date", Store.now());
	}

	public void setStringProperty(String name, String value) throws TCException {
		setProperty(name, value);
	}

	public void setIntProperty(String name, int value) throws TCException {
		props.put(name, value);
	}

	public void setDoubleProperty(String name, double value) throws TCException {
		props.put(name, value);
	}

	public void setLogicalProperty(String name, boolean value) throws TCException {
		props.put(name, value);
	}

	public void setDateProperty(String name, Date value) throws TCException {
		props.put(name, value == null ? null : new SimpleDateFormat(Store.DATE_FORMAT).format(value));
	}

	public void setProperties(Map<String, String> values) throws TCException {
		for (Map.Entry<String, String> e : values.entrySet()) {
			setProperty(e.getKey(), e.getValue());
		}
	}

	public void setProperties(String[] names, String[] values) throws TCException {
		for (int i = 0; i < names.length; i++) {
			setProperty(names[i], values[i]);
		}
	}

	public void setTCProperty(TCProperty property) throws TCException {
		property.apply();
	}

	public void setStringArrayProperty(String name, String[] values) throws TCException {
		props.put(name, new ArrayList<String>(Arrays.asList(values)));
	}

	// ---- references and relations ----

	public List<TCComponent> components(String relation) {
		List<TCComponent> list = new ArrayList<TCComponent>();
		List<String> uids = refs.get(relation);
		if (uids != null) {
			for (String u : uids) {
				TCComponent c = store().find(u);
				if (c != null) {
					list.add(c);
				}
			}
		}
		return list;
	}

	public TCComponent getReferenceProperty(String name) throws TCException {
		List<TCComponent> list = components(name);
		return list.isEmpty() ? null : list.get(0);
	}

	public TCComponent[] getReferenceListProperty(String name) throws TCException {
		return components(name).toArray(new TCComponent[0]);
	}

	public void setReferenceProperty(String name, TCComponent value) throws TCException {
		List<String> uids = new ArrayList<String>();
		if (value != null) {
			uids.add(value.getUid());
		}
		refs.put(name, uids);
	}

	public void setReferenceListProperty(String name, TCComponent[] values) throws TCException {
		List<String> uids = new ArrayList<String>();
		for (TCComponent c : values) {
			uids.add(c.getUid());
		}
		refs.put(name, uids);
	}

	public void setRelated(String relation, TCComponent[] values) throws TCException {
		setReferenceListProperty(relation, values);
	}

	public AIFComponentContext[] getRelated(String relation) throws TCException {
		return contexts(relation, components(relation));
	}

	public AIFComponentContext[] getRelated() throws TCException {
		return getChildren();
	}

	public TCComponent getRelatedComponent(String relation) throws TCException {
		return getReferenceProperty(relation);
	}

	public TCComponent[] getRelatedComponents(String relation) throws TCException {
		return getReferenceListProperty(relation);
	}

	public TCComponent[] getRelatedComponents() throws TCException {
		List<TCComponent> list = new ArrayList<TCComponent>();
		for (AIFComponentContext c : getChildren()) {
			list.add((TCComponent) c.getComponent());
		}
		return list.toArray(new TCComponent[0]);
	}

	protected AIFComponentContext[] contexts(String relation, List<TCComponent> list) {
		AIFComponentContext[] result = new AIFComponentContext[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new AIFComponentContext(this, list.get(i), relation);
		}
		return result;
	}

	/** Relations that the object tree does not show under an object. */
	protected boolean shownAsChild(String relation) {
		return !relation.startsWith("owning_") && !relation.equals("items_tag") && !relation.equals("release_status_list");
	}

	/** What the host shows under this object: every shown relation, in the order they were made. */
	public AIFComponentContext[] getChildren() throws TCException {
		List<AIFComponentContext> list = new ArrayList<AIFComponentContext>();
		for (String relation : refs.keySet()) {
			if (shownAsChild(relation)) {
				list.addAll(Arrays.asList(contexts(relation, components(relation))));
			}
		}
		return list.toArray(new AIFComponentContext[0]);
	}

	public AIFComponentContext[] getChildren(String relation) throws TCException {
		return getRelated(relation);
	}

	public void add(String relation, TCComponent child) throws TCException {
		if (child == null) {
			throw new TCException("不能添加空对象到 " + relation);
		}
		List<String> uids = refs.get(relation);
		if (uids == null) {
			uids = new ArrayList<String>();
			refs.put(relation, uids);
		}
		if (!uids.contains(child.getUid())) {
			uids.add(child.getUid());
		}
	}

	public void add(String relation, List<? extends InterfaceAIFComponent> children) throws TCException {
		for (InterfaceAIFComponent c : children) {
			add(relation, (TCComponent) c);
		}
	}

	public void add(String relation, TCComponent[] children) throws TCException {
		add(relation, Arrays.asList(children));
	}

	public void remove(String relation, TCComponent child) throws TCException {
		List<String> uids = refs.get(relation);
		if (uids != null && child != null) {
			uids.remove(child.getUid());
		}
	}

	public void remove(String relation, List<? extends InterfaceAIFComponent> children) throws TCException {
		for (InterfaceAIFComponent c : children) {
			remove(relation, (TCComponent) c);
		}
	}

	public void remove(String relation, TCComponent[] children) throws TCException {
		remove(relation, Arrays.asList(children));
	}

	/** Takes the objects out of the relation; the objects themselves stay. */
	public void cutOperation(String relation, TCComponent[] children) throws TCException {
		remove(relation, children);
	}

	/** Every object that refers to this one, with the relation it does so under. */
	public AIFComponentContext[] whereReferenced() throws TCException {
		List<AIFComponentContext> list = new ArrayList<AIFComponentContext>();
		for (TCComponent c : store().all()) {
			for (Map.Entry<String, List<String>> e : c.refs().entrySet()) {
				if (e.getValue().contains(uid) && !e.getKey().equals("items_tag")) {
					list.add(new AIFComponentContext(this, c, e.getKey()));
				}
			}
		}
		return list.toArray(new AIFComponentContext[0]);
	}

	/** whereReferenced, kept to the given types and relations (null or empty keeps all). */
	public AIFComponentContext[] whereReferencedByTypeRelation(String[] types, String[] relations) throws TCException {
		List<AIFComponentContext> list = new ArrayList<AIFComponentContext>();
		for (AIFComponentContext c : whereReferenced()) {
			TCComponent o = (TCComponent) c.getComponent();
			boolean typeOk = types == null || types.length == 0 || o.isTypeOf(types);
			boolean relOk = relations == null || relations.length == 0 || Arrays.asList(relations).contains(c.getContext());
			if (typeOk && relOk) {
				list.add(c);
			}
		}
		return list.toArray(new AIFComponentContext[0]);
	}

	// ---- life cycle: the store is written when the program ends ----

	public void lock() throws TCException {
	}

	/**
	 * Locking and unlocking do nothing in this stub, while the host's lock and unlock take and
	 * release the object's lock on the server.
	 */
	public void unlock() throws TCException {
	}

	public void save() throws TCException {
		props.put("last_mod_date", Store.now());
	}

	/**
	 * The values held in memory stay as they are in this stub, while the host's refresh reloads
	 * the object's properties from the server.
	 */
	public void refresh() throws TCException {
	}

	/**
	 * This stub always gives false, whatever the object's state, while the host reports whether
	 * the object is checked out.
	 */
	public boolean isCheckedOut() throws TCException {
		return false;
	}

	public void delete() throws TCException {
		store().delete(this);
	}

	public void changeOwner(TCComponentUser user, TCComponentGroup group) throws TCException {
		setReferenceProperty("owning_user", user);
		setReferenceProperty("owning_group", group);
	}

	/** Nothing listens to object changes here, so there is no one to tell. */
	public void fireComponentChangeEvent() {
	}

	public String toDisplayString() {
		return toString();
	}

	@Override
	public String toString() {
		Object s = props.get("object_string");
		if (s != null) {
			return String.valueOf(s);
		}
		Object name = props.get("object_name");
		return name == null ? type + ":" + uid : String.valueOf(name);
	}

	@Override
	public int compareTo(Object o) {
		return toString().compareTo(String.valueOf(o));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TCComponent && ((TCComponent) o).uid != null && ((TCComponent) o).uid.equals(uid);
	}

	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}
}
