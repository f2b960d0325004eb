package anetwork.channel.status;

import android.content.Context;

/**
 * The application context the network layer works in (files, preferences). Set by the first
 * init with a non-null context; later calls keep it.
 */
public class AppContext {

	public static volatile Context context;

	public static synchronized void init(Context ctx) {
		if (context == null && ctx != null) {
			Context app = ctx.getApplicationContext();
			context = app != null ? app : ctx;
		}
	}
}
