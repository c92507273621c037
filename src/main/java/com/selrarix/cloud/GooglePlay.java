/*
 * Stores the save as a Google Play Games snapshot named filename, using the client owned by the
 * social GooglePlay singleton, which must already exist before any call here. update and write
 * each start an AsyncTask because getSnap blocks on await. Both open the snapshot through getSnap,
 * which also settles conflicts. readCloudSave passes bytes to readback only when the snapshot's
 * modification time differs from the last one seen. writeCloudSave overwrites the contents and
 * commits without metadata changes.
 */
package com.selrarix.cloud;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.selrarix.Activity;
import com.selrarix.Cloud;
import com.selrarix.Util;

import java.io.IOException;

public class GooglePlay extends Cloud {	
	private String filename;
	/**
	 * Upper bound on resolveConflict rounds that answer with yet another conflict.
	 */
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 8;
	/**
	 * Modification time of the last snapshot handed to readback; 0 means none yet, so the first
	 * read with a nonzero timestamp is delivered.
	 */
	long lastSaveTimestamp = 0;
	
	public GooglePlay(String filename){
		this.filename = filename;
		lastSaveTimestamp = 0;
	}
	
	private GoogleApiClient getGoogleApiClient(){
		return com.selrarix.social.GooglePlay.Get().getClient();
	}

	/**
	 * Blocks the calling thread. Opens the snapshot, creating it if it is absent, and returns it
	 * still open, or null on any failure; callers close a non-null result.
	 */
	private Snapshot getSnap(){	 
		Snapshot snapshot = null;
		Snapshots.OpenSnapshotResult open = Games.Snapshots.open(com.selrarix.social.GooglePlay.Get().getClient(), filename, true).await();	
		
        int status = open.getStatus().getStatusCode();
        if (status == GamesStatusCodes.STATUS_OK){
        	snapshot = open.getSnapshot();
        }else if( status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE ){
        	// No snapshot is returned for this status and nothing is logged
        }else if( status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT ){
            // There was a conflict.
            int cnt = 0;
            // Each round keeps the later-modified version: timestamps of 1000 against 2000 keep
            // snapshot2, and equal timestamps keep snapshot1. A fresh conflict counts as a retry,
            // while any other non-OK status ends the loop with snapshot still null.
            while(cnt < MAX_SNAPSHOT_RESOLVE_RETRIES ){
	            Snapshot snapshot1 = open.getSnapshot();
	            Snapshot snapshot2 = open.getConflictingSnapshot();
	            
	            long lastSnapshotPlayed = snapshot1.getMetadata().getLastModifiedTimestamp();
		    	long lastSnapshotSavedInCloud = snapshot2.getMetadata().getLastModifiedTimestamp();
	        	
		    	// Keep the most recently modified snapshot
		    	Snapshot newerSnapshot = snapshot1;
		    	if(lastSnapshotPlayed < lastSnapshotSavedInCloud){
		    		newerSnapshot = snapshot2;
		    	}
		    	
	        	open = Games.Snapshots.resolveConflict(getGoogleApiClient(), open.getConflictId(), newerSnapshot).await();
		        status = open.getStatus().getStatusCode();
		        if(status == GamesStatusCodes.STATUS_OK){
		            snapshot = open.getSnapshot();
		            break;
		        }else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
		        	cnt++;
		        else
		        	break;
            }
            // Reached only when all eight rounds ended in conflict; the toast goes through
            // Activity.Get().run rather than being shown directly from this background thread.
            if(cnt >= MAX_SNAPSHOT_RESOLVE_RETRIES){
		        Util.log("Failed to resolve Google Drive conflict. Will try again later.");		        
		        Activity.Get().run(new Runnable(){
					@Override
					public void run() {
				        Toast.makeText(Activity.Get(), "Failed to resolve Google Drive conflict. Will try again later.", Toast.LENGTH_LONG).show();
					}	        
		        });
            }
        }else{
        	Util.log("Error while accessing: " + status);
        }
        
        return snapshot;
	}
		
	@Override
	public boolean isAvailable() {
		return com.selrarix.social.GooglePlay.Get().isSignedIn();
	}
	
	@Override
	public void update(){
		// Runs off the calling thread because getSnap waits for network results.
		AsyncTask<Void, Void, Void> t = new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				readCloudSave();
				return null;
			}        		
		};
		t.execute(null, null);
	}
	
	@Override
	public void write( final byte[] data ){
		AsyncTask<Void, Void, Void> t = new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				writeCloudSave(data);
				return null;
			}        		
		};
		t.execute(null, null);
	}
	
	private void writeCloudSave(byte[] data){
		Snapshot snapshot = getSnap();
		if(snapshot != null){
			SnapshotContents contents = snapshot.getSnapshotContents();
			if(contents != null){
				contents.writeBytes(data);
			}
			// EMPTY_CHANGE leaves the snapshot's metadata as it was; only the bytes change.
			Games.Snapshots.commitAndClose(getGoogleApiClient(), snapshot, SnapshotMetadataChange.EMPTY_CHANGE);			
		}
	}
	
	private void readCloudSave(){
		Snapshot snapshot = getSnap();
		if(snapshot != null){
			SnapshotContents contents = snapshot.getSnapshotContents();
			if(contents != null){
				// Comparing timestamps stops repeated update calls from delivering the same save
				// twice. A failed or empty read still records the timestamp, so that version is
				// not read again.
				long currSave = snapshot.getMetadata().getLastModifiedTimestamp(); 
				if( currSave != lastSaveTimestamp ){ 
					lastSaveTimestamp = currSave;
					try {
						byte[] data = contents.readFully();
						if(data != null && data.length > 0){
							readback(data);
						}
					} catch (IOException e) {}
				}
				// Nothing was modified, so the snapshot is closed without committing.
				Games.Snapshots.discardAndClose(getGoogleApiClient(), snapshot);
			}
		}
	}	

}
