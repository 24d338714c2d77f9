/*
 * Checks, in Robolectric, the BaseActivity helpers: typed prefs with their defaults, the share
 * chooser intent, the locale switch, and the static pad and isJSONString helpers.
 */
package com.bravirel.myagentaccount;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * MainActivity, fully set up, serves as a concrete BaseActivity.
     */
    private final BaseActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void prefsGiveBackWhatWasSet() {
        activity.setPrefs("s", "text");
        activity.setPrefs("i", 42);
        activity.setPrefs("b", true);
        assertEquals("text", activity.getPrefs("s"));
        assertEquals(42, activity.getIntPrefs("i"));
        assertTrue(activity.getBoolPrefs("b"));
        // Unset keys give the type defaults "", 0 and false.
        assertEquals("", activity.getPrefs("unset"));
        assertEquals(0, activity.getIntPrefs("unset"));
        assertFalse(activity.getBoolPrefs("unset"));
    }

    @Test
    public void shareStartsChooserAroundPlainText() {
        activity.ShareOnClick();
        // Robolectric records the started activity rather than launching it, so the chooser intent
        // can be inspected.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getText(R.string.lbl_share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the end of the share text is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("is an awesome app."));
    }

    @Test
    public void setLocaleChangesDefaultAndConfiguration() {
        // Both the JVM default locale and the resources' configuration must switch.
        activity.setLocale("fr");
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void padAndIsJSONString() {
        // Single digits are zero-padded to two characters, and two-digit numbers pass through
        // unchanged.
        assertEquals("07", BaseActivity.pad(7));
        assertEquals("12", BaseActivity.pad(12));
        assertTrue(BaseActivity.isJSONString("{\"a\":1}"));
        // Only JSON objects count, so a valid array is rejected, just as malformed text is.
        assertFalse(BaseActivity.isJSONString("[1]"));
        assertFalse(BaseActivity.isJSONString("{a:"));
    }
}
