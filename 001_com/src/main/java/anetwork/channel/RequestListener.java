package anetwork.channel;

/**
 * 请求的进度回调, called from the network thread as the body arrives.
 */
public interface RequestListener {

	void onProgress(int size, int total);
}
