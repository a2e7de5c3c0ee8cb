/*
 * Loads the app's bundled settings through SettingsParser and CropColorParser into the shared
 * Constants singleton, then checks each key the app reads. Every key must be present and well
 * formed, so no reader has to fall back to a default. Both parsers must run before any lookup.
 */
package com.zallalin.aplication.template.parsers;

import android.content.Context;
import android.graphics.Color;

import com.zallalin.aplication.template.helpers.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsParserTest {

    @Test
    public void settingsFileGivesEveryKeyTheCodeReadsWithoutFallback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SettingsParser(app).loadSettings();
        // Runs after SettingsParser. The font and colour lists read below come from one of these
        // two loads.
        new CropColorParser(app).loadSettings();
        Constants c = Constants.getInstance();

        assertEquals("NO", c.getValue("showLoadingAfterCMSRestart"));
        // A key that is not in the file gives null, not a default value, which is why every real
        // key is checked here.
        assertNull(c.getValue("noSuchKey"));
        // Must parse as an integer above 1. A missing key gives null and makes parseInt throw.
        assertTrue(Integer.parseInt(c.getValue("rowsToNextNative")) > 1);
        for (String screen : new String[]{"nativeGallery", "nativeChooseItems", "nativeFilters", "nativeFinish"}) {
            assertTrue(screen, Arrays.asList("YES", "NO").contains(c.getValue(screen)));
            for (String flag : new String[]{"CtaStroke", "CtaRadius"}) {
                assertTrue(screen + flag, Arrays.asList("YES", "NO").contains(c.getValue(screen + flag)));
            }
            for (String colour : new String[]{"BgdColor", "TitleColor", "CtaTextColor", "CtaBgdColor", "CtaStrokeColor"}) {
                // Color.parseColor throws IllegalArgumentException on a malformed hex value. A
                // missing key gives "#null", which also throws, so reaching the next line proves
                // the colour is valid.
                Color.parseColor("#" + c.getValue(screen + colour));
            }
        }
        assertFalse(c.getListValue("fontName").isEmpty());
        for (String font : c.getListValue("fontName")) {
            // AssetManager.open throws if the named font file is not under assets/fonts, which
            // fails the test.
            app.getAssets().open("fonts/" + font).close();
        }
        // Exactly five colours are expected, and each must parse the same way as the screen
        // colours.
        assertEquals(5, c.getListValue("color").size());
        for (String colour : c.getListValue("color")) {
            Color.parseColor("#" + colour);
        }
    }
}
