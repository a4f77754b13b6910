package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testing.AppDriver;
import testing.StandIns;

/**
 * The program's start (README: mvn -B test -Pstart): the app in its host, Robolectric, from the
 * launcher activity to the home screen. Prints what the screen shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FitApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.startAll();
        // A device has an ANDROID_ID, which SOAP requests send as their device id; Robolectric leaves it empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f0c3d9e7b2468");
        MainParsingActivity main = AppDriver.start();
        System.out.println("Screen: " + AppDriver.texts(main));

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + png.getAbsolutePath());
    }
}
