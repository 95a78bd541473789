/*
 * Wraps one SharedPreferences file with typed reads and chained writes. putValue and putStringSet
 * lazily create a single editor that is kept and reused across calls, so writes pile up until
 * applyEdits or commitEdits is called, and neither call clears the editor. getValue and putValue
 * pick the SharedPreferences method from the runtime type of the value they are given.
 */
package com.heytap.msp.sdk.base.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.msp.sdk.base.common.log.MspLog;

import java.util.Map;
import java.util.Set;

/**
 * @description 作为 SharedPreferences 缓存数据的帮助类
 */
public class PrefsHelper {
	private static final String TAG = "SharedPreferencesHelper";
	/**
	 * Stays null until the first put, so applying or committing before any put does nothing.
	 */
	private SharedPreferences.Editor editor = null;
	private SharedPreferences sp;

	public PrefsHelper(Context context, String key, int mode) {
		sp = context.getApplicationContext().getSharedPreferences(key, mode);
	}

	public void applyEdits() {
		if (editor != null) {
			editor.apply();
		}
	}

	@SuppressLint("ApplySharedPref")
	public void commitEdits() {
		if (editor != null) {
			// commit writes synchronously and its boolean result is dropped; applyEdits writes in
			// the background instead.
			editor.commit();
		}
	}

	public Map<String, Object> getAll() {
		try {
			return (Map<String, Object>) sp.getAll();
		} catch (Exception e) {
			MspLog.c("SharedPreferencesHelper", e.getMessage());
		}
		// Null signals that reading the file failed.
		return null;
	}

	public Set<String> getStringSet(String key, Set<String> defValue) {
		return sp.getStringSet(key, defValue);
	}

	public <T> T getValue(String key, T defValue) {
		Object result = null;
		// The default decides the type: getValue("n", 0) reads an int, while a null default falls
		// through to getString and returns null.
		if ((defValue instanceof Boolean)) {
			result = Boolean.valueOf(sp.getBoolean(key, ((Boolean) defValue).booleanValue()));
		} else if ((defValue instanceof Float)) {
			result = Float.valueOf(sp.getFloat(key, ((Float) defValue).floatValue()));
		} else if ((defValue instanceof Integer)) {
			result = Integer.valueOf(sp.getInt(key, ((Integer) defValue).intValue()));
		} else if ((defValue instanceof Long)) {
			result = Long.valueOf(sp.getLong(key, ((Long) defValue).longValue()));
		} else if ((defValue instanceof Set)) {
			result = sp.getStringSet(key, (Set<String>) defValue);
		} else {
			result = sp.getString(key, (String) defValue);
		}
		return result != null ? (T) result : defValue;
	}

	@SuppressLint("CommitPrefEdits")
	public PrefsHelper putValue(String key, Object value) {
		if (editor == null) {
			editor = sp.edit();
		}
		if ((value instanceof Boolean)) {
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		} else if ((value instanceof Float)) {
			editor.putFloat(key, ((Float) value).floatValue());
		} else if ((value instanceof Integer)) {
			editor.putInt(key, ((Integer) value).intValue());
		} else if ((value instanceof Long)) {
			editor.putLong(key, ((Long) value).longValue());
		} else if ((value instanceof Set)) {
			editor.putStringSet(key, (Set<String>) value);
		} else {
			// Any other type, including null, is cast to String; a non-String object here throws
			// ClassCastException.
			editor.putString(key, (String) value);
		}
		return this;
	}

	@SuppressLint("CommitPrefEdits")
	public PrefsHelper putStringSet(String key, Set<String> value) {
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putStringSet(key, value);
		return this;
	}
}
