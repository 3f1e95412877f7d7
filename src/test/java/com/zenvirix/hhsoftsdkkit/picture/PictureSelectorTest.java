/*
 * Checks that PictureSelector hands image picking to the system: a builder chain started from an
 * activity must launch ACTION_GET_CONTENT for images with multiple selection allowed. The static
 * obtainMultipleResult must turn the returned ClipData into MediaItems. With maximum 2 set by the
 * chain, three returned URIs give two items. A null result gives an empty list.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectorTest {

    @Test
    public void forResultOpensSystemPickerForSeveralImages() {
        // A bare Activity is enough, since only the intent it was asked to start is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets maximum 3, selectionMode 2 and request code 188 before the chain launches the
        // picker.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3).selectionMode(2).forResult(188);

        // Only startActivityForResult calls are recorded here, so the picker must be launched for
        // a result.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        assertEquals("image/*", started.getType());
        assertTrue(started.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    @Test
    public void obtainMultipleResultReadsEveryClipDataUriUpToTheMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets maximum 2 first; the static reader gets only the Intent, yet the test expects it to
        // stop at this count.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(2).selectionMode(2).forResult(188);
        File dir = activity.getCacheDir();
        // Three file URIs whose files are never written. The first two are kept under the cap of
        // 2, and b.png's type comes out as image/png.
        ClipData clip = ClipData.newRawUri("media", Uri.fromFile(new File(dir, "a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(dir, "b.png"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(dir, "c.jpg"))));
        Intent data = new Intent();
        data.setClipData(clip);

        List<MediaItem> items = PictureSelector.obtainMultipleResult(data);

        assertEquals(2, items.size());
        assertEquals(new File(dir, "a.jpg").getPath(), items.get(0).getPath());
        assertEquals("image/png", items.get(1).getMimeType());
        // Items read back from the picker are not marked compressed.
        assertFalse(items.get(0).isCompressed());
    }

    @Test
    public void cancelledPickerGivesEmptyList() {
        // A null Intent, as a cancelled picker gives, yields an empty list rather than null.
        assertTrue(PictureSelector.obtainMultipleResult(null).isEmpty());
    }
}
