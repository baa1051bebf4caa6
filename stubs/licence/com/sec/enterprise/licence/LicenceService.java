/*
 * STAND-IN for Samsung's enterprise licence service, which grants the iris permission
 * com.sec.enterprise.biometric.permission.IRIS_RECOGNITION after activating a licence. That
 * licence server cannot be had here, so this stand-in always refuses: it grants nothing, takes no
 * key and has no way to be made to grant.
 */
package com.sec.enterprise.licence;

import android.content.Context;

public class LicenceService {
	private LicenceService() {
	}

	public static LicenceService getInstance(Context context) {
		return new LicenceService();
	}

	/** Asks for the iris licence for a package: the refusal text, never a grant. */
	public String activate(String packageName) {
		return "Licence activation refused for " + packageName;
	}
}
