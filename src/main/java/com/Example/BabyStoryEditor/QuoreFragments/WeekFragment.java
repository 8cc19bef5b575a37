/*
 * Shows the FiftinGrid sticker set in a grid and reports taps to the host activity. onCreateView
 * reads the chosen language from the MY_PREFS_NAME preferences, builds a StickerGrid for it, and
 * forwards each clicked position together with the fixed value 16 to onSnapFilter.
 */
package com.Example.BabyStoryEditor.QuoreFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.Example.BabyStoryEditor.R;

public class WeekFragment extends Fragment {
    GridView grid;
    GetSnapListener onGetSnap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_frag,container,false);

        // If setLanguage is unset, the language is "", and StickerGrid then loads no images.
        StickerGrid adapter=new StickerGrid(getActivity(),"FiftinGrid",getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getString("setLanguage", ""));
        // The host activity must implement GetSnapListener, or this cast throws ClassCastException
        // when the view is created.
        onGetSnap=(GetSnapListener)getActivity();

        this.grid   =  v.findViewById(R.id.grid);
        this.grid.setAdapter(adapter);


        this.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The position follows the adapter's order, so it indexes the same FiftinGrid
                // arrays.
                onGetSnap.onSnapFilter(position,16);



            }
        });




        return v;
    }


}
