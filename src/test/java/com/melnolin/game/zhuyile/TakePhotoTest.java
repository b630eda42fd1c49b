/*
 * Robolectric tests that drive MainActivity and TakePhotoActivity the way Unity and the device
 * would, then read what reached Unity from log entries under the "Unity" tag. The open helper
 * calls TakePhoto on a bare host activity, takes the intent it started and builds the photo screen
 * from that intent. Each test then answers the camera or album request with receiveResult, which
 * runs onActivityResult. The message must name a file whose decoded picture matches a fresh copy
 * pixel for pixel.
 */
package com.melnolin.game.zhuyile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest
{
	MainActivity plugin = new MainActivity();
	/**
	 * A plain activity acts as Unity's player activity, and TakePhoto uses it as the parent;
	 * shadowOf records the intents it starts.
	 */
	Activity unity = Robolectric.buildActivity(Activity.class).setup().get();

	/** What Unity's stand-in received, as "object.method(text)". */
	static List<ShadowLog.LogItem> received()
	{
		return ShadowLog.getLogsForTag("Unity");
	}

	/** Opens the photo screen as Unity does, through TakePhoto and the intent it starts. */
	TakePhotoActivity open(String type)
	{
		plugin.TakePhoto(unity, type);
		Intent intent = shadowOf(unity).getNextStartedActivity();
		// Confirms that TakePhoto passes the requested type on as the "type" extra that onCreate
		// reads.
		assertEquals(type, intent.getStringExtra("type"));
		return Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
	}

	static Bitmap picture()
	{
		// A 3 by 2 blue picture with one red pixel at (1, 1), so a picture that was flipped,
		// scaled or recoloured fails sameAs.
		Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		picture.setPixel(1, 1, Color.RED);
		return picture;
	}

	static void assertPathHolds(Bitmap picture, String message)
	{
		String prefix = "Game.onPhoto(";
		assertTrue(message, message.startsWith(prefix));
		// Strips the prefix and the trailing ")", so "Game.onPhoto(/x/photo.png)" gives
		// "/x/photo.png".
		String path = message.substring(prefix.length(), message.length() - 1);
		// Decoding the file from disk checks the PNG that onActivityResult wrote, not just the
		// text of the message.
		assertTrue(BitmapFactory.decodeFile(path).sameAs(picture));
	}

	@Test
	public void registeredObjectAndMethodReceiveTheMessage()
	{
		plugin.RgisterCallBack("Game", "onText");
		MainActivity.SendMessageToUnity("hello");
		assertEquals("Game.onText(hello)", received().get(0).msg);
	}

	@Test
	public void cameraPictureIsSavedAndItsPathSent()
	{
		plugin.RgisterCallBack("Game", "onPhoto");
		TakePhotoActivity screen = open("camera");
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// The camera result carries the bitmap in the "data" extra, which is where the camera
		// branch reads it.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture()));

		assertPathHolds(picture(), received().get(0).msg);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void albumPictureIsSavedAndItsPathSent()
	{
		plugin.RgisterCallBack("Game", "onPhoto");
		TakePhotoActivity screen = open("album");
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture().compress(Bitmap.CompressFormat.PNG, 100, png);
		// Registers the PNG bytes for the picked uri, so that openInputStream in the album branch
		// returns them.
		shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));

		assertPathHolds(picture(), received().get(0).msg);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void checkedMistakes()
	{
		// A parent that is not a Context opens no screen.
		plugin.TakePhoto("not a context", "camera");
		// The application is checked rather than unity, because this call passed no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// A cancelled camera sends nothing, and the screen closes.
		TakePhotoActivity screen = open("camera");
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		// RESULT_CANCELED with null data skips the save branch entirely.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertTrue(received().isEmpty());
		assertTrue(screen.isFinishing());

		// A screen created again while the album is open starts nothing, and waits for its result.
		TakePhotoActivity first = open("album");
		assertEquals(Intent.ACTION_PICK, shadowOf(first).getNextStartedActivityForResult().intent.getAction());
		shadowOf(first).clearNextStartedActivities();
		// Reuses first's intent while open is still true, so onCreate returns before starting
		// anything.
		TakePhotoActivity again = Robolectric.buildActivity(TakePhotoActivity.class, first.getIntent()).setup().get();
		assertNull(shadowOf(again).getNextStartedActivityForResult());
		// The recreated screen is not finishing, which shows it waits for the first screen's
		// result.
		assertFalse(again.isFinishing());
	}
}
