/*
 * Keeps up to ten recently chosen POIs in memory and stores them as one serialized LinkedList in a
 * file under the app's external files directory, or the internal one when the external one is
 * null. The list holds the oldest entry first, and getHistory hands out a copy with the newest
 * first. The constructor loads the file once, and the file is written only when saveAsync runs.
 * That write runs on an AsyncTask that locks the same monitor as add, clear and getHistory.
 */
package com.alibaba.aliwork.alipng.search.data;

import android.content.Context;
import android.os.AsyncTask;

import com.taobao.aliglmap.mapcore.POIInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class SearchHistoryStore {

	/**
	 * Null when loading failed or no file exists; each method checks for this, and add recreates
	 * the list.
	 */
	LinkedList<POIInfo> history = new LinkedList<POIInfo>();

	private String storagePath;

	public SearchHistoryStore(Context context) {
		File filesDir = context.getExternalFilesDir(null);
		if (filesDir == null) {
			filesDir = context.getFilesDir();
		}
		if (filesDir != null) {
			storagePath = filesDir.getAbsolutePath();
		}
		history = loadHistory();
	}

	public ArrayList<POIInfo> getHistory() {
		synchronized (this) {
			ArrayList<POIInfo> li = new ArrayList<POIInfo>();
			if (history !=null ){
				Object[] content = history.toArray();
				// Walking from the tail puts the newest entry first, so the last POI added lands
				// at index 0.
				for(int i=history.size()-1; i>=0; i--){
					li.add(history.get(i));
				}
			}
			return li;
		}
	}

	public void add(POIInfo info) {
		synchronized (this) {
			if (history == null) {
				history = new LinkedList<POIInfo>();
			}
			// Removing an equal entry first moves a re-added POI to the end without duplicating
			// it. Past ten entries the head, which is the oldest, is dropped; adding an eleventh
			// distinct POI leaves ten and removes the first one.
			history.remove(info);
			history.add(info);
			if (history.size() > 10)
				history.remove();
		}
	}

	/**
	 * Only the in-memory list is cleared; the file keeps the old entries until saveAsync writes
	 * the empty list.
	 */
	public void clear() {
		synchronized (this) {
			if (history != null) {
				history.clear();
			}
		}
	}


	class SaveHistoryTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			synchronized (SearchHistoryStore.this) {
				saveHistory();
				return null;
			}
		}
	}

	public void saveAsync() {
		new SaveHistoryTask().execute();
	}

	@SuppressWarnings("unchecked")
	private LinkedList<POIInfo> loadHistory() {
		LinkedList<POIInfo> history = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(new File(storagePath, "aliglmap_history"));
			// Only the history's own classes are read, so a replaced file can't make other objects.
			ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!desc.getName().equals(LinkedList.class.getName()) && !desc.getName().equals(POIInfo.class.getName())) {
						throw new InvalidClassException(desc.getName(), "not search history");
					}
					return super.resolveClass(desc);
				}
			};
			// Any failure, including a missing file or a rejected class, is caught below and makes
			// the result null.
			history = (LinkedList<POIInfo>) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			history = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return history;
	}

	private void saveHistory() {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(new File(storagePath, "aliglmap_history"));
			oos = new ObjectOutputStream(fos);
			oos.writeObject(history);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
