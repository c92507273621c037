// Stand-in for Amazon GameCircle (not the real library): the parts a client asks for.
package com.amazon.ags.api;

public enum AmazonGamesFeature {
	Achievements, Leaderboards, Whispersync
}
