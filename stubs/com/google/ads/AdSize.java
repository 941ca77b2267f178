package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's banner sizes, which can't be had here.
 */
public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
