/*
 * Looks up Android resource IDs by name at run time in the app's own package, either by reflection
 * on the generated R class or through Resources.getIdentifier. On failure the two paths differ:
 * getIdByName returns 0, while getResourceId and each wrapper built on it throw a
 * RuntimeException.
 */
package com.alibaba.securitysdk.common;

import android.content.Context;
import android.content.res.Resources;

public class SDKResource {
	/**
	 * Finds the nested R class whose name after '$' equals className, e.g. "layout" for R$layout,
	 * then reads its static int field called name. Returns 0 when no class matches or a caught
	 * exception occurs.
	 */
	public static int getIdByName(Context context, String className, String name) {
		int id =0;
		String packageName = context.getPackageName();
		Class r = null;
		try {
			Class[] classes = Class.forName(packageName + ".R").getClasses();
			for (int i=0; i<classes.length; i++) {
				String cName = classes[i].getName();
				String[] rd = cName.split("\\$");
				if (rd[1].equals(className)) { 
					r = classes[i]; 
					break; 
				} 
			}
			if (r != null)
				id = r.getField(name).getInt(r);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	    return id;
	}
	
	public static int getResourceId(Context context,ResType type, String name){
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		// type.toString() yields the enum constant name, which matches resource type names such as
		// "drawable".
		int id = resources.getIdentifier(name, type.toString(), packageName);
		// getIdentifier returns 0 when no resource matches.
		if(id <=0){
			throw new RuntimeException("获取资源ID失败:(packageName="+packageName+" type="+type+" name="+name);
		}
		return id;
	}

	public static int getId(Context context,String idName){
		return getResourceId(context,ResType.id, idName);
	}

	public static int getLayout(Context context,String layoutName){
		return getResourceId(context,ResType.layout, layoutName);
	}

	public static int getString(Context context,String stringName){
		return getResourceId(context,ResType.string, stringName);
	}
	
	public static int getDrawable(Context context,String drawName){
		return getResourceId(context,ResType.drawable, drawName);
	}
	
	/**
	 * Returns the resolved color value itself, not its resource ID.
	 */
	public static int getColorValue(Context context,String color){
		return context.getResources().getColor(getResourceId(context,ResType.color, color));
	}

	public static int getRaw(Context context,String rawName) {
		return getResourceId(context, ResType.raw, rawName);
	}

	public enum ResType {	
		layout,
		drawable,
		string,
		id,
		style,
		color,
		dimen,
		raw;
 	}
}
