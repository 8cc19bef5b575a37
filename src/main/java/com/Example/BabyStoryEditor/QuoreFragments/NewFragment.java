package com.Example.BabyStoryEditor.QuoreFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.Example.BabyStoryEditor.MyFragmentPageAdapter;
import com.Example.BabyStoryEditor.R;
import com.bumptech.glide.Glide;

// One page of ViewSticker's pager: the thumbnail of the category at argument "position".
public class NewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_fragment, container, false);
        int position = getArguments().getInt("position");
        // The container is the ViewPager whose adapter holds the categories' thumbnails.
        MyFragmentPageAdapter adapter = (MyFragmentPageAdapter) ((ViewPager) container).getAdapter();
        Glide.with(this).load(adapter.getThumbnail(position)).into((ImageView) v.findViewById(R.id.img_thumbnail));
        return v;
    }
}
