// Stand-in for the host's dataset: its named references are TcFile objects in the "ref_list" relation, each with its reference name.
package com.teamcenter.rac.kernel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TCComponentDataset extends TCComponent {

	@Override
	protected Object raw(String name) {
		if ("ref_names".equals(name) && !props().containsKey(name)) {
			Set<String> names = new LinkedHashSet<String>();
			for (TCComponent c : components("ref_list")) {
				names.add(refName(c));
			}
			return new ArrayList<String>(names);
		}
		return super.raw(name);
	}

	private static String refName(TCComponent c) {
		Object ref = c.props().get("ref_name");
		return ref == null ? "" : String.valueOf(ref);
	}

	/** The files under a reference name; "" or null means all. */
	private List<TCComponentTcFile> files(String refName) {
		List<TCComponentTcFile> list = new ArrayList<TCComponentTcFile>();
		for (TCComponent c : components("ref_list")) {
			if (c instanceof TCComponentTcFile && (refName == null || refName.isEmpty() || refName.equals(refName(c)))) {
				list.add((TCComponentTcFile) c);
			}
		}
		return list;
	}

	public TCComponentTcFile[] getTcFiles() throws TCException {
		return files(null).toArray(new TCComponentTcFile[0]);
	}

	public TCComponent[] getNamedReferences() throws TCException {
		return getReferenceListProperty("ref_list");
	}

	/** The first object under the reference name, or null. */
	public TCComponent getNamedRefComponent(String refName) throws TCException {
		for (TCComponent c : components("ref_list")) {
			if (refName.equals(refName(c))) {
				return c;
			}
		}
		return null;
	}

	public void addNamedReference(TCComponent ref, String refName) throws TCException {
		if (ref == null) {
			return;
		}
		ref.props().put("ref_name", refName);
		add("ref_list", ref);
	}

	/** Takes every object under the reference name off the dataset (the objects stay, so they can be added back). */
	public void removeNamedReference(String refName) throws TCException {
		for (TCComponent c : components("ref_list")) {
			if (refName.equals(refName(c))) {
				remove("ref_list", c);
			}
		}
	}

	/** The folder to write into; callers pass %TEMP%, which only Windows sets: without it the client's temp folder. */
	private static File folder(String dir) {
		return new File(dir == null ? System.getProperty("java.io.tmpdir") : dir);
	}

	/** Writes the files under the reference name ("" for all) into the folder and returns them. */
	public File[] getFiles(String refName, String dir) throws TCException {
		List<File> out = new ArrayList<File>();
		for (TCComponentTcFile f : files(refName)) {
			out.add(f.writeTo(folder(dir)));
		}
		return out.toArray(new File[0]);
	}

	/** Writes the named file under the reference name ("" for any) into the folder. */
	public File getFile(String refName, String fileName, String dir) throws TCException {
		for (TCComponentTcFile f : files(refName)) {
			if (f.getOriginalFileName().equals(fileName)) {
				return f.writeTo(folder(dir));
			}
		}
		throw new TCException("数据集 " + this + " 中没有文件 " + fileName);
	}

	public String[] getFileNames(String refName) throws TCException {
		List<String> names = new ArrayList<String>();
		for (TCComponentTcFile f : files(refName)) {
			names.add(f.getOriginalFileName());
		}
		return names.toArray(new String[0]);
	}

	/** Reads the local files into the store under the reference names; what those names held before is replaced. */
	public void setFiles(String[] paths, String[] refNames) throws TCException {
		for (String refName : new LinkedHashSet<String>(java.util.Arrays.asList(refNames))) {
			removeNamedReference(refName);
		}
		for (int i = 0; i < paths.length; i++) {
			File local = new File(paths[i]);
			if (!local.isFile()) {
				throw new TCException("文件不存在: " + paths[i]);
			}
			add("ref_list", TCComponentTcFile.fromLocal(local, refNames[Math.min(i, refNames.length - 1)]));
		}
		props().put("last_mod_date", hoststub.Store.now());
	}

	/** As setFiles(paths, refNames); the dataset types and reference types are not needed here. */
	public void setFiles(String[] paths, String[] datasetTypes, String[] refTypes, String[] refNames) throws TCException {
		setFiles(paths, refNames);
	}

	/** A new dataset of the same type with copies of the files (a null name keeps this one's). */
	public TCComponentDataset saveAs(String name) throws TCException {
		TCComponentDataset copy = (TCComponentDataset) store().create(getType());
		for (java.util.Map.Entry<String, Object> e : props().entrySet()) {
			if (!copy.props().containsKey(e.getKey())) {
				copy.props().put(e.getKey(), e.getValue());
			}
		}
		if (name != null) {
			copy.props().put("object_name", name);
		}
		for (TCComponentTcFile f : files(null)) {
			copy.add("ref_list", f.copy());
		}
		return copy;
	}

	/** Values are read from the store every time, so there is no cache to clear. */
	public void clearCache() {
	}
}
