/*
 * Shows a grid of stock templates for one category read from the database, and opens the chosen
 * one in CreatePictureActivity. onCreate reads the category from the arguments, and onCreateView
 * loads that category's templates into a DefFramesAdapter and wires the item click. A click stores
 * the position and the thumbnail's on-screen rectangle in fields, and loadCurrentTemplate packs
 * them into the launch intent. For category FIRST, a Remove_Watermark receiver is registered in
 * onCreateView and unregistered in onDestroyView; when it fires, it reopens the last selected
 * template.
 */
package com.Example.BabyStoryEditor;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

public class FragmentDefFrames extends Fragment implements OnDataChanged {


    /**
     * DefFramesAdapter is built over this same list, and ArrayAdapter keeps the passed list as its
     * backing store, so removing an item through the adapter also shrinks this list.
     */
    private ArrayList<TemplateInfo> templateList;
    private GridView gridView;
    private DefFramesAdapter framesAdapter;
    private RelativeLayout inst_rel;
    private Typeface ttf, ttf1;
    /**
     * Stays empty when no arguments were given, and becomes DEFAULT when arguments exist but lack
     * the key. It picks which templates are loaded and whether cell 0 is the free-template button,
     * and it is sent as categoryName.
     */
    private String category = "";

    /**
     * Last clicked grid position, sent as index; it stays 0 until a cell is clicked.
     */
    private int currentSelectedPos = 0;
    /**
     * Screen rectangle of the last clicked thumbnail. If the receiver fires before any click,
     * these defaults are sent as they are: left 0, top 0, width 300, height 300.
     */
    private int left = 0, top = 0, width = 300, height = 300;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle receivedArgs = getArguments();
        if (receivedArgs != null) {
            category = receivedArgs.getString("category", "DEFAULT");
        }
    }

    /**
     * Setting the adapter again makes the grid rebind every visible cell. Then the template at
     * currentSelectedPos is opened again with the stored rectangle.
     */
    private BroadcastReceiver removewatermark_update = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            gridView.setAdapter(framesAdapter);
            loadCurrentTemplate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the FIRST category listens for Remove_Watermark; a failed registration is logged
        // and the view is still built.
        if("FIRST".equals(category)) {
            try {
                getActivity().registerReceiver(removewatermark_update, new IntentFilter("Remove_Watermark"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These typefaces are used only by the dialogs below.
        ttf = Typeface.createFromAsset(getActivity().getAssets(), "Aileron-Thin.otf");
        ttf1 = Typeface.createFromAsset(getActivity().getAssets(), "font11.ttf");
        View rootView = inflater.inflate(R.layout.fragment_my_frame, container,
                false);
        DatabaseHandler dbHandler = DatabaseHandler
                .getDbHandler(getActivity());

        templateList = dbHandler.getTemplateList(category);
        dbHandler.close();

        inst_rel = rootView.findViewById(R.id.inst_rel);

        // An empty result shows inst_rel in place of the grid; one or more templates hide it.
        if (templateList.size() == 0) {
            inst_rel.setVisibility(View.VISIBLE);
        } else {
            inst_rel.setVisibility(View.GONE);
        }

        gridView = rootView.findViewById(R.id.gridview);
        // The third argument is true only for category DEFAULT, which makes cell 0 show the
        // free-template button instead of a thumbnail.
        framesAdapter = new DefFramesAdapter(
                getActivity(), templateList, "DEFAULT".equals(category));
        gridView.setAdapter(framesAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // Position and rectangle go into fields, not locals, so the receiver and the
                // purchase dialog can relaunch the same template later.
                currentSelectedPos = position;

                // The rectangle is measured on the thumbnail, not the whole cell;
                // getLocationOnScreen fills the array with x then y in screen pixels.
                CustomSquareImageView v = itemView.findViewById(R.id.thumbnail_image);
                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);
                FragmentDefFrames.this.left = screenLocation[0];
                FragmentDefFrames.this.top = screenLocation[1];
                FragmentDefFrames.this.width = v.getWidth();
                FragmentDefFrames.this.height = v.getHeight();

                loadCurrentTemplate();
            }
        });

        return rootView;
    }

    private void loadCurrentTemplate() {
        // loadUserFrame is false here, unlike the open action in showOptionsDialog, and index is
        // the raw grid position, so with category DEFAULT position 0 is the free-template cell.
        Intent intent = new Intent(getActivity(), CreatePictureActivity.class);
        intent.putExtra("left", left).putExtra("top", top).putExtra("width", width)
                .putExtra("height", height).putExtra("loadUserFrame", false)
                .putExtra("index", currentSelectedPos).putExtra("openingAnim", true);
        intent.putExtra("categoryName", category);
        startActivity(intent);
    }

    /**
     * Choosing yes rebinds the grid and opens the current template before closing; no only closes
     * the dialog.
     */
    private void showPremiumPurchaseDialog() {
        final Dialog dialog;
        dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(true);
        TextView header_text = dialog.findViewById(R.id.header_text);
        header_text.setTypeface(ttf1);
        TextView msg = dialog.findViewById(R.id.msg);
        msg.setTypeface(ttf, Typeface.BOLD);
        TextView yes = dialog.findViewById(R.id.yes);
        yes.setTypeface(ttf, Typeface.BOLD);
        TextView no = dialog.findViewById(R.id.no);
        no.setTypeface(ttf, Typeface.BOLD);
        Resources res = getActivity().getResources();
        header_text.setText(res.getString(R.string.purchase_title));
        msg.setText(res.getString(R.string.purchase_msg));
        no.setText(res.getString(R.string.no1));
        yes.setText(res.getString(R.string.purchase));
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridView.setAdapter(framesAdapter);
                loadCurrentTemplate();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Open launches the template with loadUserFrame true and the given cell's thumbnail rectangle;
     * delete removes its database row and files; cancel closes.
     */
    private void showOptionsDialog(final int position, final View itemView) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, or the platform throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.options_dialog);

        TextView text = dialog.findViewById(R.id.open);
        text.setTypeface(ttf, Typeface.BOLD);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreatePictureActivity.class);
                CustomSquareImageView v = itemView.findViewById(R.id.thumbnail_image);
                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);
                intent.putExtra("left", screenLocation[0]).putExtra("top", screenLocation[1]).putExtra("width", v.getWidth())
                        .putExtra("height", v.getHeight()).putExtra("loadUserFrame", true)
                        .putExtra("index", position).putExtra("openingAnim", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        text = dialog.findViewById(R.id.delete);
        text.setTypeface(ttf, Typeface.BOLD);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDeleted = false;
                final TemplateInfo templateInfo = templateList.get(position);

                DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(getActivity());
                // The row is deleted first, and the files are touched only when that succeeds.
                if (dbHandler.deleteTemplateInfo(templateInfo.getTEMPLATE_ID())) {
                    isDeleted = true;
                    Toast.makeText(getActivity(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.del_error_toast), Toast.LENGTH_SHORT).show();

                }
                dbHandler.close();

                // The thumbnail is removed only after the frame file was deleted, and the grid
                // entry is dropped only when both files are gone. A missing file counts as a
                // failure and leaves the cell in the grid.
                if (isDeleted) {
                    // Delete Frame Image
                    if (deleteFile(Uri.parse(templateInfo.getFRAME_URI()))) {
                        if (deleteFile(Uri.parse(templateInfo.getTHUMB_URI()))) {
                            framesAdapter.remove(templateInfo);
                            framesAdapter.notifyDataSetChanged();

                            if (templateList.size() == 0) {
                                inst_rel.setVisibility(View.VISIBLE);
                            } else {
                                inst_rel.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                dialog.dismiss();
            }
        });

        text = dialog.findViewById(R.id.cancel);
        text.setTypeface(ttf, Typeface.BOLD);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation_;

        dialog.show();
    }

    /**
     * Resolves the Uri's path to a file and returns false when the file is absent or delete fails.
     * After each delete attempt, a media-scan broadcast for the file is sent.
     */
    private boolean deleteFile(Uri uri) {
        boolean deleted = false;

        File file = new File(uri.getPath());
        if (file.exists()) {
            deleted = file.delete();
            getActivity().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }

        return deleted;
    }

    @Override
    public void updateAdapter() {
        // Only logs; the stock list is not reloaded.
        Log.i("testing", "Frame Updated");
    }

    @Override
    public void updateInstLay(boolean isUpdate) {
        // Acts only while the list is empty: isUpdate true shows the instructions and false hides
        // them. A non-empty list leaves inst_rel unchanged.
        if (templateList.size() == 0) {
            Log.i("testing", "Frame  LAy Updated");
            if (isUpdate) {
                inst_rel.setVisibility(View.VISIBLE);
            } else {
                inst_rel.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs for every category, but only FIRST registered the receiver; for the others
        // unregisterReceiver throws IllegalArgumentException, which the catch absorbs.
        try {
            getActivity().unregisterReceiver(removewatermark_update);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
