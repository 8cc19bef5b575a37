/*
 * Shows a grid of 44 font asset file names and passes a tapped name to whatever listener is
 * registered on ImageViewPagerAdapter. The names are added in a fixed order each time the view is
 * built, and AssetsGrid renders them.
 */
package com.Example.BabyStoryEditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ImageOneFragment extends Fragment {


    GridView grid;
    OnFontSelection fontListener;
    ArrayList<String> list;

    public void setFontListener(OnFontSelection listener) {
        this.fontListener = listener;
    }

    public ImageOneFragment() {
        // The list is created once per fragment instance and refilled in onCreateView.
        list = new ArrayList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_one, container, false);

        // Clearing first stops a recreated view from holding every name twice.
        list.clear();

        // Names keep their exact extensions, including the upper-case .TTF ones, and their order
        // sets the grid positions.
        list.add("font1.ttf");
        list.add("font2.otf");
        list.add("font3.ttf");
        list.add("font4.otf");
        list.add("font5.otf");
        list.add("font6.ttf");
        list.add("font7.otf");
        list.add("font8.ttf");
        list.add("font9.ttf");
        list.add("font10.ttf");
        list.add("font11.ttf");
        list.add("font12.ttf");
        list.add("font13.ttf");
        list.add("font14.ttf");
        list.add("font15.ttf");
        list.add("font16.ttf");
        list.add("font17.ttf");
        list.add("font18.ttf");
        list.add("font19.ttf");
        list.add("font20.TTF");
        list.add("font21.ttf");
        list.add("font22.otf");
        list.add("font23.TTF");
        list.add("font24.ttf");
        list.add("font25.ttf");
        list.add("font26.ttf");
        list.add("font27.ttf");
        list.add("font28.ttf");
        list.add("font29.ttf");
        list.add("font30.ttf");
        list.add("font31.ttf");
        list.add("font32.ttf");
        list.add("font33.otf");
        list.add("font34.TTF");
        list.add("font35.TTF");
        list.add("font36.ttf");
        list.add("font37.ttf");
        list.add("font38.TTF");
        list.add("font39.ttf");
        list.add("font40.ttf");
        list.add("font41.ttf");
        list.add("font42.ttf");
        list.add("font43.ttf");
        list.add("font44.ttf");


        AssetsGrid adapter = new AssetsGrid(getActivity(), list);
        grid = rootView.findViewById(R.id.grid);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap goes through the static listener in ImageViewPagerAdapter, not through
                // this fragment's fontListener field, and does nothing if no listener is set.
                ImageViewPagerAdapter.invokeListenerCall(list.get(position));


            }
        });

        return rootView;
    }

}
