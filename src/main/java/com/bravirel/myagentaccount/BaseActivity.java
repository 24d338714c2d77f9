/*
 * Shared base activity that holds the portal URLs and preference key names as static fields, and
 * gives subclasses helpers for reading and writing one named preferences file, sharing text,
 * switching locale, padding numbers, checking JSON and showing toasts. Each preference helper
 * passes this activity and APP_PREFS to PreferenceUtility, so every subclass reads and writes the
 * same store. A PlayServicesHelper bound to the activity is created during onCreate.
 */
package com.bravirel.myagentaccount;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bravirel.myagentaccount.business.PlayServicesHelper;
import com.bravirel.myagentaccount.utils.PreferenceUtility;

import java.util.Locale;

import org.json.JSONObject;

/**
 * This class stores all our constants, urls
 */
public class BaseActivity extends AppCompatActivity {

    public static final boolean DEBUG = true;

    /**
     * The URL fields below are built from BASE_URL once, when the class initializes, so assigning
     * a new BASE_URL later does not change any of them.
     */
    public static String BASE_URL = "https://agent-portal.example";
    public static String URL_LOGIN_UDID = BASE_URL + "/login.aspx?androidid=";
    public static String URL_DASHBOARD = BASE_URL + "/agent-dashboard.aspx";
    public static String URL_HOME = BASE_URL + "/default.aspx";
    public static String URL_SETTINGS = BASE_URL + "/settings.aspx";
    public static String URL_LOGOUT = BASE_URL + "/login.aspx?logout=1";
    public static String URL_LOGIN = BASE_URL + "/login.aspx";
    public static String URL_FORGOT_PASS = BASE_URL + "/forgotpassword.aspx";
    public static String URL_RESET_PASS = BASE_URL + "/resetpassword.aspx";
    /**
     * Name of the preferences file that every get and set helper below uses; the PREF_ fields are
     * key names within that file.
     */
    public static String APP_PREFS = "AppPrefs";
    public static String PREF_DEVICE_ID = "DeviceId";
    public static String PREF_UDID = "UdId";
    public static String PREF_APP_VERSION = "AppVersion";

    private PlayServicesHelper playServicesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playServicesHelper = new PlayServicesHelper(this);
    }

    /**
     * Store the values in to SharedPrefs
     * @param prefsKey
     * @param prefsValue
     */
    public void setPrefs(String prefsKey, String prefsValue) {
        // Every setPrefs overload writes through PreferenceUtility into the APP_PREFS file with
        // this activity as context, and the getters below read back from that same file.
        PreferenceUtility.setPreference(BaseActivity.this, APP_PREFS, prefsKey, prefsValue);
    }

    public void setPrefs(String prefsKey, int prefsValue) {
        PreferenceUtility.setPreference(BaseActivity.this, APP_PREFS, prefsKey, prefsValue);
    }

    public void setPrefs(String prefsKey, boolean prefsValue) {
        PreferenceUtility.setPreference(BaseActivity.this, APP_PREFS, prefsKey, prefsValue);
    }

    /**
     * Retrieve String data from SharedPrefs
     *
     * @param prefsKey
     * @return String
     */
    public String getPrefs(final String prefsKey) {
        return PreferenceUtility.getPreference(BaseActivity.this, APP_PREFS, prefsKey);
    }

    public int getIntPrefs(final String prefsKey) {
        return PreferenceUtility.getIntPreference(BaseActivity.this, APP_PREFS, prefsKey);
    }

    /**
     * Retrieve Boolean data from SharedPrefs
     *
     * @param prefsKey
     */
    public boolean getBoolPrefs(final String prefsKey) {
        return PreferenceUtility.getBoolPreference(BaseActivity.this, APP_PREFS,
                prefsKey);
    }

    public void ShareOnClick() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Paladin is an awesome app.");
        sendIntent.setType("text/plain");
        // Opens a system chooser titled with the lbl_share string instead of sending straight to
        // one app, so the user picks where the text goes.
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.lbl_share)));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks for a garbage collection after the framework's own low-memory handling; the VM is
        // free to ignore the request.
        System.gc();
    }

    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        // Changes the process-wide default locale as well as this context's resources; the fresh
        // Configuration carries only the locale.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    public static String pad(int c) {
        // Adds a leading zero to values below 10, so 7 becomes "07" while 12 stays "12".
        return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    public static boolean isJSONString(String data) {
        boolean flag = false;
        try {
            // Only a JSON object counts: a JSON array such as "[1]", or any text the parser
            // rejects, throws and leaves flag false.
            new JSONObject(data);
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    public void showToast(String text) {
        // Uses the application context, so the toast is not tied to this activity's lifetime.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
