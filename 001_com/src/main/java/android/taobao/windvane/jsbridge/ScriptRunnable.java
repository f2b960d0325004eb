package android.taobao.windvane.jsbridge;

/**
 * Runs a callback script on the main thread.
 */
class ScriptRunnable implements Runnable {
	private final CallbackContext context;
	private final String script;

	ScriptRunnable(CallbackContext context, String script) {
		this.context = context;
		this.script = script;
	}

	@Override
	public void run() {
		context.run(script);
	}
}
