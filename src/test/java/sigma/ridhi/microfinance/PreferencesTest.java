/*
 * Checks that Preferences and the static helpers of AppSettings and OSettings read and write the
 * same stored values. A value set through one side is read back through the other, and clearing
 * through OSettings empties keys written by Preferences. A missing key reads as "".
 */
package sigma.ridhi.microfinance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sigma.ridhi.microfinance.Extra.AppSettings;
import sigma.ridhi.microfinance.Extra.OSettings;
import sigma.ridhi.microfinance.Extra.Preferences;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void preferencesAndStaticSettingsShareOneFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // AppSettings is constructed with the activity before its static getString is used below.
        new AppSettings(activity);
        Preferences pref = new Preferences(activity);
        assertEquals("", pref.get(AppSettings.UserName));

        pref.set(AppSettings.UserName, "Asha");
        pref.commit();
        assertEquals("Asha", AppSettings.getString(AppSettings.UserName));

        OSettings.putString(AppSettings.Email, "asha@example.com");
        assertEquals("asha@example.com", new Preferences(activity).get(AppSettings.Email));

        OSettings.clearSharedPreference();
        assertEquals("", new Preferences(activity).get(AppSettings.UserName));
    }
}
