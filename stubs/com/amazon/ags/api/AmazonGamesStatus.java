// Stand-in for Amazon GameCircle (not the real library): why the service is not ready.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
	CANNOT_AUTHORIZE, CANNOT_BIND, CANNOT_INITIALIZE, INITIALIZING, INVALID_SESSION, NOT_AUTHENTICATED,
	NOT_AUTHORIZED, SERVICE_CONNECTED, SERVICE_DISCONNECTED, SERVICE_NOT_OPTED_IN
}
