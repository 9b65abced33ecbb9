/*
 * Checks the Olymps tab end to end in Robolectric: the next olympiad's title, date and time as
 * MainActivity shows them, then the intents that carry that olympiad on to MiniOlympActivity and
 * from there to DivisionActivity. Each step's intent is read from the shadow of the activity that
 * started it and is fed into the next activity, so the extras must survive both hops. A second
 * test goes offline before the tab opens and checks that only a message appears and nothing is
 * started.
 */
package com.norrivio.physolymp.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.ui.DivisionActivity;
import com.norrivio.physolymp.ui.MainActivity;
import com.norrivio.physolymp.ui.MiniOlympActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The Olymps tab: the next olympiad from the server, and the way on through MiniOlympActivity to a
 * division.
 */
public class OlympsFragmentTest extends AppTestBase {

    @Test
    public void nextOlympiadShownAndOpenedWithItsExtras() throws Exception {
        MainActivity main = startMain();
        openTab(main, "Olymps");
        TextView title = main.findViewById(R.id.tv_olymp_title);
        // The title only fills in after the tab's request returns, so the test waits for it to be
        // shown before reading any field.
        await(() -> title.isShown());
        assertEquals("Spring Physics Olympiad", title.getText().toString());
        assertEquals("2030-03-14", text(main, R.id.tv_olymp_date));
        assertEquals("10:00", text(main, R.id.tv_olymp_time));

        main.findViewById(R.id.btn_olymp_open).performClick();
        // The intent recorded by the open button's click; its extras are the olympiad's id under
        // OLID and the date and time just shown.
        Intent mini = shadowOf(main).getNextStartedActivity();
        assertEquals(MiniOlympActivity.class.getName(), mini.getComponent().getClassName());
        assertEquals(1, mini.getIntExtra("OLID", 0));
        assertEquals("2030-03-14", mini.getStringExtra("DATE"));
        assertEquals("10:00", mini.getStringExtra("TIME"));

        // MiniOlympActivity is built from the very intent MainActivity sent, so the date and time
        // it shows come from those extras.
        MiniOlympActivity activity = Robolectric.buildActivity(MiniOlympActivity.class, mini).setup().get();
        assertEquals("2030-03-14", text(activity, R.id.tv_date));
        assertEquals("10:00", text(activity, R.id.tv_time));
        // The second division button must give DIVID 2, while OLID 1 is passed on under the key
        // OLYMPID.
        activity.findViewById(R.id.btn_division_2).performClick();
        idle();
        Intent division = shadowOf(activity).getNextStartedActivity();
        assertEquals(DivisionActivity.class.getName(), division.getComponent().getClassName());
        assertEquals(1, division.getIntExtra("OLYMPID", -1));
        assertEquals(2, division.getIntExtra("DIVID", -1));
        assertEquals("2030-03-14", division.getStringExtra("DATE"));
    }

    @Test
    public void offlineTheTabSaysSoAndShowsNoOlympiad() throws Exception {
        MainActivity main = startMain();
        // Going offline after MainActivity is up and before the tab opens makes the tab's own
        // request the one that fails.
        offline();
        openTab(main, "Olymps");
        View message = viewWithText(main.findViewById(R.id.main_fragment), "No connection.");
        assertNotNull(message);
        assertEquals(View.GONE, main.findViewById(R.id.ll_olymp).getVisibility());
        // Null here means the tab started no activity while offline.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
