/*
 * Tests line plans end to end. Each test starts the app through Host, inserts a plan row straight
 * into Table_Project, then builds CheckActivity or StartProjectActivity with explicit Intents. GPS
 * fixes from Host.fix reach the running screen, and its distance to the plan decides when a
 * TextToSpeech data check is started. The tests feed that check's result back by hand and read
 * what was spoken or toasted. The database and MainService come from Host.start, so rows saved in
 * setUp are the ones the screens later load.
 */
package com.Velrenix.Subject3OfDriverExam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.UI.CheckActivity;
import com.Velrenix.Subject3OfDriverExam.UI.MainActivity;
import com.Velrenix.Subject3OfDriverExam.UI.ProjectInfoActivity;
import com.Velrenix.Subject3OfDriverExam.UI.StartProjectActivity;
import com.amap.api.location.AMapLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Line plans, each screen started by an explicit Intent. */
@RunWith(RobolectricTestRunner.class)
public class LinePlanTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = Host.start();
        // Every test starts with the plan 调头. Its end lies 0.002 degrees of latitude north of its
        // start, about 222.6 m at 111319.49 m per degree.
        save("调头", 30.5, 114.3, 30.502, 114.3);
    }

    /**
     * Writes a row under the column names the app reads back, without going through any screen;
     * ProjectClass is always 1 here.
     */
    private static void save(String name, double startLat, double startLon, double endLat, double endLon) {
        ContentValues row = new ContentValues();
        row.put("ProjectName", name);
        row.put("ProjectClass", 1);
        row.put("start_lat", startLat);
        row.put("start_lon", startLon);
        row.put("Target_lat", endLat);
        row.put("Target_lon", endLon);
        AppGlobal.Project_SqlDateHelp.getWritableDatabase().insert("Table_Project", null, row);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Builds the screen directly with an Intent from main instead of a menu tap, and runs it
        // up to resumed.
        return Robolectric.buildActivity(screen, new Intent(main, screen)).setup().get();
    }

    /**
     * Clicks a button of the newest AlertDialog, then drains the main looper so the deletion and
     * list refresh it sets off have run before the next assertion.
     */
    private static void tapAlert(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void listShowsDetailsAndDeletesOneThenAll() {
        save("变道", 30.6, 114.4, 30.601, 114.4);
        save("靠边", 30.7, 114.5, 30.701, 114.5);
        // The three plans appear in insertion order: 调头, 变道, 靠边.
        CheckActivity list = open(CheckActivity.class);
        assertEquals("调头", ((TextView) ProjectPointTest.row(list, 0)).getText().toString());

        // A tap opens ProjectInfoActivity centred on the start with an open 起点 window, plus a 终点
        // marker at the end's latitude 30.502.
        ProjectPointTest.row(list, 0).performClick();
        ProjectInfoActivity info = Host.next(list, ProjectInfoActivity.class);
        assertEquals("调头 详情:", ((TextView) info.findViewById(R.id.textview_point_name)).getText().toString());
        assertEquals(30.5, AppGlobal.aMap.getCameraPosition().target.latitude, 1e-9);
        assertTrue(ProjectPointTest.marker("起点").isInfoWindowShown());
        assertEquals(30.502, ProjectPointTest.marker("终点").getPosition().latitude, 1e-9);

        ListView rows = list.findViewById(R.id.checkLV);
        // Long-pressing row 1 and pressing positive deletes only 变道, so 靠边 moves up to row 1.
        ProjectPointTest.row(list, 1).performLongClick();
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("靠边", ((TextView) ProjectPointTest.row(list, 1)).getText().toString());

        // On row 0, the neutral button followed by a positive confirmation empties both the list
        // and MainService's plans.
        ProjectPointTest.row(list, 0).performLongClick();
        tapAlert(DialogInterface.BUTTON_NEUTRAL);
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, AppGlobal.MAIN_SERVICE.getProjectLines().size());
    }

    /** Fixes 11 m and then 44 m north of the plan's start: the walk distance 11 asks for the voice data check. */
    private static Intent approach(StartProjectActivity run) {
        // 0.0001 degrees of latitude is about 11.1 m and 0.0004 about 44.5 m. The check is read
        // only after both fixes have arrived.
        Host.fix(30.5001, 114.3);
        Host.fix(30.5004, 114.3);
        // If nothing was started for a result this is null, so a missed trigger fails here with a
        // NullPointerException rather than at the assertion.
        Intent check = shadowOf(run).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        return check;
    }

    @Test
    public void runDrawsRouteAndSpeaksNearPlan() {
        // Once idle, the run shows no dialog, marks the plan's end as 终点 and sets the map zoom to
        // 20.
        StartProjectActivity run = open(StartProjectActivity.class);
        Host.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(30.502, ProjectPointTest.marker("终点").getPosition().latitude, 1e-9);
        assertEquals(20, AppGlobal.aMap.getCameraPosition().zoom, 0);

        Intent check = approach(run);
        // A passing voice data check makes the screen create a TextToSpeech. Chinese is registered
        // as available before onInit succeeds, and the spoken line carries the plan name and the
        // 11 m distance in whole metres.
        shadowOf(run).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("前方调头, 距离 11 米 请按教练指示行驶", voice.getLastSpokenText());
    }

    @Test
    public void fixesFasterThanTheWalkSearchAreDroppedNotCrashed() {
        // Two fixes are sent straight to onLocationChanged with no looper drain between them,
        // leaving two distances queued in MainService. The next real fix must empty that list
        // instead of failing, and a normal approach must still work afterwards.
        StartProjectActivity run = open(StartProjectActivity.class);
        Location near = new Location(LocationManager.GPS_PROVIDER);
        near.setLatitude(30.5001);
        near.setLongitude(114.3);
        run.onLocationChanged(new AMapLocation(near));
        run.onLocationChanged(new AMapLocation(near));
        Host.idle();
        assertEquals(2, AppGlobal.MAIN_SERVICE.getDistanceList().size());
        Host.fix(30.5003, 114.3);
        assertTrue(AppGlobal.MAIN_SERVICE.getDistanceList().isEmpty());
        approach(run);
    }

    @Test
    public void missingVoiceOrLanguageAndSearchErrorsAreToasted() {
        StartProjectActivity run = open(StartProjectActivity.class);
        Intent check = approach(run);
        // Missing voice data toasts googleTTS_error. Passing data without Chinese registered makes
        // onInit toast LocalLanguage_error.
        shadowOf(run).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
        assertEquals(main.getString(R.string.googleTTS_error), ShadowToast.getTextOfLatestToast());
        shadowOf(run).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(main.getString(R.string.LocalLanguage_error), ShadowToast.getTextOfLatestToast());

        // The test maps route search codes 27 and 32 to the network and key messages, and any
        // other code (99 here) to error_other.
        int[][] errors = {{27, R.string.error_network}, {32, R.string.error_key}, {99, R.string.error_other}};
        for (int[] error : errors) {
            run.onDriveRouteSearched(null, error[0]);
            assertEquals(main.getString(error[1]), ShadowToast.getTextOfLatestToast());
        }
        // The back dialog's positive button finishes the run.
        StartProjectPointTest.back(run, DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.isFinishing());
    }
}
