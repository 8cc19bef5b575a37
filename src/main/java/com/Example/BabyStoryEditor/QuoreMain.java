package com.Example.BabyStoryEditor;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Home screen: the templates (FragmentTrendingFrames) and My Pictures (FragmentMyPicture), one at
 * a time, switched by the two buttons on top.
 */
public class QuoreMain extends FragmentActivity {

    private Fragment templates, pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both sections stay added (one hidden), so each keeps its state and refreshes in onResume.
        FragmentManager fm = getSupportFragmentManager();
        templates = fm.findFragmentByTag("templates");
        pictures = fm.findFragmentByTag("pictures");
        if (templates == null) {
            templates = new FragmentTrendingFrames();
            pictures = new FragmentMyPicture();
            fm.beginTransaction().add(R.id.main_container, templates, "templates")
                    .add(R.id.main_container, pictures, "pictures").hide(pictures).commit();
        }

        findViewById(R.id.btn_templates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSection(templates, pictures);
            }
        });
        findViewById(R.id.btn_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSection(pictures, templates);
            }
        });
    }

    private void showSection(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }
}
