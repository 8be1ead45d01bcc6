/*
 * Tests the main menu. Start-up binds MainService and plays the welcome sound. With no task points
 * saved, the start button toasts null_projects and opens ProjectPointActivity instead. A second
 * test clears AppGlobal.MAIN_SERVICE and only creates a new menu, then checks that a tap on the
 * list button starts nothing until the binding arrives once the looper runs.
 */
package com.Velrenix.Subject3OfDriverExam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.UI.MainActivity;
import com.Velrenix.Subject3OfDriverExam.UI.ProjectPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void menuBindsServiceAndSendsToPointsWhenNoneSaved() {
        MainActivity main = Host.start();
        assertNotNull(AppGlobal.MAIN_SERVICE);
        assertEquals(R.raw.welcome, Host.lastPlayed());

        main.findViewById(R.id.startIV).performClick();
        assertEquals(main.getString(R.string.null_projects), ShadowToast.getTextOfLatestToast());
        Host.next(main, ProjectPointActivity.class);
    }

    @Test
    public void tapBeforeTheServiceConnectsIsIgnored() {
        Host.start();
        AppGlobal.MAIN_SERVICE = null;
        // Only create has run and the looper hasn't been drained, so the binding result hasn't
        // been delivered and MAIN_SERVICE stays null until Host.idle.
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).create();
        assertNull(AppGlobal.MAIN_SERVICE);
        menu.get().findViewById(R.id.checkIV).performClick();
        assertNull(shadowOf(menu.get()).getNextStartedActivity());
        Host.idle();
        assertNotNull(AppGlobal.MAIN_SERVICE);
    }
}
