// Stand-in for the host's classification class definition: read from the data file's "classes" section.
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;

public class ICSAdminClass {
	private final TCClassificationService service;

	public ICSAdminClass(TCClassificationService service) {
		this.service = service;
	}

	/** Loads the class definition; a class id the data file does not define is an error. */
	public void load(String classId) throws TCException {
		if (!service.isClass(classId)) {
			throw new TCException("分类不存在: " + classId);
		}
	}
}
