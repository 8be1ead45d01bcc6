/*
 * Tests the practice run over task points. Two points 0.01 degrees apart are saved, the run is
 * started from the menu, and fixes are placed in metres north of the school point using METRE. The
 * tests count the MediaPlayers in Host.players to see when a point is announced, read
 * MainService's distance list, and check the GPS warning and the back-key dialog.
 */
package com.Velrenix.Subject3OfDriverExam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.UI.MainActivity;
import com.Velrenix.Subject3OfDriverExam.UI.StartProjectPointActivity;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The practice run on task points. */
@RunWith(RobolectricTestRunner.class)
public class StartProjectPointTest {
    /** Metres in one degree of latitude on MainService's sphere. */
    private static final double METRE = 1 / 111319.49;
    private MainActivity main;

    @Before
    public void setUp() {
        main = Host.start();
        ProjectPointTest.save("校门", "前方学校", 30.5, 114.3);
        // 车站 lies 0.01 degrees north, about 1113 m, so only 校门 is close to the fixes used here.
        ProjectPointTest.save("车站", "公交车站", 30.51, 114.3);
    }

    private StartProjectPointActivity start() {
        main.findViewById(R.id.startIV).performClick();
        return Host.next(main, StartProjectPointActivity.class);
    }

    /** A fix this many metres north of the school point; each fix is judged at the next one. */
    private static void fixAt(double metres) {
        // METRE is degrees per metre, so fixAt(5) lands at 30.5 + 5/111319.49, about latitude
        // 30.500045.
        Host.fix(30.5 + metres * METRE, 114.3);
    }

    @Test
    public void nearPointIsAnnouncedOnceWithItsSoundUntil10MetresAway() {
        start();
        assertEquals(2, AppGlobal.aMap.getMapScreenMarkers().size());
        ProjectPointTest.marker("模拟科目：公交车站 \n模拟名称：车站");
        // The 5 m fix, judged when the −8 m fix arrives, makes the second player (after the
        // welcome one) play xx and toasts the 5.x m distance. The camera and the single 当前位置
        // marker follow the newest fix.
        fixAt(5);
        fixAt(-8);
        assertEquals(30.5 - 8 * METRE, AppGlobal.aMap.getCameraPosition().target.latitude, 1e-9);
        int here = 0;
        for (Marker marker : AppGlobal.aMap.getMapScreenMarkers()) {
            here += "当前位置".equals(marker.getTitle()) ? 1 : 0;
        }
        assertEquals(1, here);
        assertEquals(2, Host.players.size());
        assertEquals(R.raw.xx, Host.lastPlayed());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("前方前方学校，距离5\\.\\d*米"));

        // The 4 m fix makes no new player, because the point was already announced.
        fixAt(4);
        fixAt(30);
        assertEquals(2, Host.players.size());
        // After moving out to 50 m and 20 m, the 6 m fix announces again, creating the third
        // player.
        fixAt(50);
        fixAt(20);
        fixAt(6);
        fixAt(30);
        assertEquals(3, Host.players.size());
        assertEquals(R.raw.xx, Host.lastPlayed());
    }

    @Test
    public void moreDistancesThanPointsAreDroppedNotCrashed() {
        start();
        fixAt(50);
        // This extra call adds one more distance than there are points. The next fix must discard
        // the list rather than index past it, so only the welcome player exists.
        AppGlobal.MAIN_SERVICE.getProjectPointDistance(new LatLonPoint(30.5, 114.3));
        fixAt(5);
        assertTrue(AppGlobal.MAIN_SERVICE.getDistancePointList().isEmpty());
        assertEquals(1, Host.players.size());
    }

    @Test
    public void serviceGivesHaversineMetres() {
        // Loads the points, then measures from 0.001 degrees north of 校门: 0.001 × 111319.49 =
        // 111.31949 m, listed as the text 111.3195 with four decimals.
        AppGlobal.MAIN_SERVICE.getProjectPoints();
        AppGlobal.MAIN_SERVICE.getProjectPointDistance(new LatLonPoint(30.501, 114.3));
        assertEquals("111.3195", AppGlobal.MAIN_SERVICE.getDistancePointList().get(0));
    }

    @Test
    public void noFixWarnsAndBackAsksBeforeFinishing() {
        // With no fix in 12 seconds the run toasts GPS_error. Back with the negative button keeps
        // the run going; with the positive one the run finishes.
        StartProjectPointActivity run = start();
        Host.idleFor(12_000);
        assertEquals(main.getString(R.string.GPS_error), ShadowToast.getTextOfLatestToast());

        back(run, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(run.isFinishing());
        back(run, DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.isFinishing());
    }

    /**
     * Sends the back key straight to onKeyDown, clicks the chosen button of the AlertDialog it
     * opens, and drains the looper; LinePlanTest uses it too.
     */
    static void back(Activity run, int button) {
        run.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idle();
    }
}
