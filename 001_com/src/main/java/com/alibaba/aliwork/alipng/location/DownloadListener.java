/*
 * Receives HttpFileRetriever callbacks for a DataUpdater download. It forwards progress to the
 * current notifier and, on completion, extracts the zip into the data dir before reporting success
 * or failure.
 */
package com.alibaba.aliwork.alipng.location;

import com.taobao.aliglmap.util.DataUnzip;
import com.taobao.mteam.localoc.connector.HttpFileRetriever.RetrieveProgressIndicator;

class DownloadListener implements RetrieveProgressIndicator {

	final DataUpdater updater;

	DownloadListener(DataUpdater updater) {

		this.updater = updater;
	}

	@Override
	public void indicateRetrieveProgress(long curLen, long totalLen) {

		if (updater.notifier != null) {
			updater.notifier.onProgress(curLen, totalLen);
		}

	}

	@Override
	public void retrieveResult(String fileFullPath, boolean isSuccess) {

		boolean ret = false;
		if (isSuccess) {
			// A downloaded file that is not a zip is reported as failure; a failed extraction
			// clears the data dir's entries.
			if (updater.isZipFile(fileFullPath)) {
				String dataDir = DataUpdater.getDataDir(updater.context);
				ret = DataUnzip.unZip(fileFullPath, dataDir);
				if (!ret) {
					updater.deleteRecursively(dataDir);
				}
			} else {
				ret = false;
			}
		} else {
			updater.deleteRecursively(fileFullPath);
			ret = false;
		}
		if (updater.notifier != null) {
			updater.notifier.onFinished(ret);
		}
		// busy is cleared only after the notifier has heard the result, so a new update cannot
		// start before then.
		updater.busy.set(false);
	}
}
