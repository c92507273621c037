/*
 * Finds paths on a removable storage volume, by a route chosen by API level. From KitKat on, it
 * asks the Activity for its external files and cache directories and takes the first one that
 * differs from the primary one. Before KitKat, it parses the output of the mount command once, at
 * class load, into extMntPoint and appends "/Android/data/<package>/<subdir>" to it. getRoot
 * strips that app path off again to get the volume root, and createAppDirs makes the pre-KitKat
 * directories that getFilesDir and getCacheDir check for.
 */
package com.selrarix;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.InputStream;

// Return external SD card path in a Java String
public class ExtSD {

	private static boolean IsKitKatPlus() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
	}

	/**
	 * Filled once when the class loads and always null on KitKat and later, so there
	 * getExtMountSubdir yields null and createAppDirs just returns true.
	 */
	private static String extMntPoint = getUsableMountPoint();
	
	@SuppressWarnings("deprecation")
	public static String getRoot(android.app.Activity act) {
		if (IsKitKatPlus()) {
			String extFilesDir = getKitKatPlusFilesDir(act);
			if (extFilesDir != null) {
				String subdir = getAppSubdir("files", act);
				// Cuts the app's own subpath off to get the volume root, e.g.
				// "/storage/sdcard1/Android/data/com.example.app/files" gives idx 16 and returns
				// "/storage/sdcard1"; a path that lacks the subpath or starts with it gives null.
				int idx=extFilesDir.indexOf(subdir);
				if (idx > 0)
					return extFilesDir.substring(0, idx);
			}
			return null;
		}
		return extMntPoint;
	}

	private static String getKitKatPlusNonBaseDir(File baseDir, File []extDirs) {
		extDirs = Util.removeNulls(extDirs);
		if (baseDir == null) { // no base directory: take the first external one
			return extDirs != null ? extDirs[0].getAbsolutePath() : null;
		}
		if (extDirs != null) {
			// Returns the first directory that is not the primary one, so [primary, card] gives
			// the card path and [primary] alone gives null.
			for (File extDir : extDirs) {
				if (extDir.equals(baseDir))
					continue;
				return extDir.getAbsolutePath();
			}
		}
		return null; // no external storage present or no external non-base path found
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static String getKitKatPlusFilesDir(android.app.Activity act) {
		File baseFilesDir = act.getExternalFilesDir(null);
		File [] extFilesDirs = act.getExternalFilesDirs(null);
		return getKitKatPlusNonBaseDir(baseFilesDir, extFilesDirs);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static String getKitKatPlusCacheDir(android.app.Activity act) {
		File baseCacheDir = act.getExternalCacheDir();
		File [] extCacheDirs = act.getExternalCacheDirs();
		return getKitKatPlusNonBaseDir(baseCacheDir, extCacheDirs);
	}

 	/**
 	 * Runs "mount" with stderr merged into stdout, reads all its output and scans the lines that
 	 * mention vfat or exfat; any exception on the way yields null.
 	 */
 	private static String getUsableMountPoint() {
		if (IsKitKatPlus())
			return null;

		String extStorage = null;
		File ext = Environment.getExternalStorageDirectory();
		if (ext != null)
			extStorage = ext.getAbsolutePath();
		else return null;

		try {
			ProcessBuilder b = new ProcessBuilder();
			b.command("mount");
			b.redirectErrorStream(true);
			java.lang.Process p = b.start();
			p.waitFor();
			InputStream in = p.getInputStream();
			String output = "";
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				output += new String(buffer, 0, count);
			}
			in.close();

			String [] lines = output.split("\n");
			String extSD = null;
			for (String line : lines) {
				if (-1 != line.indexOf("vfat") || -1 != line.indexOf("exfat")) {
					String [] tokens = line.split("\\s");
					if (tokens.length>=2) {
						// E.g. "/dev/block/vold/179:1 /mnt/sdcard2 vfat rw 0 0" splits on single
						// whitespace characters, and its second token is "/mnt/sdcard2"; the
						// primary storage path is skipped.
						String mountPoint = tokens[1]; // mount point is the second token
						if (mountPoint.equals(extStorage))
							continue;
						// Any other point that passes the prefix, exists, writable and StatFs
						// checks replaces the pick, so the last qualifying line wins.
						if ((extSD==null) || (!extSD.equals(mountPoint))) {
							if (mountPoint.startsWith("/mnt/asec"))
								continue;
							if (mountPoint.startsWith("/firmware"))
								continue;
							if (mountPoint.startsWith("/mnt/secure"))
								continue;
							if (mountPoint.startsWith("/data/mac"))
								continue;

							File mp = new File(mountPoint);
							if (mp.exists() && mp.canWrite()) {
								boolean usable = true;
								try {
									new StatFs(mountPoint);
								} catch (Exception e) {
									usable = false;
								}
								if (usable) {
									extSD = mountPoint;
								}
							}
						}
					}
				}
			}

			return extSD;
		} catch (Exception e) {
		}
		return null;
	}
	
	private static String getAppSubdir(String subdir, android.app.Activity act) {
		return "/Android/data/" + act.getPackageName() + "/" + subdir;
	}
	
	private static String getExtMountSubdir(String subdir, android.app.Activity act, boolean checkExistence) {
		if (extMntPoint != null) {
			String appBase = extMntPoint + getAppSubdir(subdir, act);
			
			if (!checkExistence)
				return appBase;
			
			File file = new File(appBase);
			if (file.exists() && file.isDirectory() && file.canWrite())
				return appBase;
		}
		return null;
	}
	
	public static String getFilesDir(android.app.Activity act, boolean checkExistence) {
		if (IsKitKatPlus()) {
			return getKitKatPlusFilesDir(act);
		} else {
			return getExtMountSubdir("files", act, checkExistence);
		}
	}
	public static String getFilesDir(android.app.Activity act) {
		return getFilesDir(act, true);
	}
	
	public static String getCacheDir(android.app.Activity act, boolean checkExistence) {
		if (IsKitKatPlus()) {
			return getKitKatPlusCacheDir(act);
		} else {
			return getExtMountSubdir("cache", act, checkExistence);
		}
	}
	public static String getCacheDir(android.app.Activity act) {
		return getCacheDir(act, true);
	}

	/**
	 * Passing false makes the getters return the path even when it is absent, so mkdirs can create
	 * it; returns false only if either directory is still missing afterward.
	 */
	public static boolean createAppDirs(android.app.Activity act) {
		if (extMntPoint != null) {
			File fileDir = new File(ExtSD.getFilesDir(act, false));
			File cacheDir = new File(ExtSD.getCacheDir(act, false));
			if (!fileDir.exists())
				fileDir.mkdirs();
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			if (!fileDir.exists() || !cacheDir.exists())
				return false;
		}
		return true;
	}

}
