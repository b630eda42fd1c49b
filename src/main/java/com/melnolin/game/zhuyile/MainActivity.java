/*
 * Bridges Unity and Android: Unity calls TakePhoto with its Activity to start TakePhotoActivity
 * with a "type" extra, and SendMessageToUnity sends strings back to the object and method named in
 * the shared static fields, which RgisterCallBack replaces.
 */
package com.melnolin.game.zhuyile;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

public class MainActivity
{
	Button btnButton;

	/**
	 * Static, so registering through any instance retargets every later SendMessageToUnity call.
	 */
	public static String ObjectName = "MainScene";
	public static String CallBack = "onImagePath";
	Context mContext = null;

    /**
	 * 注册回调UnitySendMessage的对象名;
	 *
	 * @param ob
	 */
	public void RgisterCallBack(String ob, String cb)
	{
		ObjectName = ob;
		CallBack = cb;
	}

	public static void SendMessageToUnity(String str)
	{
		UnityPlayer.UnitySendMessage(ObjectName, CallBack, str);
	}

	/**
	 * Unity 调用
	 *
	 * @param parent 当前Activity
	 * @param value  作为 "type" 传给 TakePhotoActivity 的值
	 */
	public void TakePhoto(Object parent, String value)
	{
		try
		{
		    
		    TakePhotoActivity.open = false ;
			// If parent is not a Context, this cast throws and no activity starts.
			mContext = (Context) parent;
			Intent intent = new Intent();
			intent.putExtra("type", value);
			intent.setClass(mContext, TakePhotoActivity.class);
			mContext.startActivity(intent);

		}
		catch (Exception e)
		{
			// Failures only go to standard output; Unity receives no message.
			System.out.print("ee" + e.toString());
		}


	}


}
