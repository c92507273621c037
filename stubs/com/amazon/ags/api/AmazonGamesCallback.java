// Stand-in for Amazon GameCircle (not the real library): told whether the service is ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback {
	void onServiceReady(AmazonGamesClient amazonGamesClient);

	void onServiceNotReady(AmazonGamesStatus reason);
}
