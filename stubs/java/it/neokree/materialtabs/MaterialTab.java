// Stand-in for it.neokree.materialtabs.MaterialTab (not served): one tab of MaterialTabHost, a
// TextView label; a tap selects it through the host.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialTab implements View.OnClickListener {
    private final TextView text;
    private MaterialTabListener listener;
    MaterialTabHost host;
    int position;
    boolean active;

    /**
     * hasIcon is ignored here and the tab is always a text label, unlike the library, which
     * inflates an icon layout when hasIcon is true.
     */
    public MaterialTab(Context context, boolean hasIcon) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        text.setOnClickListener(this);
    }

    public MaterialTab setText(CharSequence label) {
        text.setText(label);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    View getView() {
        return text;
    }

    void setActive(boolean active) {
        this.active = active;
        text.setSelected(active);
        text.setBackgroundColor(active ? Color.LTGRAY : Color.TRANSPARENT);
    }

    MaterialTabListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        if (active) {
            if (listener != null) {
                listener.onTabReselected(this);
            }
        } else {
            host.select(position, true);
        }
    }
}
