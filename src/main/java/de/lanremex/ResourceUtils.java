/*
 * Resolves string resources by id, returning null for ids of zero or below. Resources come from
 * the foreground activity for non-debuggable builds and from the application otherwise.
 */
package de.lanremex;

import android.content.res.Resources;

public final class ResourceUtils {

	public static String getString2(int id){
		
		if(id <= 0){
			return null;
		} else {
			return getResources2().getString(id);
		}
	}
	
	public static String getFormattedString(int resId, Object... format){
		
		if(resId <= 0){
			return null;
		}
		return getResources2().getString(resId, format);
	}
	
	public static Resources getResources2(){
		
		if(!BaseApplication.isDebuggable()){
			return BaseApplication.getForegroundActivity().getResources();
		} else {
			return AppHelper.getApplication().getResources();
		}
	}
}
