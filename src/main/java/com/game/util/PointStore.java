/*
 * Stores a point string for each login in a Preferences store named after that login, and loads it
 * back as "0" when nothing is stored.
 */
package com.game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class PointStore {
	public static void savePoint(String login,String point){
		Preferences pref = Gdx.app.getPreferences(login);
		if(pref != null){
			pref.putString("login", login);
			pref.putString("point", point);
			// Without flush the values are not written out.
			pref.flush();
		}
	}
	public static String loadPoint(String login){
		Preferences pref = Gdx.app.getPreferences(login);
		if(pref != null){
			return pref.getString("point", "0");
		}
		return "0";
	}
}
