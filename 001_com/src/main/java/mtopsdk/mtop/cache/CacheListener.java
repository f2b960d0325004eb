package mtopsdk.mtop.cache;

import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.event.MtopListener;

/**
 * Told when a response is put into the api cache.
 */
public interface CacheListener extends MtopListener {

	void onCached(String fullKey, MtopResponse response);
}
