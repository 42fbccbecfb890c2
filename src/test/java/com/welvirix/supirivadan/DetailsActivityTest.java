/*
 * Robolectric tests for DetailsActivity opened with the num "3". They cover the picture it shows,
 * the three share buttons, the download permission flow, back and up navigation, and where the
 * banner sits. Native graphics mode makes bitmaps decode to real pixels, so pictures can be
 * compared by colour.
 */
package com.welvirix.supirivadan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.welvirix.supirivadan.sub_activity.DetailsActivity;
import com.welvirix.supirivadan.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsActivityTest {
    private DetailsActivity activity;

    @Before
    public void open() {
        // The "id" extra holds a num; with "3", the activity is expected to show the asset
        // quote3.jpg.
        Intent intent = new Intent().putExtra("id", "3");
        activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Runs work that setup posted to the main looper before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads an asset's raw bytes, for comparing against what the activity shows or saves.
     */
    private byte[] asset(String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void showsTheQuotesPicture() throws Exception {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.quotes_image)).getDrawable()).getBitmap();
        byte[] jpg = asset("quote3.jpg");
        Bitmap expected = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // Compares the pixel at (10, 10) of both decodes, rather than the whole bitmap.
        assertEquals(expected.getPixel(10, 10), shown.getPixel(10, 10));
    }

    @Test
    public void shareButtonsSendThePictureToTheirApps() {
        int[] buttons = {R.id.instaButton, R.id.fbButton, R.id.twitterButton};
        String[] apps = {ShareUtils.INSTA, ShareUtils.FB, ShareUtils.TWIT};
        for (int i = 0; i < buttons.length; i++) {
            // Each click must start exactly one activity. getNextStartedActivity removes the
            // intent it returns, so each pass of the loop sees only its own button's intent.
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // setPackage limits delivery to that one app.
            assertEquals(apps[i], sent.getPackage());
            assertEquals("image/png", sent.getType());
            Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // A "content" scheme shows the picture went out through a content Uri, not a file
            // path.
            assertEquals("content", image.getScheme());
        }
    }

    @Test
    public void downloadAsksForPermissionThenSavesThePicture() throws Exception {
        activity.findViewById(R.id.downloadButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity must use request code 10, and the test reuses it when answering.
        assertEquals(10, request.requestCode);
        String[] permissions = request.requestedPermissions;

        // Two results are passed, so the activity is expected to ask for two permissions. Both
        // denied must only show the toast.
        activity.onRequestPermissionsResult(10, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());

        // Granting in the shadow application makes any later permission check in the activity pass
        // as well.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(10, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "quote3.jpg");
        // The saved file in the public Pictures folder must match the asset byte for byte.
        assertArrayEquals(asset("quote3.jpg"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void backClosesAndUpOpensMain() {
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // The first activity is already finishing after back, so up is tested on a fresh one.
        DetailsActivity other = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // android.R.id.home is the action bar's up item. It must start MainActivity and finish
        // this screen.
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void bannerSitsInAdsBar() {
        LinearLayout adsBar = activity.findViewById(R.id.adsBar);
        // AdView is only the stub view here, so the test checks just its place as the first child
        // of adsBar.
        assertTrue(adsBar.getChildAt(0) instanceof AdView);
    }
}
