// Stand-in for the host's object database: one in-memory store, loaded from and written back to a JSON file.
package hoststub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

public class Store {
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static Store current;

	private final File file;
	private final JSONObject root;
	private final Map<String, TCComponent> objects = new LinkedHashMap<String, TCComponent>();
	private final Map<String, TCComponentType> typeComponents = new HashMap<String, TCComponentType>();
	private final TCSession session;

	/** Kinds of the host's own type names; the data file's "types" adds the site's types. */
	private static final Map<String, String> SYSTEM_KINDS = new HashMap<String, String>();
	static {
		String[][] kinds = { { "Item", "Item" }, { "ItemRevision", "ItemRevision" }, { "Folder", "Folder" },
				{ "Form", "Form" }, { "Dataset", "Dataset" }, { "User", "User" }, { "Group", "Group" },
				{ "Role", "Role" }, { "GroupMember", "GroupMember" }, { "BOMWindow", "BOMWindow" },
				{ "BOMLine", "BOMLine" }, { "BOPWindow", "BOPWindow" }, { "ListOfValues", "ListOfValues" },
				{ "EPMTaskTemplate", "TaskTemplate" }, { "EPMTask", "Task" }, { "Job", "Process" },
				{ "UnitOfMeasure", "UnitOfMeasure" }, { "ImanQuery", "Query" }, { "RevisionRule", "RevisionRule" },
				{ "ReleaseStatus", "ReleaseStatus" }, { "ImanFile", "TcFile" }, { "TC_Project", "Project" },
				{ "Schedule", "Schedule" }, { "ScheduleTask", "ScheduleTask" }, { "PSBOMView", "BOMView" },
				{ "MEProcess", "MEProcess" }, { "MEProcessRevision", "MEProcessRevision" }, { "Text", "Dataset" },
				{ "MSExcel", "Dataset" }, { "MSExcelX", "Dataset" }, { "MSWord", "Dataset" }, { "MSWordX", "Dataset" },
				{ "PDF", "Dataset" }, { "Zip", "Dataset" }, { "Image", "Dataset" }, { "ICO", "ICO" },
				{ "Part Revision", "ItemRevision" } };
		for (String[] k : kinds) {
			SYSTEM_KINDS.put(k[0], k[1]);
		}
	}

	private Store(File file, JSONObject root) {
		this.file = file;
		this.root = root;
		current = this;
		this.session = new TCSession();
		JSONArray list = root.getJSONArray("objects");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				JSONObject o = list.getJSONObject(i);
				TCComponent c = newComponent(o.getString("type"), o.getString("uid"));
				JSONObject props = o.getJSONObject("props");
				if (props != null) {
					for (Map.Entry<String, Object> e : props.entrySet()) {
						c.props().put(e.getKey(), e.getValue());
					}
				}
				JSONObject refs = o.getJSONObject("refs");
				if (refs != null) {
					for (Map.Entry<String, Object> e : refs.entrySet()) {
						List<String> uids = new ArrayList<String>();
						for (Object u : (JSONArray) e.getValue()) {
							uids.add(String.valueOf(u));
						}
						c.refs().put(e.getKey(), uids);
					}
				}
			}
		}
	}

	/** Loads the data file and makes it the current store. */
	public static Store load(File file) throws Exception {
		return new Store(file, read(file));
	}

	/**
	 * Reads a data file; its "include" names other data files (beside it) whose sections come first, this
	 * file's own objects and entries replacing theirs. The store is written back as one whole file.
	 */
	private static JSONObject read(File file) throws Exception {
		JSONObject root = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		JSONArray includes = (JSONArray) root.remove("include");
		if (includes == null) {
			return root;
		}
		JSONObject merged = new JSONObject();
		Map<String, Object> objects = new LinkedHashMap<String, Object>();
		for (Object name : includes) {
			merge(merged, objects, read(new File(file.getParentFile(), String.valueOf(name))));
		}
		merge(merged, objects, root);
		merged.put("objects", new JSONArray(objects.values()));
		return merged;
	}

	private static void merge(JSONObject into, Map<String, Object> objects, JSONObject from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			if ("objects".equals(e.getKey())) {
				for (Object o : (JSONArray) e.getValue()) {
					objects.put(((JSONObject) o).getString("uid"), o);
				}
			} else if (e.getValue() instanceof JSONObject && into.get(e.getKey()) instanceof JSONObject) {
				into.getJSONObject(e.getKey()).putAll((JSONObject) e.getValue());
			} else {
				into.put(e.getKey(), e.getValue());
			}
		}
	}

	public static Store get() {
		return current;
	}

	public File getFile() {
		return file;
	}

	public TCSession getSession() {
		return session;
	}

	/** Writes every object back to the data file. */
	public synchronized void save() throws Exception {
		JSONArray list = new JSONArray();
		for (TCComponent c : objects.values()) {
			JSONObject o = new JSONObject();
			o.put("uid", c.getUid());
			o.put("type", c.getType());
			o.put("props", new JSONObject(c.props()));
			o.put("refs", new JSONObject(new LinkedHashMap<String, Object>(c.refs())));
			list.add(o);
		}
		root.put("objects", list);
		Files.write(file.toPath(), JSON.toJSONString(root, JSONWriter.Feature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
	}

	public JSONObject section(String name) {
		JSONObject o = root.getJSONObject(name);
		if (o == null) {
			o = new JSONObject();
			root.put(name, o);
		}
		return o;
	}

	/** The host class kind of a type name: ItemRevision, Folder, Form, ...; a site type not declared counts as an item. */
	public String kindOf(String type) {
		String kind = section("types").getString(type);
		if (kind == null) {
			kind = SYSTEM_KINDS.get(type);
		}
		if (kind == null && type != null) {
			if (type.endsWith("Revision")) {
				kind = isKind(type.substring(0, type.length() - 8), "MEProcess") ? "MEProcessRevision" : "ItemRevision";
			} else if (type.endsWith("Folder")) {
				kind = "Folder";
			} else if (type.endsWith("Form") || type.endsWith("Master")) {
				kind = "Form";
			} else {
				kind = "Item";
			}
		}
		return kind;
	}

	/** The revision type of an item type: "Part Revision" where declared so, else the type name + "Revision". */
	public String revisionTypeOf(String itemType) {
		String spaced = itemType + " Revision";
		return section("types").containsKey(spaced) || SYSTEM_KINDS.containsKey(spaced) ? spaced : itemType + "Revision";
	}

	/** Declares a site type that a type object of the given kind makes, unless the data file declares it. */
	public void declare(String type, String kind) {
		if (!section("types").containsKey(type) && !SYSTEM_KINDS.containsKey(type) && !type.endsWith("Revision")) {
			section("types").put(type, kind);
		}
	}

	public boolean isKind(String type, String kind) {
		return kind.equals(kindOf(type));
	}

	public String newUid() {
		JSONObject counters = section("counters");
		int n = counters.getIntValue("uid") + 1;
		counters.put("uid", n);
		return "U" + String.format("%06d", n);
	}

	/** Counts out the next number under a name, e.g. item ids per type. */
	public synchronized int next(String counter, int start) {
		JSONObject counters = section("counters");
		int n = counters.containsKey(counter) ? counters.getIntValue(counter) + 1 : start;
		counters.put(counter, n);
		return n;
	}

	/** Makes the host class of the type's kind and puts the object in the store. */
	public TCComponent newComponent(String type, String uid) {
		String kind = kindOf(type);
		TCComponent c;
		try {
			c = (TCComponent) Class.forName("com.teamcenter.rac.kernel.TCComponent" + kind).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			c = new TCComponent();
		}
		c.init(uid == null ? newUid() : uid, type);
		objects.put(c.getUid(), c);
		return c;
	}

	/** Creates a new object of a type with the usual owner and date properties. */
	public TCComponent create(String type) {
		TCComponent c = newComponent(type, null);
		c.props().put("creation_date", now());
		c.props().put("last_mod_date", now());
		if (session.getUser() != null) {
			c.refs().put("owning_user", new ArrayList<String>(List.of(session.getUser().getUid())));
		}
		if (session.getGroup() != null) {
			c.refs().put("owning_group", new ArrayList<String>(List.of(session.getGroup().getUid())));
		}
		return c;
	}

	public static String now() {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	public TCComponent find(String uid) {
		return uid == null ? null : objects.get(uid);
	}

	public List<TCComponent> all() {
		return new ArrayList<TCComponent>(objects.values());
	}

	/** Removes an object and every reference to it. */
	public void delete(TCComponent c) {
		objects.remove(c.getUid());
		for (TCComponent o : objects.values()) {
			for (List<String> uids : o.refs().values()) {
				uids.remove(c.getUid());
			}
		}
	}

	public synchronized TCComponentType typeComponent(String name) {
		TCComponentType t = typeComponents.get(name);
		if (t == null) {
			String kind = kindOf(name);
			try {
				t = (TCComponentType) Class.forName("com.teamcenter.rac.kernel.TCComponent" + kind + "Type").getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				t = new TCComponentType();
			}
			t.init(name, session);
			typeComponents.put(name, t);
		}
		return t;
	}

	/** The preference's values, or null when it is not set. */
	public String[] preference(String name) {
		Object v = section("preferences").get(name);
		if (v == null) {
			return null;
		}
		if (v instanceof JSONArray) {
			return ((JSONArray) v).toArray(new String[0]);
		}
		return new String[] { String.valueOf(v) };
	}

	public void setPreference(String name, String[] values) {
		section("preferences").put(name, JSONArray.of((Object[]) values));
	}

	/**
	 * Runs a saved query: the data file's "queries" name the object type and map each entry label to a
	 * property; values may hold * wildcards; empty values and "*" match everything. An entry whose label
	 * ends in 晚于 (after) or 早于 (before) is a lower or upper bound on the property's date.
	 */
	public List<TCComponent> query(String name, String[] entries, String[] values) {
		List<TCComponent> found = new ArrayList<TCComponent>();
		JSONObject q = section("queries").getJSONObject(name);
		if (q == null) {
			return found;
		}
		JSONObject map = q.getJSONObject("entries");
		String type = q.getString("type");
		for (TCComponent c : objects.values()) {
			if (type != null && !c.isTypeOf(type)) {
				continue;
			}
			boolean ok = true;
			for (int i = 0; entries != null && i < entries.length && ok; i++) {
				String value = values == null || i >= values.length ? null : values[i];
				if (value == null || value.isEmpty() || value.matches("\\*+")) {
					continue;
				}
				String prop = map == null ? null : map.getString(entries[i]);
				Object actual = value(c, prop == null ? entries[i] : prop);
				ok = entries[i].endsWith("晚于") || entries[i].endsWith("早于") ? within(actual, value, entries[i].endsWith("晚于")) : matches(actual, value);
			}
			if (ok) {
				found.add(c);
			}
		}
		return found;
	}

	/** A property's text as the object shows it (stored, computed or the names of referenced objects); null when it has none. */
	private static Object value(TCComponent c, String prop) {
		if (c.props().containsKey(prop)) {
			return c.props().get(prop);
		}
		try {
			String v = c.getProperty(prop);
			return v.isEmpty() ? null : v;
		} catch (Exception e) {
			return null;
		}
	}

	/** Whether a stored date ("yyyy-MM-dd HH:mm:ss" or its start) is not before (after) or not after (before) 00:00 of the day, given as the code passes it, "dd-M-yyyy". */
	static boolean within(Object actual, String day, boolean after) {
		if (actual == null) {
			return false;
		}
		String v = String.valueOf(actual);
		try {
			Date date = new SimpleDateFormat(DATE_FORMAT.substring(0, Math.min(v.length(), DATE_FORMAT.length()))).parse(v);
			Date bound = new SimpleDateFormat("dd-M-yyyy").parse(day);
			return after ? !date.before(bound) : !date.after(bound);
		} catch (ParseException e) {
			return false;
		}
	}

	static boolean matches(Object actual, String pattern) {
		if (actual == null) {
			return false;
		}
		List<String> parts = new ArrayList<String>();
		for (String part : pattern.split("\\*", -1)) {
			parts.add(java.util.regex.Pattern.quote(part));
		}
		return String.valueOf(actual).matches("(?s)" + String.join(".*", parts));
	}
}
