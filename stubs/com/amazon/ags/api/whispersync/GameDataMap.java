// Stand-in for Amazon Whispersync (not the real library): the game's synced values by name.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;

import java.util.HashMap;
import java.util.Map;

public class GameDataMap {
	final Map<String, SyncableDeveloperString> mStrings = new HashMap<String, SyncableDeveloperString>();

	public SyncableDeveloperString getDeveloperString(String name) {
		if (!mStrings.containsKey(name))
			mStrings.put(name, new SyncableDeveloperString());
		return mStrings.get(name);
	}
}
