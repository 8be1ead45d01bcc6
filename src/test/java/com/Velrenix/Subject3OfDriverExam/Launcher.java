/*
 * Runs the app's start-up under Robolectric through Host.start. It then prints the title, whether
 * MainService is bound and which raw sound is playing, and lists every shown view that has a
 * content description. Finally it draws the window into a PNG file.
 */
package com.Velrenix.Subject3OfDriverExam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.UI.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app's launcher, MainActivity, with Robolectric as its host, prints what the main
 * screen shows and saves a picture of it as target/main-screen.png. Not a test: run it with
 * {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        MainActivity main = Host.start();
        View screen = main.getWindow().getDecorView();
        // Host.lastPlayed gives 0 when the last player wasn't started, and getResourceEntryName
        // throws on 0, so this line expects a sound to be playing.
        System.out.println("== " + main.getTitle() + " (MainService bound: " + (AppGlobal.MAIN_SERVICE != null)
                + ", playing raw/" + main.getResources().getResourceEntryName(Host.lastPlayed()) + ")");
        print(screen);
        // The bitmap takes the decor view's current width and height; the class's NATIVE graphics
        // mode lets draw put real pixels into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so a target folder must exist there.
        // Try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static void print(View view) {
        // Only shown views with a content description are printed, and getResourceEntryName needs
        // each such view to have an id.
        if (view.getContentDescription() != null && view.isShown()) {
            System.out.println("[" + view.getContentDescription() + "] button, "
                    + view.getResources().getResourceEntryName(view.getId()));
        }
        // Walks children depth first in index order, so nested buttons print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
