/*
 * Stand-in for Unity's engine, which loads this plug-in and brings the real class.
 * Not rebuilt here: UnitySendMessage only logs what Unity would receive.
 * Compiled against, and left out of the plug-in's jar.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
