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
		 // Until StorageHelper.init has run, nothing is stored, not even in memory, so
		 // getSessionId keeps its previous value.
		 if(path!= null){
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
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(sSessionId);
		} catch (Exception e) {
			e.printStackTrace();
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
		// A missing or unreadable file leaves the current session id unchanged, which is null if
		// nothing was loaded or stored.
		if(file.exists()){
		ObjectInputStream iis;
		try {
			iis = new ObjectInputStream(new FileInputStream(file));
		
			val=(String) iis.readObject();
			sSessionId=val;
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		 }
	}
}
