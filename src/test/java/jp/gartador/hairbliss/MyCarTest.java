/*
 * Drives the real activity under Robolectric on a 360 dp xxhdpi screen, which is 1080 px wide,
 * after RunApp.start has stored the sample member M001 and its cars. Card 0 is C1 and card 1 is
 * C2. Each test acts through card buttons found by id and lets the main looper run. It then checks
 * DataManager's stored values, the dialogs shown, the intents started or the fragment in the
 * content area.
 */
package jp.gartador.hairbliss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import jp.gartador.hairbliss.data.AppConfig;
import jp.gartador.hairbliss.data.CarData;
import jp.gartador.hairbliss.fragment.i.MyCarHistoryFragment;
import jp.gartador.hairbliss.manager.DataManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The my-car screen's jobs, through the app as it starts with sample-cars.json (cars C1 and C2,
 * history on C2 only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyCarTest {

    private RootActivityImpl activity;
    private DataManager dataManager;

    @Before
    public void startApp() throws Exception {
        // sample-cars.json is read relative to the working directory.
        activity = RunApp.start(new String(Files.readAllBytes(Paths.get("sample-cars.json")), StandardCharsets.UTF_8));
        dataManager = DataManager.getInstance(activity);
    }

    /**
     * Selects the card's page first, then finds the view by id within that card.
     */
    private View button(int position, int id) {
        return RunApp.card(activity, position).findViewById(id);
    }

    /**
     * Width of the bitmap behind the card's photo view. The no-image art scaled to the screen is
     * 1080 px wide, which tells it apart from a picked image.
     */
    private int photoWidth(int position) {
        ImageView photo = (ImageView) button(position, R.id.img_noimage);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth();
    }

    // 指で押し続けて離す
    private void pressAndHold(View view) {
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState) at point (1,1). Waiting
        // twice the long-press timeout before lifting makes the view see a held press rather than
        // a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void cardShowsTheStoredCar() {
        // The sample stores two cars, so the pager has two pages.
        assertEquals(2, activity.myCarFragment.viewPager.getAdapter().getCount());
        // Texts come in layout order: the inspection line first, then label and value pairs.
        assertEquals(Arrays.asList("車検満了日  2028年9月30日", "メーカー", "ホンダ", "車名", "フィット",
                "初度登録年月", "2021年9月", "ナンバー", "練馬 500 さ 56-78"), RunApp.texts(RunApp.card(activity, 1)));
        // 720px 幅の素材を 1080px の画面に合わせる
        assertEquals(1080, photoWidth(1));
    }

    @Test
    public void pickedPhotoIsStoredForThatCarAndShown() {
        ShadowActivity shadow = shadowOf(activity);
        button(1, R.id.img_noimage).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick must leave C2 with no stored Uri.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("", dataManager.getCarImageUri("C2"));

        button(1, R.id.img_noimage).performClick();
        pick = shadow.getNextStartedActivityForResult().intent;
        // After OK the Uri is stored only under C2. The picked image decodes 100 px wide here,
        // while C1 keeps the 1080 px scaled art.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", dataManager.getCarImageUri("C2"));
        assertEquals("", dataManager.getCarImageUri("C1"));
        assertEquals(100, photoWidth(1));
        assertEquals(1080, photoWidth(0));
    }

    @Test
    public void longPressResetsAPickedPhotoAfterYes() {
        // C1 has no picked photo, so a long press opens no dialog.
        button(0, R.id.img_noimage).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        dataManager.setCarImageUri("C2", "content://media/external/images/media/7");
        activity.myCarFragment.reload();
        // A real hold must open the reset dialog without also starting the picker; answering No
        // keeps the Uri.
        pressAndHold(button(1, R.id.img_noimage));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("content://media/external/images/media/7", dataManager.getCarImageUri("C2"));

        button(1, R.id.img_noimage).performLongClick();
        // Yes clears the Uri to "", and the card goes back to the scaled no-image art.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", dataManager.getCarImageUri("C2"));
        assertEquals(1080, photoWidth(1));
    }

    @Test
    public void historyButtonShowsTheCurrentCarsHistoryAndBackReturns() {
        // C2's history has two rows. After back, C1's history is empty, and a second back returns
        // the same MyCarFragment instance, whose rebuilt pager shows C2 on card 1 again.
        button(1, R.id.img_button_history).performClick();
        shadowOf(getMainLooper()).idle();
        ListAdapter list = ((MyCarHistoryFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getListAdapter();
        assertEquals(2, list.getCount());
        assertEquals("2026-04-12", ((Map<?, ?>) list.getItem(0)).get("date"));
        assertEquals("オイル交換", ((Map<?, ?>) list.getItem(1)).get("content"));

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        button(0, R.id.img_button_history).performClick();
        shadowOf(getMainLooper()).idle();
        list = ((MyCarHistoryFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getListAdapter();
        assertEquals(0, list.getCount());

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.myCarFragment, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertTrue(RunApp.texts(RunApp.card(activity, 1)).contains("ホンダ"));
    }

    @Test
    public void reservationOpensTheCarsPageOnTheServersSite() {
        // The reservation link is a resource base plus the stored member and the card's car id.
        // Switching the server URL to a test host makes the button use the test resource.
        button(1, R.id.img_button_reservation).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.mycar_reservation_url_honban) + "/?members=M001&cars=C2", view.getDataString());

        AppConfig.getInstance().setServerUrl("https://api-test.server.example/");
        button(1, R.id.img_button_reservation).performClick();
        assertEquals(activity.getString(R.string.mycar_reservation_url_test) + "/?members=M001&cars=C2",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeButtonRemovesTheCarAfterYesOnly() {
        // Two clicks before any answer still show only one dialog, because the adapter's click
        // lock holds until the dialog is dismissed.
        button(0, R.id.img_button_close).performClick();
        shadowOf(getMainLooper()).idle();
        button(0, R.id.img_button_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, dataManager.getCars().size());

        // No kept both cars and released the lock, so this click opens a second dialog. Yes then
        // removes C1, leaving one card that shows C2.
        button(0, R.id.img_button_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("C2"), Arrays.asList(dataManager.getCars().stream().map(CarData::getCarId).toArray()));
        assertEquals(1, activity.myCarFragment.viewPager.getAdapter().getCount());
        assertTrue(RunApp.texts(RunApp.card(activity, 0)).contains("ホンダ"));
    }
}
