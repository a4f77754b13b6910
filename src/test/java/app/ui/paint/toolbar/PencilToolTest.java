/*
 * Checks the undo and trash controls of the screenshot annotation screen. The test writes a 20x20
 * PNG into the cache, shows it in a PreviewFragment on the screenshot activity and opens the first
 * annotation plugin. It then draws strokes with the stroke helper shared from ScreenshotJobTest.
 * After each undo and trash action it checks the PaintView's stroke list for count, colour and
 * width.
 */
package app.ui.paint.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.usabilla.sdk.ixrarex.screenshot.UbScreenshotActivity;
import com.zalvalix.fit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.campaign.source.preview.PreviewFragment;
import testing.AppDriver;

import static testing.AppDriver.find;
import static com.usabilla.sdk.ixrarex.screenshot.ScreenshotJobTest.stroke;

/**
 * Runs under Robolectric, so the activity, its views and the touch events are Android objects
 * inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilToolTest {

    @Test
    public void undoRemovesOnlyTheLastStrokeAndTrashEmptiesTheDrawing() throws Exception {
        UbScreenshotActivity shot = Robolectric.buildActivity(UbScreenshotActivity.class).setup().get();
        File picture = new File(shot.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreviewFragment annotation = new PreviewFragment();
        Bundle args = new Bundle();
        // The picture is handed over as a file Uri under the args_uri key.
        args.putParcelable("args_uri", Uri.fromFile(picture));
        annotation.setArguments(args);
        shot.replaceFragment(annotation, true);
        AppDriver.idle(300);
        ((ViewGroup) shot.findViewById(R.id.ub_annotation_plugins_container)).getChildAt(0).performClick();
        AppDriver.idle(300);
        // Child 0 of the plugins container, tapped above, opens the drawing tools. In that menu
        // child 1 is the pencil and child 3 holds the colour row. On the canvas, child 1 is the
        // PaintView and child 2 the trash button.
        ViewGroup menu = (ViewGroup) ((ViewGroup) shot.findViewById(R.id.ub_annotation_menu_container)).getChildAt(0);
        PaintView paint = (PaintView) ((ViewGroup) shot.findViewById(R.id.ub_screenshot_canvas)).getChildAt(1);
        Button undo = find(shot.getWindow().getDecorView(), Button.class, "Undo");
        assertFalse("nothing drawn, nothing to undo", undo.isEnabled());

        stroke(paint, 1, 1, 50, 50);                       // marker (selected first), first colour: red
        menu.getChildAt(1).performClick();                 // pencil
        ((ViewGroup) menu.getChildAt(3)).getChildAt(3).performClick(); // fourth colour: blue
        stroke(paint, 60, 60, 90, 90);
        // Two strokes are kept, each paired with its own Paint.
        assertEquals(2, paint.getStrokes().size());
        // Widths are read as pixel sizes of the dimension resources, so the checks hold at any
        // screen density.
        float marker = shot.getResources().getDimensionPixelSize(R.dimen.ub_marker_stroke_width);
        float pencil = shot.getResources().getDimensionPixelSize(R.dimen.ub_pencil_stroke_width);
        assertEquals(Color.BLUE, paint.getStrokes().get(1).getSecond().getColor());
        // getSecond() is the stroke's Paint: the second stroke has blue and the pencil width.
        assertEquals(pencil, paint.getStrokes().get(1).getSecond().getStrokeWidth(), 0f);

        undo.performClick();
        assertEquals(1, paint.getStrokes().size());
        assertEquals("the first stroke keeps its colour", Color.RED, paint.getStrokes().get(0).getSecond().getColor());
        assertEquals(marker, paint.getStrokes().get(0).getSecond().getStrokeWidth(), 0f);
        // Undo dropped only the second stroke and stays enabled, since one stroke is left.
        assertTrue(undo.isEnabled());

        stroke(paint, 5, 5, 30, 30);
        View trash = ((ViewGroup) shot.findViewById(R.id.ub_screenshot_canvas)).getChildAt(2);
        // With a stroke drawn, the trash button is visible.
        assertEquals(View.VISIBLE, trash.getVisibility());
        trash.performClick();
        assertEquals(0, paint.getStrokes().size());
        assertEquals(null, annotation.getPencil().getPaintItem());
        assertFalse(undo.isEnabled());
        // Trash clears every stroke and the pencil's current paint item, disables undo and hides
        // itself.
        assertEquals(View.GONE, trash.getVisibility());
    }
}
