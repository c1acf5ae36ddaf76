// Stand-in for the host's classification search application.
package com.teamcenter.rac.classification.icm;

import com.teamcenter.rac.classification.common.AbstractG4MApplication;

public class ICMApplication extends AbstractG4MApplication {
}
