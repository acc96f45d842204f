/*
 * A manual tool rather than a check. It takes the real activity through create, start, resume and
 * visible under Robolectric's native graphics mode. It then presses each label from the keys
 * system property and prints the display after each one. Finally it draws the decor view onto a
 * bitmap and writes it out as a PNG.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the calculator under Robolectric, presses the keys given in -Dkeys (labels separated by
 * spaces), prints the display after each, and saves the window to target/screen.png.
 * Run by the README's start command; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws IOException {
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class)
                .create().start().resume().visible().get();
        System.out.println("display: " + Keys.display(activity));
        // Splitting on runs of whitespace tolerates extra spaces; an unset or blank property
        // yields a single empty string, which is skipped.
        for (String label : System.getProperty("keys", "").trim().split("\\s+")) {
            if (label.isEmpty()) continue;
            // Labels are pressed one at a time so that every intermediate display is printed.
            System.out.println(label + "  ->  display: " + Keys.press(activity, label));
        }

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target directory.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }
}
