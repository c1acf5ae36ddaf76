// Stand-in for the host's file object: a named file whose bytes are kept in the store (base64 in "file_content", or a file "path" next to the data file).
package com.teamcenter.rac.kernel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import hoststub.Store;

public class TCComponentTcFile extends TCComponent {
	/** Type name of file objects in the store. */
	public static final String TYPE = "ImanFile";

	/** A new stored file object holding a copy of the local file. */
	static TCComponentTcFile fromLocal(File local, String refName) throws TCException {
		TCComponentTcFile f = (TCComponentTcFile) store().create(TYPE);
		try {
			f.props().put("file_content", Base64.getEncoder().encodeToString(Files.readAllBytes(local.toPath())));
		} catch (IOException e) {
			throw new TCException("读取文件失败: " + local + " (" + e.getMessage() + ")");
		}
		f.props().put("original_file_name", local.getName());
		f.props().put("ref_name", refName);
		f.props().put("file_size", local.length());
		return f;
	}

	/** A new stored file object with the same name, reference name and bytes. */
	TCComponentTcFile copy() throws TCException {
		TCComponentTcFile f = (TCComponentTcFile) store().create(TYPE);
		f.props().put("file_content", Base64.getEncoder().encodeToString(bytes()));
		f.props().put("original_file_name", getOriginalFileName());
		f.props().put("ref_name", getRefName());
		return f;
	}

	public String getOriginalFileName() {
		Object name = props().get("original_file_name");
		return name == null ? getUid() : String.valueOf(name);
	}

	/** "file_name" is the file's name as the file server knows it: here the original name. */
	@Override
	protected Object raw(String name) {
		return "file_name".equals(name) && !props().containsKey(name) ? getOriginalFileName() : super.raw(name);
	}

	String getRefName() {
		Object ref = props().get("ref_name");
		return ref == null ? "" : String.valueOf(ref);
	}

	byte[] bytes() throws TCException {
		Object content = props().get("file_content");
		if (content != null) {
			return Base64.getDecoder().decode(String.valueOf(content));
		}
		Object path = props().get("path");
		if (path != null) {
			File f = new File(String.valueOf(path));
			if (!f.isAbsolute() && Store.get().getFile() != null) {
				f = new File(Store.get().getFile().getAbsoluteFile().getParentFile(), String.valueOf(path));
			}
			try {
				return Files.readAllBytes(f.toPath());
			} catch (IOException e) {
				throw new TCException("文件不存在: " + f);
			}
		}
		return new byte[0];
	}

	/** Writes the file under its original name into the folder and returns it. */
	public File writeTo(File dir) throws TCException {
		dir.mkdirs();
		File out = new File(dir, getOriginalFileName());
		try {
			Files.write(out.toPath(), bytes());
		} catch (IOException e) {
			throw new TCException("写文件失败: " + out + " (" + e.getMessage() + ")");
		}
		return out;
	}

	/** The file fetched to a local folder of its own (the file server's cache). */
	public File getFmsFile() throws TCException {
		return writeTo(new File(System.getProperty("java.io.tmpdir"), "hoststub-fms" + File.separator + getUid()));
	}

	@Override
	public String toString() {
		return getOriginalFileName();
	}
}
