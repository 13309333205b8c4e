/*
 * Robolectric tests of the photo detail screen, Gallery153146_Content, opened with index_position
 * 2. Helpers reach a page's view through the adapter's fragmentCache, whose entries give their
 * fragment through get(), and read the caption box's visibility. The tests cover the opening page,
 * the captions menu item across a swipe and a recreation, Up navigation, the share chooser, and
 * the wallpaper permission rationale.
 */
package com.mivorio.dev697128.app803010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * setup() drives the activity through create, start, resume and visible, so the pager's pages
     * exist when each test starts.
     */
    private final ActivityController<Gallery153146_Content> controller = Robolectric.buildActivity(Gallery153146_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery153146_Content.class).putExtra("index_position", 2)).setup();
    private Gallery153146_Content activity = controller.get();

    private View page(int position) {
        // The position must be one the pager currently holds in its cache; otherwise there is no
        // fragment to reach.
        Fragment fragment = activity.photoAdapter.fragmentCache.get(position).get();
        return fragment.getView();
    }

    private boolean captionShown(int position) {
        return page(position).findViewById(R.id.caption_box).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheIndexPositionWithTitleCaptionAndPhoto() throws Exception {
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue placeholder photo.", ((TextView) page(2).findViewById(R.id.caption)).getText().toString());
        // The photo arrives asynchronously, so the check goes through Loading.idleUntil instead of
        // being made once.
        assertTrue(Loading.idleUntil(() -> ((ImageView) page(2).findViewById(R.id.photo)).getDrawable() != null));
    }

    @Test
    public void captionsItemHidesEveryLivePageAndTheStateSurvivesSwipeAndRecreation() {
        // Pages 1 to 3 are live: the current page 2 and its neighbour on each side.
        assertTrue(captionShown(1) && captionShown(2) && captionShown(3));
        shadowOf(activity).clickMenuItem(R.id.captions);
        // One second of main-looper time lets the fade-outs finish and run their end actions,
        // which set GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!captionShown(1) && !captionShown(2) && !captionShown(3));

        // Swiping to page 3 must keep its caption hidden, since each fragment keeps the flag in
        // its arguments.
        activity.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!captionShown(3));

        // recreate() destroys and rebuilds the activity; the restored fragments read the hidden
        // flag back from their saved arguments.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!captionShown(2) && !captionShown(3));
    }

    @Test
    public void upArrowGoesBackToTheIndex() {
        // Up is offered because the detail activity reports a reachable parent.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        // The Up intent names the index class, and MivorioActivity's home handling finishes the
        // detail activity.
        assertEquals(Gallery153146.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareActionHandsOutTheCurrentPhoto() {
        shadowOf(activity).clickMenuItem(R.id.share);
        // The started intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // blue.jpg is the photo at position 2, served through the provider's content URI.
        assertEquals(IndexTest.PROVIDER + IndexTest.PHOTO_DIR + "blue.jpg", uri.toString());
    }

    @Test
    public void wallpaperRationaleDialogRequestsThePermissionOnOk() {
        // When a rationale is due, the menu item shows a dialog before asking for the permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 identifies the storage permission request, the same code IndexTest
        // expects.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
