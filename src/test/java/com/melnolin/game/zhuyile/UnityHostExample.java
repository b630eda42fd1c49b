/*
 * Runs the whole photo round trip once with a real image file and prints every message logged
 * under the "Unity" tag. A bare activity plays Unity's side, and Robolectric results play the
 * device's side. The type property picks the camera or album path and defaults to camera. The
 * image property names the file handed back, decoded to a bitmap for the camera or served as a
 * content stream for the album.
 */
package com.melnolin.game.zhuyile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part and the device's, and prints what Unity received.
 * mvn -q test -Dtest=UnityHostExample -Dtype=camera|album -Dimage=picture.png
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Exception
	{
		String type = System.getProperty("type", "camera");
		String image = System.getProperty("image");

		// Unity: its running activity, a callback, then TakePhoto.
		Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity plugin = new MainActivity();
		plugin.RgisterCallBack("PhotoPanel", "onPhoto");
		plugin.TakePhoto(unity, type);

		// Android: the photo screen starts, and the camera or album hands back the picture.
		TakePhotoActivity screen = Robolectric.buildActivity(TakePhotoActivity.class, shadowOf(unity).getNextStartedActivity()).setup().get();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		Intent result = new Intent();
		if ("camera".equals(type))
		{
			result.putExtra("data", BitmapFactory.decodeFile(image));
		}
		else
		{
			// Any content uri works, as long as the stream is registered under it and it is set as
			// the result's data.
			Uri picked = Uri.parse("content://media/external/images/media/1");
			shadowOf(screen.getContentResolver()).registerInputStream(picked, new FileInputStream(image));
			result.setData(picked);
		}
		// Runs onActivityResult, which saves photo.png and sends its path to PhotoPanel.onPhoto.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);

		// Nothing is asserted here; what Unity received is only printed to standard output.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			System.out.println("Unity received: " + item.msg);
		}
	}
}
