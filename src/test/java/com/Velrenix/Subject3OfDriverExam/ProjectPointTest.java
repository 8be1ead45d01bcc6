/*
 * Tests making, listing and deleting task points. A point is either made on the map screen or
 * inserted straight into Table_Project_Point by save. On the map screen, a GPS fix centres the
 * map, and a long press or the current-position window leads to SelectClassActivity. The static
 * helpers marker, save, row and longPressAndTap are shared with the line plan and practice run
 * tests. Assertions read back through AppGlobal.aMap and MainService, both set up by Host.start.
 */
package com.Velrenix.Subject3OfDriverExam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.DATA.ProjectPoint;
import com.Velrenix.Subject3OfDriverExam.UI.MainActivity;
import com.Velrenix.Subject3OfDriverExam.UI.ProjectPointActivity;
import com.Velrenix.Subject3OfDriverExam.UI.ProjectPointCheckActivity;
import com.Velrenix.Subject3OfDriverExam.UI.ProjectPointInfoActivity;
import com.Velrenix.Subject3OfDriverExam.UI.SelectClassActivity;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Make a task point, choose its class and name, list, view and delete points. */
@RunWith(RobolectricTestRunner.class)
public class ProjectPointTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = Host.start();
    }

    /**
     * Returns the first on-screen marker whose title matches exactly, and fails the test when none
     * does; with duplicate titles, the earliest one listed wins.
     */
    static Marker marker(String title) {
        for (Marker marker : AppGlobal.aMap.getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /**
     * Stores the class as text, unlike the integer class of line plans, and bypasses every screen.
     */
    static void save(String name, String projectClass, double lat, double lon) {
        ContentValues row = new ContentValues();
        row.put("ProjectName", name);
        row.put("ProjectClass", projectClass);
        row.put("lat", lat);
        row.put("lon", lon);
        AppGlobal.Project_SqlDateHelp.getWritableDatabase().insert("Table_Project_Point", null, row);
    }

    private ProjectPointActivity openMap() {
        // Reaches the map screen through the menu's project button, as a user would.
        main.findViewById(R.id.projectIV).performClick();
        return Host.next(main, ProjectPointActivity.class);
    }

    @Test
    public void fixCentresMapThenLongPressAndInfoWindowSaveTheChosenPoint() {
        ProjectPointActivity screen = openMap();
        // One fix centres the map at zoom 16 and adds a 当前位置 marker. Location stops after that, so
        // a fix a whole degree north leaves the camera where it was.
        Host.fix(30.5, 114.3);
        Host.idleFor(2000);
        assertEquals(30.5, AppGlobal.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(16, AppGlobal.aMap.getCameraPosition().zoom, 0);
        assertEquals(114.3, marker("当前位置").getPosition().longitude, 1e-9);
        Host.fix(31.5, 114.3); // the first fix stopped location
        assertEquals(30.5, AppGlobal.aMap.getCameraPosition().target.latitude, 1e-9);

        View map = screen.findViewById(R.id.map);
        // A long press at (100, 300) puts the 点击选择任务点 marker there with its window open. The later
        // tap at (100, 230), 70 px higher, lands on that window and starts the class picker.
        Host.touch(map, 100, 300, true);
        LatLng pressed = AppGlobal.aMap.getProjection().fromScreenLocation(new Point(100, 300));
        assertTrue(marker("点击选择任务点").isInfoWindowShown());
        Host.touch(map, 100, 230, false);
        // Position 3 of the class list is 前方学校. It is saved as the point's class text together
        // with the long-pressed coordinates, and the new marker's title joins class and name.
        choose(screen, "学校门口", 3);
        List<ProjectPoint> points = AppGlobal.MAIN_SERVICE.getProjectPoints();
        assertEquals(1, points.size());
        assertEquals("学校门口", points.get(0).getProjectName());
        assertEquals("前方学校", points.get(0).getProjectClass());
        assertEquals(pressed.latitude, points.get(0).getPoint().getLatitude(), 1e-9);
        assertEquals(pressed.longitude, points.get(0).getPoint().getLongitude(), 1e-9);
        assertTrue(marker("模拟科目：前方学校 \n模拟名称：学校门口").isInfoWindowShown());
    }

    /** Names the point and picks a class in SelectClassActivity, then hands the result back. */
    private static void choose(ProjectPointActivity screen, String name, int position) {
        // Takes the Intent the map screen started for a result, runs the picker with it, and hands
        // the picker's code and data back to the map screen by hand.
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectClassActivity select = Robolectric.buildActivity(SelectClassActivity.class, choose).setup().get();
        ((EditText) select.findViewById(R.id.edittext_name)).setText(name);
        ListView classes = select.findViewById(R.id.selectclass_listview);
        // Nine classes are listed, and the position passed in doubles as the row id.
        assertEquals(9, classes.getCount());
        classes.performItemClick(null, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(screen).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The map screen saves when it receives the result and confirms with this toast, so the
        // point exists once choose returns.
        assertEquals("计划保存完成！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentPositionWindowBeforeAnyLongPressSavesThatPosition() {
        ProjectPointActivity screen = openMap();
        Host.fix(30.5, 114.3);
        Host.idleFor(2000);
        View map = screen.findViewById(R.id.map);
        Point here = AppGlobal.aMap.getProjection().toScreenLocation(new LatLng(30.5, 114.3));
        Host.touch(map, here.x, here.y - 20, false);
        assertTrue(marker("当前位置").isInfoWindowShown());
        Host.touch(map, here.x, here.y - 70, false);
        choose(screen, "起步", 0);
        ProjectPoint saved = AppGlobal.MAIN_SERVICE.getProjectPoints().get(0);
        assertEquals(marker("当前位置").getPosition().latitude, saved.getPoint().getLatitude(), 1e-9);
        // The new marker is checked only to within 1e-4 degrees of latitude, about 11 m.
        assertEquals(30.5, marker("模拟科目：直线行驶 \n模拟名称：起步").getPosition().latitude, 1e-4);
    }

    @Test
    public void leavingBeforeTheFirstFixStopsLocation() {
        main.findViewById(R.id.projectIV).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The screen is destroyed before any fix, so neither the later fix nor the 12-second
        // timeout may leave a GPS listener registered.
        Robolectric.buildActivity(ProjectPointActivity.class, open).setup().pause().stop().destroy();
        Host.fix(30.5, 114.3);
        Host.idleFor(12_000);
        LocationManager gps = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void noFixIn12SecondsWarnsAndStopsLocation() {
        // With no fix in 12 seconds the screen toasts its GPS warning and stops location, so a
        // late fix adds no marker.
        openMap();
        Host.idleFor(12_000);
        assertEquals("12秒内还没有定位成功，请检查GPS网络状况！", ShadowToast.getTextOfLatestToast());
        Host.fix(30.5, 114.3);
        assertTrue(AppGlobal.aMap.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void emptyNameIsRefused() {
        // Started without a name, the picker refuses a tap: it toasts import_name, stays open and
        // sets no result.
        SelectClassActivity select = Robolectric.setupActivity(SelectClassActivity.class);
        ((ListView) select.findViewById(R.id.selectclass_listview)).performItemClick(null, 0, 0);
        assertEquals(main.getString(R.string.import_name), ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        assertNull(shadowOf(select).getResultIntent());
    }

    private ProjectPointCheckActivity openList() {
        // Opens ProjectPointCheckActivity from the menu's check button.
        main.findViewById(R.id.checkIV).performClick();
        return Host.next(main, ProjectPointCheckActivity.class);
    }

    /**
     * Asks the adapter for a fresh row view rather than a laid-out child, so clicks on it work
     * only through listeners the adapter attaches to that view.
     */
    static View row(Activity list, int position) {
        ListView rows = list.findViewById(R.id.checkLV);
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * Long-presses a row, then clicks a button by its id inside the newest dialog, which has ok,
     * cancel and all buttons.
     */
    static void longPressAndTap(Activity list, int position, int button) {
        row(list, position).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void listTapShowsDetailsAndLongPressDeletesOneOrAll() {
        // The rows keep insertion order and show name and class. A tap opens details centred on
        // the point with its class window open.
        save("A", "前方学校", 30.5, 114.3);
        save("B", "公交车站", 30.6, 114.4);
        save("C", "人行横道", 30.7, 114.5);
        ProjectPointCheckActivity list = openList();
        View first = row(list, 0);
        assertEquals("任务名称：A \n任务类型：前方学校",
                ((TextView) first.findViewById(R.id.check_item_classtextview_name)).getText().toString());

        first.performClick();
        ProjectPointInfoActivity info = Host.next(list, ProjectPointInfoActivity.class);
        assertEquals("A 详情:", ((TextView) info.findViewById(R.id.textview_point_name)).getText().toString());
        assertEquals(30.5, AppGlobal.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(114.3, AppGlobal.aMap.getCameraPosition().target.longitude, 1e-9);
        assertTrue(marker("前方学校").isInfoWindowShown());

        // Cancel keeps all three points. Ok on row 1 removes only B, leaving A then C with the
        // list still open. All then removes everything and closes the list.
        longPressAndTap(list, 0, R.id.dialog_button_cancel);
        assertEquals(3, AppGlobal.MAIN_SERVICE.getProjectPoints().size());
        longPressAndTap(list, 1, R.id.dialog_button_ok);
        List<ProjectPoint> left = AppGlobal.MAIN_SERVICE.getProjectPoints();
        assertEquals("A", left.get(0).getProjectName());
        assertEquals("C", left.get(1).getProjectName());
        assertFalse(list.isFinishing());
        longPressAndTap(list, 0, R.id.dialog_button_all);
        assertEquals(0, AppGlobal.MAIN_SERVICE.getProjectPoints().size());
        assertTrue(list.isFinishing());
    }

    @Test
    public void deletingTheLastPointClosesTheList() {
        // Deleting the only point with ok also closes the list, just as deleting all does.
        save("A", "前方学校", 30.5, 114.3);
        ProjectPointCheckActivity list = openList();
        longPressAndTap(list, 0, R.id.dialog_button_ok);
        assertEquals(0, AppGlobal.MAIN_SERVICE.getProjectPoints().size());
        assertTrue(list.isFinishing());
    }
}
