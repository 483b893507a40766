/*
 * Keeps the application Context in a static field. init must run before getAppContext, which
 * otherwise throws NullPointerException.
 */
package app.cylania.base;

import android.content.Context;

public class AppContext {
	public static Context appContext;

	public static Context getAppContext() {
		if(appContext == null) {
			throw new NullPointerException("u should init first");
		}

		return appContext;
	}

	public static void init(Context applicationContext) {
		appContext = applicationContext.getApplicationContext();
	}
}
