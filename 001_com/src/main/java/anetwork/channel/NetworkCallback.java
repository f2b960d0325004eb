package anetwork.channel;

import java.util.List;
import java.util.Map;

/**
 * 网络回调接口, each for one kind of event.
 */
public interface NetworkCallback {

	public interface ResponseCodeListener extends NetworkListener {
		/**
		 * @return true to go on reading the body
		 */
		boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);
	}

	public interface ProgressListener extends NetworkListener {
		void onDataReceived(NetworkEvent.ProgressEvent event, Object context);
	}

	public interface FinishListener extends NetworkListener {
		void onFinished(NetworkEvent.FinishEvent event, Object context);
	}
}
