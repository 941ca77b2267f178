package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's ad request, which can't be had here: a generic request.
 */
public class AdRequest {
}
