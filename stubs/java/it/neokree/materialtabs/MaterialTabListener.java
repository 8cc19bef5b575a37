// Stand-in for it.neokree.materialtabs.MaterialTabListener (not served): the tab strip's callbacks.
package it.neokree.materialtabs;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
