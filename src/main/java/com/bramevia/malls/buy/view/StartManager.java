/*
 * Provides static helpers over one private SharedPreferences file named Start.START_INFO. They
 * store cached strings and a boolean state that is kept inverted.
 */
package com.bramevia.malls.buy.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class StartManager {
	public static void setStartCache(Context context, String key,String value){
		// A null or empty value is skipped, so it never clears an entry and any earlier value
		// stays.
		if(!TextUtils.isEmpty(value)){
			SharedPreferences shareUser = context.getSharedPreferences(
					Start.START_INFO, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shareUser.edit();
			editor.putString(key, value);
			// commit writes to disk before returning, so a read right after sees the value.
			editor.commit();
		}
	}
	
	public static String getStartCache(Context context, String key){
		SharedPreferences shareUser = context.getSharedPreferences(Start.START_INFO,
				Context.MODE_PRIVATE);
		// A key that was never stored reads as an empty string.
		return shareUser.getString(key, "");
	}
	
	public static void setFirstState(Context context, String key,boolean state){
		SharedPreferences shareShCount = context.getSharedPreferences(Start.START_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editors = shareShCount.edit();
		// The flag is stored inverted: setFirstState(ctx, key, true) writes false and
		// getFirstState inverts it back to true.
		editors.putBoolean(key, !state);
		editors.commit();
	}
	
	public static boolean getFirstState(Context context, String key){
		SharedPreferences shareUser = context.getSharedPreferences(Start.START_INFO,
				Context.MODE_PRIVATE);
		// An unset key reads false and is returned as true, so the state is true until
		// setFirstState stores false.
		return !shareUser.getBoolean(key,false);
	}
}
