/*
 * Keeps app settings in the private "Settings_Pref" preferences: a list of private video URIs
 * stored as a JSON array string, plus sort type, sort order, list style and a PIN. Each setter
 * writes through apply, so the new value is visible in memory at once while the disk write happens
 * in the background. removePrivateVideo reads the list, drops one entry and rewrites the list
 * through savePrivateVideos.
 */
package app.video;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class PrivateVideoPrefs {
	/**
	 * Returns a new list on each call. A missing key gives an empty list, and JSON that fails to
	 * parse is logged and also gives an empty list.
	 */
	public static ArrayList<String> getPrivateVideos(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", Context.MODE_PRIVATE);
		String privateVideosJson = prefs.getString("KEY_PRIVATE_VIDEO_LIST", null);
		ArrayList<String> privateVideos = new ArrayList<>();

		if (privateVideosJson != null) {
			try {
				JSONArray jsonArray = new JSONArray(privateVideosJson);
				for (int i=0;i<jsonArray.length();i++) privateVideos.add(jsonArray.optString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return privateVideos;
	}

	/**
	 * Appends without checking for duplicates, so adding the same URI twice stores it twice.
	 */
	public static void addPrivateVideo(Context context, String videoUri) {
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String privateVideosJson = prefs.getString("KEY_PRIVATE_VIDEO_LIST", null);
		JSONArray jsonArray = new JSONArray();

		if (privateVideosJson != null) {
			try {
				jsonArray = new JSONArray(privateVideosJson);
				jsonArray.put(videoUri);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else jsonArray.put(videoUri);

		editor.putString("KEY_PRIVATE_VIDEO_LIST", jsonArray.toString());
		editor.apply();
	}

	public static void setSortType(Context context, int sortType)
	{
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("KEY_SORT_TYPE", sortType);
		editor.apply();
	}
	public static void setSortOrder(Context context, int sortOrder)
	{
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("KEY_SORT_ORDER", sortOrder);
		editor.apply();
	}

	public static void setListStyle(Context context, int listStyle)
	{
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("KEY_LIST_STYLE", listStyle);
		editor.apply();
	}

	public static int getSortOrder(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", context.MODE_PRIVATE);
		// Defaults when unset: sort order is 0, while sort type and list style are 1.
		return prefs.getInt("KEY_SORT_ORDER",0);
	}
	public static int getSortType(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", context.MODE_PRIVATE);
		return prefs.getInt("KEY_SORT_TYPE",1);
	}

	public static int getListStyle(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", context.MODE_PRIVATE);
		return prefs.getInt("KEY_LIST_STYLE",1);
	}

	public static String getPin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", Context.MODE_PRIVATE);
		// Null when no PIN has been set.
		return prefs.getString("KEY_PRIVATE_PIN", null);
	}

	public static void setPin(Context context, String pin) {
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("KEY_PRIVATE_PIN",pin);
		editor.apply();
	}

	public static void removePrivateVideo(Context context, String videoUri) {
		ArrayList<String> privateVideos = getPrivateVideos(context);
		// ArrayList.remove(Object) drops only the first equal entry. A URI that is not in the list
		// leaves it unchanged, but the store is still rewritten.
		privateVideos.remove(videoUri);
		savePrivateVideos(context, privateVideos);
	}

	public static void savePrivateVideos(Context context, ArrayList<String> privateVideos) {
		SharedPreferences prefs = context.getSharedPreferences("Settings_Pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < privateVideos.size(); i++) {
			jsonArray.put(privateVideos.get(i));
		}

		// An empty list stores null, which removes the key, so getPrivateVideos then takes its
		// missing-key path and returns an empty list.
		editor.putString("KEY_PRIVATE_VIDEO_LIST", privateVideos.isEmpty() ? null : jsonArray.toString());
		editor.apply();
	}

}
