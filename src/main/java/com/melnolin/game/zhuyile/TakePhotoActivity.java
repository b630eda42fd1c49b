/*
 * Opens the device camera or photo album, depending on the intent's "type" extra, and saves the
 * picture that comes back as photo.png in the app's external files folder. It then passes that
 * file's absolute path to MainActivity.SendMessageToUnity and closes itself. The static open flag
 * keeps a recreated screen from starting a second camera or album while one is still showing.
 */
package com.melnolin.game.zhuyile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TakePhotoActivity extends Activity
{
	/** true once the camera or album is started; MainActivity.TakePhoto sets it back before each opening. */
	public static boolean open = false;

	static final int CAMERA = 1;
	static final int ALBUM = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A screen created again while the camera or album is open waits for its result.
		if (open)
		{
			return;
		}
		open = true;
		// Any type other than "camera", including a missing extra, opens the album; calling equals
		// on the literal means a null extra causes no dereference.
		if ("camera".equals(getIntent().getStringExtra("type")))
		{
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		}
		else
		{
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null)
		{
			try
			{
				Bitmap picture;
				if (requestCode == CAMERA)
				{
					// A capture intent without an output file returns only a small thumbnail
					// bitmap in the "data" extra.
					picture = (Bitmap) data.getExtras().get("data");
				}
				else
				{
					InputStream in = getContentResolver().openInputStream(data.getData());
					picture = BitmapFactory.decodeStream(in);
					in.close();
				}
				// The file name is fixed, so each new picture overwrites the one saved before.
				File file = new File(getExternalFilesDir(null), "photo.png");
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality argument of 100 has no effect.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				MainActivity.SendMessageToUnity(file.getAbsolutePath());
			}
			catch (Exception e)
			{
				System.out.print("ee" + e.toString());
			}
		}
		// Runs for every result, including a cancel or a caught failure, so the screen always
		// closes.
		finish();
	}
}
