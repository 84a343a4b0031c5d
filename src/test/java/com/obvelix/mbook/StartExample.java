/*
 * Runs the bookshelf screen once against a local AppServer and prints what it shows: the title,
 * shelf rows, tips text and last toast. It then renders the window to target/start.png. The server
 * address is stored as api_base_url before MainActivity starts. The loop then waits up to 500
 * rounds of looper idle plus a 20 ms sleep, about ten seconds, for the tips text and a stored
 * sourceVersion. Nothing is asserted, so after a timeout it still prints and renders whatever
 * state was reached.
 */
package com.obvelix.mbook;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvelix.mbook.view.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import io.nine.yaunbog.R;
import stubserver.AppServer;

/**
 * Starts the app in its host, Robolectric, against the server stand-in, and shows what the
 * bookshelf screen shows. Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        HttpServer server = AppServer.start(0);
        // commit() rather than apply(), so the address is stored before the activity reads it.
        MBookApplication.getPreferences().edit()
                .putString("api_base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tips = activity.findViewById(R.id.tv_tips);
        for (int i = 0; i < 500 && (tips.getText().length() == 0 || !MBookApplication.getPreferences().contains("sourceVersion")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ListView shelf = activity.findViewById(R.id.lv_bookshelf);
        System.out.println("title: " + activity.getTitle());
        for (int i = 0; i < shelf.getCount(); i++) {
            System.out.println("shelf: " + shelf.getItemAtPosition(i));
        }
        System.out.println("tips: " + tips.getText());
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());

        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly 480 by 800 px so it can be
        // drawn into a bitmap of the same size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode the canvas draws real pixels, so the PNG shows the screen as
        // rendered.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
        server.stop(0);
    }
}
