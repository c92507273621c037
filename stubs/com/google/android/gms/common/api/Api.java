// Stand-in for Play Games services (not the real library): names a service a client adds.
package com.google.android.gms.common.api;

public final class Api {
}
