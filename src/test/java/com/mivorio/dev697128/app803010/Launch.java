/*
 * Test entry point that starts whichever activity the manifest marks as the launcher, found by
 * resolving an ACTION_MAIN, CATEGORY_LAUNCHER intent limited to the app's package. It waits until
 * every laid-out thumbnail has a drawable, then draws the decor view into a bitmap under native
 * graphics mode. It saves that bitmap as a PNG and prints the activity class, its title, the
 * thumbnail count and the file path. It expects the launcher screen to have a recycler of
 * thumbnail rows and an AppCompat action bar.
 */
package com.mivorio.dev697128.app803010;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app: the manifest's launcher activity, until its thumbnails are loaded, and writes
 * a picture of the screen to target/launch.png. Run with mvn -B -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Counts laid-out children whose thumbnail ImageView holds a drawable; children still loading
     * count as zero.
     */
    private static int shownThumbnails(RecyclerView recycler) {
        int shown = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            shown += thumbnail.getDrawable() != null ? 1 : 0;
        }
        return shown;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // setPackage restricts resolution to this app, so no other installed launcher activity can
        // be picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The resolved name is loaded as a class so Robolectric can build exactly that activity
        // with the main intent.
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The returned flag is not checked, so the picture is written even if some thumbnails
        // never arrive.
        Loading.idleUntil(() -> shownThumbnails(recycler) == recycler.getChildCount());

        View decor = activity.getWindow().getDecorView();
        // Sized from the decor's laid-out dimensions; native graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, the project root under Maven,
        // and the target folder must already exist or the stream fails to open.
        File png = new File("target/launch.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("activity: " + activity.getClass().getName());
        // The cast assumes the launcher is an AppCompatActivity with a support action bar;
        // otherwise it throws.
        System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("thumbnails shown: " + shownThumbnails(recycler));
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
