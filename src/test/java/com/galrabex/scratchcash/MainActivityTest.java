/*
 * Robolectric tests of the entry screen. The launcher test resolves the launch intent from the
 * manifest and starts whatever class it names, so a change of launcher shows up here. The submit
 * test types into the name field, clicks the button, and reads the stored name back through the
 * activity's own dbHelper.
 */
package com.galrabex.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.scratchcash.company.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The README's start command: the manifest's launcher activity, started as the host would. */
    @Test
    public void launcherOpensNameScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, which
        // makes the next line fail with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, and passing the launch intent gives the activity
        // the same intent a real start would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.txtName));
        assertNotNull(activity.findViewById(R.id.btnSubmit));
    }

    @Test
    public void submitStoresTrimmedNameUnlessBlank() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.txtName);

        // Spaces alone must count as blank: a toast is expected and nothing may start.
        name.setText("   ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("\u0915\u0943\u092a\u092f\u093e \u0906\u092a\u0915\u093e \u0928\u093e\u092e \u0932\u093f\u0916\u0947, \u0914\u0930 \u092b\u093f\u0930 \u0906\u0917\u0947 \u092c\u0922\u0947\u0902.",
                ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes what it returns off the queue; null here means the start
        // checked after the second click can only come from that click.
        assertNull(shadowOf(activity).getNextStartedActivity());

        name.setText("  Asha ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("\u0927\u0928\u094d\u092f\u0935\u093e\u0926", ShadowToast.getTextOfLatestToast());
        assertEquals(UserInterface.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A count of exactly one proves the blank submit stored nothing. The value must have both
        // its leading and trailing spaces removed.
        try (Cursor names = activity.dbHelper.getReadableDatabase().rawQuery("SELECT _Name FROM userMaster", null)) {
            assertEquals(1, names.getCount());
            names.moveToFirst();
            assertEquals("Asha", names.getString(0));
        }
    }
}
