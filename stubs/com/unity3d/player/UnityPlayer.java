/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which is not rebuilt here: it holds
 * only the activity that the game runs in, set by the engine (or by a test or the example).
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;
}
