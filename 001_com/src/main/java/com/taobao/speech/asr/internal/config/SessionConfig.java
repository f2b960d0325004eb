/*
 * Holds one session id in a static field and saves it as a serialized String in a file under
 * StorageHelper.path. load reads that file back into memory. Both store and load do nothing until
 * StorageHelper.path is set. All methods are synchronized on the class, so storing, reading and
 * loading never interleave.
 */
package com.taobao.speech.asr.internal.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SessionConfig {
	private static String sSessionId;
	public synchronized static void storeSessionId(String sessionId)
	{
		String path=StorageHelper.path;
		 if(path!= null){
		// The id is kept in memory only when a path exists, so storing before init drops it.
		sSessionId=sessionId;
		path+="mrecognizer_sessionid";
		File file=new File(path);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
		}
		}
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(sSessionId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing oos also closes fos, so fos is closed directly only when oos was never
				// built.
				if (oos != null) oos.close(); else if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		 }
	}
	
	public synchronized static String getSessionId()
	{
		return sSessionId;
	}
	public synchronized static void load()
	{
		String val="";
		String path=StorageHelper.path;
		 if(path!= null){
		path+="mrecognizer_sessionid";
		File file=new File(path);
		if(file.exists()){
		ObjectInputStream iis;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			iis = new ObjectInputStream(fis);
		
			val=(String) iis.readObject();
			// On any read or cast failure, sSessionId keeps its previous value.
			sSessionId=val;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		}
		 }
	}
}
