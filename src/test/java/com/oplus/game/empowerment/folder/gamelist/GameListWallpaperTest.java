/*
 * Checks that the first open of GameListActivity under a light wallpaper stores a wallpaper file
 * and a dark-text choice, and that the next open uses both. The first activity's work finishes off
 * the main thread, so await polls the stored colour flag before the file is checked. The second
 * activity's window background must match the cached file pixel for pixel.
 */
package com.oplus.game.empowerment.folder.gamelist;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.folder.common.ColorManager;
import app.os.version.FileUtils;
import app.os.version.SpUtil;

import com.oplus.game.empowerment.folder.FolderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.oplus.game.empowerment.folder.FolderTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameListWallpaperTest {

    @Test
    public void theBlurredWallpaperAndItsTextColourShowOnTheNextOpen() throws Exception {
        FolderTestSupport.freshApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Bitmap light = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        light.eraseColor(Color.WHITE);
        // A 40×40 all-white bitmap becomes the device wallpaper.
        WallpaperManager.getInstance(app).setBitmap(light);
        File cached = new File(FileUtils.INSTANCE.getPaperDir(app), "gesdk_paper_file.jpg");

        Robolectric.buildActivity(GameListActivity.class).setup();
        // a light wallpaper takes dark text
        await("the cached wallpaper's text colour",
                () -> !SpUtil.getInstance().getBooleanWithDefault(ColorManager.MAIN_COLOR_KEY, true));
        assertTrue(cached.exists());

        Activity next = Robolectric.buildActivity(GameListActivity.class).setup().get();
        Drawable background = next.getWindow().getDecorView().getBackground();
        // sameAs compares size, config and every pixel, so the background must be exactly the
        // decoded cached file.
        assertTrue(((BitmapDrawable) background).getBitmap().sameAs(BitmapFactory.decodeFile(cached.getPath())));
        assertFalse(ColorManager.INSTANCE.getMainColorIsWhite());
    }
}
