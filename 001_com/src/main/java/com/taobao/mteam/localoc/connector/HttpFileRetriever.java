/*
 * Downloads a URL into a local file on a background AsyncTask, reporting progress and a final
 * success flag through the caller's RetrieveProgressIndicator. retrieveFile packs url and file
 * into a RetrieveParam, and doInBackground runs doRetrieveFile with an inner indicator that turns
 * each progress report into publishProgress. The caller's indicateRetrieveProgress therefore runs
 * through onProgressUpdate, while retrieveResult is forwarded straight from the worker thread.
 * doRetrieveFile sends an HTTP/1.1 GET, requires status 200 and streams the body in 1024-byte
 * chunks.
 */
package com.taobao.mteam.localoc.connector;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpFileRetriever {
	
	public void retrieveFile(String url, File file, final RetrieveProgressIndicator indicator) {
		new AsyncTask<RetrieveParam, Long, Void>(){
			@Override
			protected Void doInBackground(RetrieveParam... params) {
				doRetrieveFile(params[0].url, params[0].file, new RetrieveProgressIndicator() {
					public void indicateRetrieveProgress(long retrived,long total) {
						// Both values travel as one Long array, read back in onProgressUpdate as
						// values[0] for bytes so far and values[1] for the total.
						publishProgress(retrived,total);
					}
					public void retrieveResult(String path,boolean result) {
						// The final result skips publishProgress, so the caller receives it on the
						// background thread.
						indicator.retrieveResult(path, result);
					}
				});
				return null;
			}
			@Override
			protected void onProgressUpdate(
					Long... values) {
				super.onProgressUpdate(values);
				indicator.indicateRetrieveProgress(values[0], values[1]);
			}
			
		}.execute(new RetrieveParam(url, file),null);
	}
	
	static class RetrieveParam{
		String url;
		File file;
		RetrieveParam(String url,File file) {
			this.url = url;
			this.file = file;
		}
	}
	
	/**
	 * Reports retrieveResult(path, false) for a URL HttpGet rejects, a non-200 status or a failed
	 * request, and reports true once the whole body has been written.
	 */
	final void doRetrieveFile(String url, File file, RetrieveProgressIndicator indicator) {
		InputStream is = null;
		FileOutputStream os = null;

        HttpParams params = new BasicHttpParams();
        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        HttpClient httpClient = new DefaultHttpClient(params);
        HttpGet httpGet = null;
		try {
			// HttpGet throws IllegalArgumentException for a URL it cannot parse; nothing is sent
			// in that case.
			httpGet = new HttpGet(url);
		} catch (IllegalArgumentException e) {
			indicator.retrieveResult(file.getAbsolutePath(), false);
			return;
		}
        HttpEntity entity;
        long contentLength;
        try{		
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != 200) {
            	httpClient.getConnectionManager().shutdown();
            	indicator.retrieveResult(file.getAbsolutePath(), false);
    			return;
            }
            entity = response.getEntity();
            // The length can be -1 when the server sends none, and it is passed unchanged as the
            // total in every progress report.
            contentLength = entity.getContentLength();
            if (entity == null) {
            	indicator.retrieveResult(file.getAbsolutePath(), false);
            	return;
            }
        } catch (Exception e) {
        	httpGet.abort();
        	indicator.retrieveResult(file.getAbsolutePath(), false);
        	return;
        }
        try {
            try {
            	byte[] buffer=new byte[1024];
            	long retrived = 0;
            	os = new FileOutputStream(file);
                is = entity.getContent();
                int n = 0;
                while (true) {
                	n = is.read(buffer);
                	// read returns -1 at end of stream; the n <= 0 test also stops on a zero-byte
                	// read.
                	if (n <= 0) {
                		break;
                	}
            		os.write(buffer, 0, n);
            		retrived += n;
                	// For a 3000-byte body this reports 1024, 2048 and then 3000, each with the
                	// same total.
                	indicator.indicateRetrieveProgress(retrived, contentLength);
                }
                indicator.retrieveResult(file.getAbsolutePath(), true);
                return;
            } finally {
                if (is != null) {
                	is.close();
                }
                if (os != null) {
                	os.close();
                }
                // consumeContent runs after both streams are closed, releasing the entity's
                // connection.
                entity.consumeContent();
            }
        } catch (Exception e) {
        	// A read, write or close failure aborts the request and falls through to the failure
        	// report below.
        	httpGet.abort();
        }
        
        indicator.retrieveResult(file.getAbsolutePath(), false);
	}
	
	public interface RetrieveProgressIndicator {
		void indicateRetrieveProgress(long retrived,long total);
		void retrieveResult(String path,boolean result);
	}
	
}
