/*
 * Reads the car's history once, in onCreate, and shows it through a two-line SimpleAdapter, with
 * each entry's date in text1 and its content in text2.
 */
package jp.gartador.hairbliss.fragment.i;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.SimpleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.gartador.hairbliss.manager.DataManager;

/**
 * The history of the car given by the "CAR_ID" argument: one row per entry, date over content.
 */
public class MyCarHistoryFragment extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An unknown car id, or a car without history, gives an empty array, so the list shows no
        // rows; a missing date or content field shows as "".
        String carId = getArguments().getString("CAR_ID");
        JSONArray history = DataManager.getInstance(getActivity()).getCarHistory(carId);
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < history.length(); i++) {
            JSONObject entry = history.optJSONObject(i);
            Map<String, String> row = new HashMap<>();
            row.put("date", entry.optString("date"));
            row.put("content", entry.optString("content"));
            rows.add(row);
        }
        // The from keys and the to ids pair by position, so their orders must match.
        setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"date", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
