/*
 * Static helpers: logging under one tag, reading the package's meta-data and target SDK, and
 * finding expansion files by the platform's naming rule. A failed package lookup becomes null,
 * zero or an empty bundle instead of an exception, so callers check those values rather than
 * catch.
 */
package com.selrarix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Util {
	private static final String TAG = "selrarix";

	/**
	 * Returns the files that are not null, or null when none is left.
	 */
	public static File[] removeNulls(File[] files) {
		ArrayList<File> list = new ArrayList<File>();
		if (files != null) {
			for (File file : files) {
				if (file != null)
					list.add(file);
			}
		}
		// An empty result becomes null, not an empty array. {a, null} gives {a}, while {null} or a
		// null input gives null, so callers must check for null.
		return list.isEmpty() ? null : list.toArray(new File[list.size()]);
	}

	public static int getTargetSDKVersion(Context ctx) {
		return ctx.getApplicationInfo().targetSdkVersion;
	}

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * The application's meta-data from the manifest; empty when it has none.
	 */
	public static Bundle getMetaData(Context ctx) {
		try {
			Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData != null ? metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	/**
	 * Path of the expansion file "<obb dir>/<tag>.<versionCode>.<package>.obb", or null when it
	 * does not exist or shared storage is missing.
	 */
	public static String getOBBFile(Context ctx, String tag) {
		File obbDir = ctx.getObbDir();
		if (obbDir == null)
			return null;
		try {
			int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
			// For tag "main", version code 1 and package com.selrarix, this is
			// "main.1.com.selrarix.obb" inside the obb dir.
			File file = new File(obbDir, tag + "." + versionCode + "." + ctx.getPackageName() + ".obb");
			return file.exists() ? file.getPath() : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Length in bytes of the expansion file, 0 when it does not exist.
	 */
	public static int getOBBSize(String tag, Context ctx) {
		String filename = getOBBFile(ctx, tag);
		return filename != null ? (int) new File(filename).length() : 0;
	}
}
