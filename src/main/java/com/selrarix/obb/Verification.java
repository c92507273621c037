/*
 * Checks the downloaded main and patch expansion files against CRC32 values read from the app
 * manifest and deletes any file whose CRC differs, while a progress dialog shows the kilobytes
 * checked. onPreExecute builds the dialog and a 100 ms timer. doInBackground verifies main, then
 * patch, through native CRC code. onPostExecute stops the timer, closes the dialog and calls the
 * completion handler.
 */
package com.selrarix.obb;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.selrarix.R;
import com.selrarix.Util;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class Verification extends AsyncTask<String,Integer,String>{
	private static final int KB_DIV = 1024;

	public interface CompletionHandler {
		abstract void obbVerificationDone();
	};
	private Context mContext;
	private ProgressDialog mProgress;
	private Timer mProgressUpdate;
	/**
	 * Bytes already fully checked before the current file: 0 while main is checked, main's size
	 * while patch is checked.
	 */
	private int mBaseProgress;
	private CompletionHandler mCompletion;
	
	public Verification(Context context, CompletionHandler completion){
		mContext = context;
		mCompletion = completion;
	}
	
	private int getOBBSize(String tag){
		return Util.getOBBSize(tag, mContext);
	}

	private boolean hasOBB(String tag){
		return getOBBSize(tag) > 0;
	}
	
	private static native int getFileCRC(String filename);
	private static native int getFileCRCProgress();
	
	@Override
	protected String doInBackground(String... params) {
		verify("main");
		// Set between the two files so the timer's sum carries on from the end of main instead of
		// starting again at zero.
		mBaseProgress = getOBBSize("main");
		verify("patch");
		return null;
	}

	private void verify(String tag){
		if(hasOBB(tag)){
			String filename = Util.getOBBFile(mContext, tag);
			
			if(filename != null){
				File file = new File(filename);

				// Read crc from manifest
				int crc32 = Util.getMetaData(mContext).getInt("com.selrarix." + tag + "obbcrc");
				int crc32OBB = getFileCRC(filename); 
				
				// A mismatched file is deleted and not reported; the completion handler receives
				// no result.
				if(crc32 != crc32OBB){
					file.delete();
				}
			}
		}		
	}		
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		
		mProgress = new ProgressDialog(mContext); 
		
		mProgress.setIndeterminate(false);
		mProgress.setCancelable(false);
		
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);		
		mProgress.setTitle(R.string.text_verifying_download);
		setProgressNumberFormat();
		// Each size is rounded down to whole kB separately; for example, 1,500,000 bytes gives
		// 1464.
		mProgress.setMax((getOBBSize("main") / KB_DIV) + 
				(getOBBSize("patch") / KB_DIV));
		mProgress.show();
		
		// Timer to update progress in separate threads
		mBaseProgress = 0;
		mProgressUpdate = new Timer();
		mProgressUpdate.scheduleAtFixedRate(
			new TimerTask(){
				@Override
				public void run() {
					// Adds the current file's native CRC progress to mBaseProgress, both converted
					// to kB.
					mProgress.setProgress((mBaseProgress / KB_DIV) + 
										  (getFileCRCProgress() / KB_DIV));
				}
			}, 100, 100); // 100 ms			
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setProgressNumberFormat(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// The format shows current and maximum values, such as 732/1464 kB; older versions
			// keep the default format.
			mProgress.setProgressNumberFormat("%1d/%2d kB");
		}
	}
	
	@Override
	protected void onPostExecute(String str){
		super.onPostExecute(str);
		mProgressUpdate.cancel();
		mProgress.dismiss();
		mCompletion.obbVerificationDone();
	}	
	
}
