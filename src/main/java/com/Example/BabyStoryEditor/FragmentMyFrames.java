/*
 * Lists the user's own templates (category USER) in a grid, opens one in CreatePictureActivity on
 * click, and offers open, delete or cancel on long press. The list is read from the database in
 * onCreateView and again in updateAdapter, which onResume calls when
 * CreatePictureActivity.isFrameUpdated is set. Deleting removes the template row, its thumbnail
 * and the image files of its SHAPE components, then drops the entry from the adapter. After each
 * load or delete, the instruction layout follows the list size.
 */
package com.Example.BabyStoryEditor;

import android.app.Dialog;
import android.content.Intent;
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

public class FragmentMyFrames extends Fragment implements OnDataChanged {


    /**
     * Backing list of framesAdapter; updateAdapter replaces the list and the adapter together.
     */
    private ArrayList<TemplateInfo> templateList;
    private GridView gridView;
    private FramesAdapter framesAdapter;
    private RelativeLayout inst_rel;
    private TextView create_instr;
    /**
     * Daiichi typeface, shared by the instruction text and every dialog label.
     */
    private Typeface ttf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ttf = Typeface.createFromAsset(getActivity().getAssets(), "Daiichi.ttf");
        View rootView = inflater.inflate(R.layout.fragment_my_frame, container,
                false);
        DatabaseHandler dbHandler = DatabaseHandler
                .getDbHandler(getActivity());

        templateList = dbHandler.getTemplateList("USER");
        dbHandler.close();

        inst_rel = rootView.findViewById(R.id.inst_rel);
        create_instr = rootView.findViewById(R.id.create_instr);

        // Instruction rule: 0 templates show both frame instructions joined by a newline, 1 or 2
        // show the options hint, and 3 or more hide inst_rel. For example, 2 templates show
        // instruction_for_options.
        if (templateList.size() == 0) {
            inst_rel.setVisibility(View.VISIBLE);
            create_instr.setText(getResources().getString(R.string.instruction_for_frames) + "\n" + getResources().getString(R.string.instruction_for_frames1));

        } else if (templateList.size() <= 2) {
            inst_rel.setVisibility(View.VISIBLE);
            create_instr.setText(getResources().getString(R.string.instruction_for_options));
        } else {
            inst_rel.setVisibility(View.GONE);
        }

        gridView = rootView.findViewById(R.id.gridview);
        framesAdapter = new FramesAdapter(
                getActivity(), templateList);
        gridView.setAdapter(framesAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // The thumbnail's screen rectangle and openingAnim go to the editor; loadUserFrame
                // true with categoryName USER selects the user template at this index.
                Intent intent = new Intent(getActivity(), CreatePictureActivity.class);

                int left, top, width, height;
                CustomSquareImageView v = itemView.findViewById(R.id.thumbnail_image);
                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);
                left = screenLocation[0];
                top = screenLocation[1];
                width = v.getWidth();
                height = v.getHeight();
                intent.putExtra("left", left).putExtra("top", top).putExtra("width", width)
                        .putExtra("height", height).putExtra("loadUserFrame", true)
                        .putExtra("index", position).putExtra("openingAnim", true);

                intent.putExtra("categoryName", "USER");
                startActivity(intent);
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                showOptionsDialog(position, view);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });


        // Same view as the create_instr field; only the typeface is applied here.
        TextView create_instr = rootView
                .findViewById(R.id.create_instr);
        create_instr.setTypeface(ttf, Typeface.BOLD);
        return rootView;
    }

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

                // GET COMPONENT LIST
                DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(getActivity());
                // Shape components are read before deleteTemplateInfo is called, so the loop below
                // still has them.
                ArrayList<ComponentInfo> shapeList = dbHandler.getComponentInfoList(templateInfo.getTEMPLATE_ID(), "SHAPE");
                if (dbHandler.deleteTemplateInfo(templateInfo.getTEMPLATE_ID())) {
                    isDeleted = true;
                    Toast.makeText(getActivity(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.del_error_toast), Toast.LENGTH_SHORT).show();

                }

                if (isDeleted) {
                    // Delete thumbnail image; one that is already gone doesn't stop the cleanup below
                    deleteFile(Uri.parse(templateInfo.getTHUMB_URI()));
                    // For each shape, the file and record of its first IMAGE component are
                    // removed. An exception on one shape is logged and the loop goes on to the
                    // next.
                    for (int i = 0; i < shapeList.size(); i++) {
                        try {
                            ArrayList<ComponentInfo> imageList = dbHandler.getComponentInfoList(shapeList.get(i).getCOMP_ID()
                                    , "IMAGE");
                            if (imageList.size() > 0) {
                                deleteFile(Uri.parse(imageList.get(0).getRES_ID()));
                                dbHandler.deleteComponentImageInfo(imageList.get(0).getTEMPLATE_ID());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // ArrayAdapter.remove edits templateList itself, so the rule below reads the
                    // new count; for example, 3 templates minus one leaves 2 and shows the options
                    // hint.
                    framesAdapter.remove(templateInfo);
                    framesAdapter.notifyDataSetChanged();

                    if (templateList.size() == 0) {
                        inst_rel.setVisibility(View.VISIBLE);
                        create_instr.setText(getResources().getString(R.string.instruction_for_frames) + "\n" + getResources().getString(R.string.instruction_for_frames1));
                    } else if (templateList.size() <= 2) {
                        inst_rel.setVisibility(View.VISIBLE);
                        create_instr.setText(getResources().getString(R.string.instruction_for_options));
                    } else {
                        inst_rel.setVisibility(View.GONE);
                    }
                }
                dialog.dismiss();
                // The handler is closed last because the shape loop above still queries through
                // it.
                dbHandler.close();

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
    public void onResume() {
        super.onResume();

        // isFrameUpdated is a static flag on CreatePictureActivity; when it is set, the grid is
        // rebuilt from the database.
        if (CreatePictureActivity.isFrameUpdated) {
            updateAdapter();
        }
    }

    @Override
    public void updateAdapter() {
        DatabaseHandler dbHandler = DatabaseHandler
                .getDbHandler(getActivity());
        // A fresh list and a fresh adapter replace the old ones, so gridView has to be given the
        // new adapter below.
        templateList = dbHandler.getTemplateList("USER");

        dbHandler.close();

        if (templateList.size() == 0) {
            inst_rel.setVisibility(View.VISIBLE);
            create_instr.setText(getResources().getString(R.string.instruction_for_frames) + "\n" + getResources().getString(R.string.instruction_for_frames1));
        } else if (templateList.size() <= 2) {
            inst_rel.setVisibility(View.VISIBLE);
            create_instr.setText(getResources().getString(R.string.instruction_for_options));
        } else {
            inst_rel.setVisibility(View.GONE);
        }

        framesAdapter = new FramesAdapter(
                getActivity(), templateList);
        gridView.setAdapter(framesAdapter);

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
}
