/*
 * Keeps one Base64-encoded save blob in a Whispersync developer string named by filename and hands
 * the decoded bytes to readback. Both the constructor and update try to bind to the Whispersync
 * client. Until that works, payload stays null and update keeps retrying. After that, update polls
 * notifyRuntime until it delivers a value once. The cloud-data listener settles conflicts before
 * delivering fresh data, and write encodes bytes into the same string.
 */
package com.selrarix.cloud;

import android.util.Base64;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.ags.api.whispersync.WhispersyncClient;
import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;
import com.selrarix.Cloud;

public class Amazon extends Cloud {	
	private boolean runtimeNotified = false;
	private GameDataMap saveFile = null;
	private SyncableDeveloperString payload = null;
	private String filename;
	
	/**
	 * Returns true only when the string holds a value, so a missing save is not counted as
	 * delivered.
	 */
	private boolean notifyRuntime(){
		boolean result = false;
		String payloadValue = payload.getValue();
		if(payloadValue != null){
			byte[] data = Base64.decode(payloadValue, Base64.DEFAULT); 
			readback(data);
			result = true;
		}
		return result;
	}	
		
	public Amazon(String filename){
		this.filename = filename;
		updateAvailability();
	}
	
	/**
	 * Does nothing while getWhispersyncClient returns null, which leaves payload null so that
	 * update calls this again.
	 */
	private void updateAvailability(){
		WhispersyncClient wc = AmazonGamesClient.getWhispersyncClient();
		if(wc != null) {
			saveFile = wc.getGameData();
			payload = saveFile.getDeveloperString(filename);
			wc.synchronize();
			wc.setWhispersyncEventListener(new WhispersyncEventListener(){
				@Override public void onNewCloudData() { 
					handlePotentialGameDataConflicts();
					notifyRuntime();
				}
				@Override public void onDataUploadedToCloud() { 
					handlePotentialGameDataConflicts();
				}
			});
		}		
	}
	
	/**
	 * Settles a conflict by storing back whatever getValue returns and then marking it resolved.
	 */
	private void handlePotentialGameDataConflicts(){
        if( payload.inConflict() ){		
			payload.setValue( payload.getValue() );
			payload.markAsResolved();
		}
	}
		
	@Override
	public boolean isAvailable() {
		return (AmazonGamesClient.getWhispersyncClient() != null);
	}
	
	@Override
	public void update(){
		if(payload == null){
			updateAvailability();
		}else{
			// The short-circuit means that once one delivery has succeeded, notifyRuntime is no
			// longer called from here; later data arrives only through onNewCloudData.
			runtimeNotified = runtimeNotified || notifyRuntime();
		}
	}
	
	/**
	 * Needs payload to have been set by a successful updateAvailability.
	 */
	@Override
	public void write( byte[] data ){
		String payloadValue = Base64.encodeToString(data, Base64.DEFAULT);
		payload.setValue(payloadValue);
	}
}
