// Stand-in for the host's service result: the objects a service call created, updated or returned, and its partial errors.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class ServiceData {
	/** One failed input of a service call: the caller's client id and the error messages. */
	public static class PartialError {
		private final String clientId;
		private final String[] messages;

		public PartialError(String clientId, String[] messages) {
			this.clientId = clientId;
			this.messages = messages;
		}

		public String[] getMessages() {
			return messages;
		}
	}

	private final List<TCComponent> created = new ArrayList<TCComponent>();
	private final List<TCComponent> updated = new ArrayList<TCComponent>();
	private final List<TCComponent> plain = new ArrayList<TCComponent>();
	private final List<PartialError> errors = new ArrayList<PartialError>();

	// ---- filled in by the stand-in services ----

	public void addCreatedObject(TCComponent c) {
		if (c != null && !created.contains(c)) {
			created.add(c);
		}
	}

	public void addUpdatedObject(TCComponent c) {
		if (c != null && !updated.contains(c) && !created.contains(c)) {
			updated.add(c);
		}
	}

	public void addPlainObject(TCComponent c) {
		if (c != null && !plain.contains(c)) {
			plain.add(c);
		}
	}

	public void addPartialError(String clientId, String... messages) {
		errors.add(new PartialError(clientId, messages));
	}

	// ---- read by callers ----

	public int sizeOfCreatedObjects() {
		return created.size();
	}

	public TCComponent getCreatedObject(int i) {
		return created.get(i);
	}

	public int sizeOfUpdatedObjects() {
		return updated.size();
	}

	public TCComponent getUpdatedObject(int i) {
		return updated.get(i);
	}

	public int sizeOfPlainObjects() {
		return plain.size();
	}

	public TCComponent getPlainObject(int i) {
		return plain.get(i);
	}

	public int sizeOfPartialErrors() {
		return errors.size();
	}

	public PartialError getPartialError(int i) {
		return errors.get(i);
	}
}
