/*
 * Launches MainActivity under Robolectric's native graphics against the server the base class
 * starts, and waits for the feed list to fill. It then lays the window out at a fixed phone size,
 * renders it to a PNG and walks the view tree for its visible texts. The test passes when the app
 * name is among the texts found; the screenshot and printed texts are there for a person to look
 * at.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: boots the app from its Application and launcher activity, prints
 * the texts the screen shows and writes a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends BackendTest {

    @Test
    public void launcherShowsItsScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed tab shows once its posts have come.
        await(() -> {
            RecyclerView posts = activity.findViewById(com.module.dynamiclist.R.id.recyclerview);
            // A count above zero means the posts answer has reached the adapter; the null check
            // covers the moments before the feed tab's list is in the view tree.
            return posts != null && posts.getAdapter().getItemCount() > 0;
        });
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out by hand with EXACTLY specs fixes the decor view at 1080x1920,
        // the same size as the bitmap, so the whole window fills the picture.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + texts);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(texts.contains(activity.getString(R.string.app_name)));
    }

    /**
     * Depth-first walk that adds the non-empty text of each visible TextView, buttons included, in
     * tree order; a view that is not VISIBLE is skipped together with all its children, so texts
     * inside a hidden group are not listed.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
