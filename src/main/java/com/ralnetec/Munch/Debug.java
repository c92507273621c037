/*
 * Builds a bug-report email intent that carries a save slot's files as attachments, with device
 * details and caller notes in the body. It launches the intent through the current Activity only
 * when that Activity reports the intent as supported.
 */
package com.ralnetec.Munch;

import android.content.Intent;
import android.net.Uri;

import com.selrarix.Activity;

import java.io.File;
import java.util.ArrayList;

public class Debug
{
	/**
	 * notes is appended at the end of the body; gameSavePath is a subfolder of fileDir that holds
	 * the slot files.
	 */
	public static void EmailSaveSlot(String notes, String fileDir, String gameSavePath)
	{
		Activity act = Activity.Get();

		// ACTION_SEND_MULTIPLE is needed because EXTRA_STREAM below carries a list of URIs rather
		// than one.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"bugreport@games.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\"Ralnetec: Munch's Oddysee\" Bug Report: Save Game Attached");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Bug details:\n\n"
														+ "Device info:\n\n"
														+ android.os.Build.DEVICE + " / " + android.os.Build.MODEL + " (" + android.os.Build.MANUFACTURER + ")\n"
														+ "Android " + android.os.Build.VERSION.RELEASE + "\n"
														+ "\n"
														+ "App version: " + act.getAppVersionName() + " - " + android.os.Build.CPU_ABI + "\n"
														+ "\n"
														+ notes
														);

		ArrayList<Uri> files = new ArrayList<Uri>();
		{
			String[] saveFiles = { "save00.sav", "thumbnail.dat", "wfa.dat" } ;

			// The three slot files are added without an existence check, so the list always starts
			// with them, e.g. fileDir/gameSavePath/save00.sav.
			for ( String item : saveFiles )
			{
				File file = new File(fileDir + "/" + gameSavePath + "/" + item);
				Uri uri = Uri.fromFile(file);
				files.add(uri);
			}
		}
		{
			File file = new File(fileDir + "/settings.dat");
			// settings.dat sits directly in fileDir rather than the slot folder, and is attached
			// only if present, giving three or four attachments.
			if ( file.exists() )
			{
				Uri uri = Uri.fromFile(file);
				files.add(uri);
			}
		}
		emailIntent.putExtra(Intent.EXTRA_STREAM, files);

		// When isIntentSupported rejects the intent, the method returns without launching anything
		// or reporting an error.
		if ( act.isIntentSupported( emailIntent ) )
			act.startActivity(emailIntent);
	}
}
