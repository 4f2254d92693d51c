/*
 * Finds the launcher through the package manager instead of a class name, so it follows whatever
 * the manifest marks MAIN/LAUNCHER. The activity is built, the main looper is drained, and only
 * then are the title and texts read and the decor drawn. printTexts walks the view tree depth
 * first.
 */
package com.mivorio.dev677622.app864219;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here (see README): launches the activity that the
 * manifest's MAIN/LAUNCHER intent resolves to, prints the action bar title and the texts shown,
 * and writes the screen to target/screen.png. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        ActivityInfo info = application.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        // The unchecked cast is why the method suppresses warnings. Class.forName loads the class
        // that the manifest declares.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        // setClassName makes the launch intent name the resolved activity, as a real launch would.
        // setup() runs the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(info.packageName, info.name)).setup().get();
        // Draining the main looper runs work that the activity posted during setup, so the screen
        // is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + info.name);
        System.out.println("Action bar title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);

        // The decor's size comes from the layout pass that setup triggered. Bitmap.createBitmap
        // throws when either size is zero.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream fails when no target
        // directory exists there.
        File file = new File("target/screen.png");
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Returning here also skips every child of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so labels without content print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
