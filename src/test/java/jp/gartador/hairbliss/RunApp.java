/*
 * Test helpers and a runnable entry point. start seeds DataManager's storage from JSON and
 * launches RootActivityImpl, card selects a pager page and returns its view, and texts collects
 * TextView strings depth first. run uses them to print every card's labels and values for the file
 * named by the data property.
 */
package jp.gartador.hairbliss;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jp.gartador.hairbliss.common.method.ViewPager;
import jp.gartador.hairbliss.manager.DataManager;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user opens it, with the member and cars of the JSON file named by -Ddata,
 * and prints what each card shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RunApp {

    // 保存データを置いてアプリを起動する
    static RootActivityImpl start(String json) throws Exception {
        // The JSON must have member_id and cars; a missing one makes getString or getJSONArray
        // throw.
        JSONObject data = new JSONObject(json);
        // Written before the activity is built, so onCreate and MyCarFragment read these values
        // through the same instance, since they share the application context.
        DataManager dataManager = DataManager.getInstance(RuntimeEnvironment.getApplication());
        dataManager.setMemberId(data.getString("member_id"));
        dataManager.setCars(data.getJSONArray("cars"));
        return Robolectric.buildActivity(RootActivityImpl.class).setup().get();
    }

    // 表示中の position のカード
    static View card(RootActivityImpl activity, int position) {
        ViewPager pager = activity.myCarFragment.viewPager;
        // Moves without a smooth scroll, and idling lets the pager lay out the page. The view is
        // found by its Integer position tag, and the result is null if no view has that tag.
        pager.setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        return pager.findViewWithTag(position);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Children are visited in order, so the list follows the card's child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        RootActivityImpl activity = start(new String(Files.readAllBytes(Paths.get(System.getProperty("data"))), StandardCharsets.UTF_8));
        int count = activity.myCarFragment.viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            System.out.println("== card " + (i + 1) + " of " + count);
            // 車検枠が先、あとは項目と値の組
            List<String> texts = texts(card(activity, i));
            // For a card with nine texts, the pairs (1,2), (3,4), (5,6) and (7,8) are printed,
            // then text 0; an unpaired last text is skipped.
            for (int j = 1; j + 1 < texts.size(); j += 2) {
                System.out.println(texts.get(j) + ": " + texts.get(j + 1));
            }
            System.out.println(texts.get(0));
        }
    }
}
