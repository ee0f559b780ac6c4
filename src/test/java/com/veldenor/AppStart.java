/*
 * Renders the home screen so it can be inspected. It starts the server through StubServer, builds
 * MainActivity under Robolectric and waits until the grid has its adapter. It then lets further
 * answers land before it lays out, prints and draws the whole window. The screen size comes from
 * the Config qualifiers, and drawing real pixels relies on native graphics mode.
 */
package com.veldenor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veldenor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (README): the stand-in server and MainActivity under Robolectric. Prints the
 * texts the home screen shows and saves a picture of it in target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so the API settings already point at the server when
        // the first request goes out.
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        StubServer.idleUntil(() -> grid.getAdapter() != null);
        // The grid's adapter shows that the home answer arrived; the pause lets other requests
        // finish off the main thread. The next idle with an always-true condition skips its loop
        // and runs the main looper exactly once, delivering what those requests posted.
        Thread.sleep(1000);
        StubServer.idleUntil(() -> true);

        View screen = activity.getWindow().getDecorView();
        // Measures with the window's own width and height as exact sizes, so the layout matches
        // the configured screen before it is printed and drawn.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        System.out.println("== " + activity.getTitle());
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/home.png");
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with all its
     * children, and TextView subclasses such as buttons print too, but only when their text is
     * non-empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
