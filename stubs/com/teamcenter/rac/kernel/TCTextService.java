// Stand-in for the host's text service: a text key's localized label from the data file's "texts" section, else the key itself.
package com.teamcenter.rac.kernel;

import hoststub.Store;

public class TCTextService {

	public String getTextValue(String key) throws TCException {
		String text = Store.get().section("texts").getString(key);
		return text == null ? key : text;
	}
}
