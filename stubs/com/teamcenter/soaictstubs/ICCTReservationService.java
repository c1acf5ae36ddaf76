// Stand-in for the host's reservation (check-out) service: marks objects of hoststub.Store as reserved by the logged-in user.
package com.teamcenter.soaictstubs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.soa.client.Connection;

import hoststub.Store;

public class ICCTReservationService {
	private final Connection connection;

	public ICCTReservationService(Connection connection) {
		this.connection = connection;
	}

	private static TCComponent find(String uid) throws TCException {
		TCComponent c = Store.get().find(uid);
		if (c == null) {
			throw new TCException("找不到对象: " + uid);
		}
		return c;
	}

	/** Reserves the objects for the logged-in user; one reserved by another user is refused. The options are not used here. */
	public void reserve(String[] uids, String option1, String option2, short mode) throws TCException {
		TCComponentUser user = connection.getSession().getUser();
		synchronized (Store.get()) {
			for (String uid : uids) {
				TCComponent c = find(uid);
				TCComponent holder = c.getReferenceProperty("checked_out_user");
				if ("Y".equals(c.props().get("checked_out")) && holder != null && !holder.equals(user)) {
					throw new TCException(c + " 已被 " + holder + " 预订");
				}
			}
			for (String uid : uids) {
				TCComponent c = find(uid);
				c.props().put("checked_out", "Y");
				c.props().put("checked_out_date", Store.now());
				c.setReferenceProperty("checked_out_user", user);
			}
		}
	}

	/** Ends the reservation of the objects. The option is not used here. */
	public void unReserve(String[] uids, boolean option) throws TCException {
		synchronized (Store.get()) {
			for (String uid : uids) {
				TCComponent c = find(uid);
				c.props().put("checked_out", "");
				c.props().remove("checked_out_date");
				c.refs().remove("checked_out_user");
			}
		}
	}
}
