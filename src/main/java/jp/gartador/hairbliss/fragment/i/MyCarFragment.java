/*
 * Shows one pager page per stored car. The list read in onCreateView is the same object the
 * adapter holds, so reload refills that list in place and then notifies the adapter.
 */
package jp.gartador.hairbliss.fragment.i;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.gartador.hairbliss.common.method.ViewPager;
import jp.gartador.hairbliss.data.CarData;
import jp.gartador.hairbliss.manager.DataManager;

/**
 * The my-car screen: one card per stored car in a pager.
 */
public class MyCarFragment extends Fragment {

    public ViewPager viewPager;
    MyCarDataAdapter adapter;
    private ArrayList<CarData> cars;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cars = DataManager.getInstance(getActivity()).getCars();
        adapter = new MyCarDataAdapter(getActivity(), cars);
        viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(adapter);
        return viewPager;
    }

    // 保存データから車一覧を読み直し、全カードを作り直す
    public void reload() {
        // Needs onCreateView to have run first, because cars and adapter are set there; a view
        // made again after back navigation reads a fresh list.
        cars.clear();
        cars.addAll(DataManager.getInstance(getActivity()).getCars());
        adapter.notifyDataSetChanged();
    }
}
