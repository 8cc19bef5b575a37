// Stand-in for it.neokree.materialtabs.MaterialTabHost (not served): a plain row of tabs; one is
// marked selected, and a tap on another selects it and tells the tabs' listeners.
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> tabs = new ArrayList<>();
    private int selected = -1;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(MaterialTab tab) {
        tab.host = this;
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.getView());
    }

    // Marks the tab at position selected without calling listeners (the pager drives this).
    public void setSelectedNavigationItem(int position) {
        select(position, false);
    }

    void select(int position, boolean notify) {
        if (position < 0 || position >= tabs.size() || position == selected) {
            return;
        }
        MaterialTab old = selected >= 0 ? tabs.get(selected) : null;
        selected = position;
        for (MaterialTab tab : tabs) {
            tab.setActive(tab.position == position);
        }
        if (notify) {
            MaterialTab tab = tabs.get(position);
            if (old != null && old.getListener() != null) {
                old.getListener().onTabUnselected(old);
            }
            if (tab.getListener() != null) {
                tab.getListener().onTabSelected(tab);
            }
        }
    }
}
