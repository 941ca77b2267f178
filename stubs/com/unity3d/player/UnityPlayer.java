package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player, the host engine, which can't be had here: it holds only the
 * activity that the game runs in, as Unity's scripts and the plug-ins read it.
 */
public class UnityPlayer {

	public static Activity currentActivity = null;
}
