/*
 * Downloads map tiles in the background. submit puts keys on an unbounded queue. A worker thread
 * started by startWorker takes keys one at a time and hands each to a fixed pool, where a task
 * fetches the tile over HTTP and gives the bytes, or null, to the listener. stopWorker clears the
 * worker reference and interrupts it, which ends the loop and shuts the pool down. startWorker
 * must run before anything is taken from the queue.
 */
package com.alibaba.work.android.widget.tile;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class TileLoader extends Thread {

	private LinkedBlockingQueue<TileKey> queue;
	private ExecutorService pool;
	/**
	 * The loop runs only while the executing thread is this reference; volatile makes stopWorker's
	 * null visible to the loop.
	 */
	private volatile Thread worker;

	private TileDownloadListener listener;

	private Context context;

	public TileLoader(Context context, TileDownloadListener listener) {
		this.queue = new LinkedBlockingQueue<>();
		// One pool thread per available processor bounds how many downloads run at once.
		this.pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		this.context = context;
		this.listener = listener;
	}

	public void startWorker() {
		// This object is used only as the Runnable of a separate thread, so run executes on that
		// thread.
		worker = new Thread(this);
		worker.start();
	}

	/**
	 * Ends the loop. Its thread then shuts the pool down, so downloads already handed to the pool
	 * still finish; tiles still queued are dropped.
	 */
	public void stopWorker() {
		// The reference is copied before it is cleared, so the loop sees null when the interrupt
		// wakes it.
		Thread thread = worker;
		worker = null;
		thread.interrupt();
	}

	public void submit(TileKey tile) {
		try {
			// The queue is unbounded, so put returns at once unless the calling thread is
			// interrupted.
			this.queue.put(tile);

		} catch (InterruptedException e) {
			Log.e("load", "add tile" + tile.toString() + " failed");
		}
	}

	@Override
	public void run() {

		Thread thread = Thread.currentThread();

		while (thread == worker) {

			try {
				// take blocks until a key arrives. An interrupt throws out of it, and the loop
				// then rechecks worker and exits.
				TileKey tile = this.queue.take();

				pool.execute(new TileTask(tile));
			} catch (InterruptedException e) {
				Log.i("load", "stop");
			}
		}
		// Tasks already in the pool still run; new ones are refused after this.
		pool.shutdown();
	}

	private class TileTask implements Runnable {

		private TileKey tile;

		public TileTask(TileKey tile) {
			this.tile = tile;
		}

		@Override
		public void run() {

			if (shouldLoad(tile)) {
				byte[] data = download(tile);
				// Runs on a pool thread, so the listener is called off the UI thread and gets null
				// on any failure.
				listener.onDownloaded(tile, data);
			}
		}

		private boolean shouldLoad(TileKey tile) {
			// every tile is downloaded
			return true;
		}

		private byte[] download(TileKey tile) {
			byte[] data = null;
			String tileUrl = TileUtils.buildTileUrl(tile);
			HttpURLConnection connection = null;
			InputStream stream = null;
			try {
				URL url = new URL(tileUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				connection.setInstanceFollowRedirects(true);
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// The buffer is sized from the Content-Length header. A missing length (-1)
					// makes the array allocation throw, which the generic catch turns into a null
					// result.
					int length = connection.getContentLength();
					stream = connection.getInputStream();
					BufferedInputStream bufferedStream = new BufferedInputStream(stream, 4096);
					byte[] tempData = new byte[length];
					int offset = 0;
					int readBytes;

					// Reads until the buffer is full or the stream ends; the buffer only holds the
					// declared length.
					while (offset < length
							&& (readBytes = bufferedStream.read(tempData, offset, tempData.length - offset)) != -1) {
						offset += readBytes;
					}

					bufferedStream.close();
					stream.close();
					// A short read, where the body ended before the declared length, is logged and
					// returns null.
					if (offset == length) {
						return tempData;
					} else {
						Log.e("loadingrunnable", "invalide offset " + connection.getResponseMessage() + " " + connection.getResponseCode());
					}
				} else {
					Log.e("loadingrunalbe", "cannot load tile" + tile.toString());
				}
			} catch (MalformedURLException ex) {
				Log.e("loadrunable", "url format error when load " + tileUrl);
			} catch (IOException e) {
				Log.e("loadrunable", "loading i/o error when load " + tileUrl);
			} catch (Exception e) {
				Log.e("loadrunable", "loading error when load " + tileUrl);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						Log.e("loadrunable", "close error when load " + tileUrl);
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}

			// data is never assigned, so every path that does not return tempData returns null.
			return data;
		}
	}
}
