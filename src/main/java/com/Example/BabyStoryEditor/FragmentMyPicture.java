/*
 * Shows the images in the "Baby Pics" folder under the public DCIM directory as a grid, newest
 * first, and lets the user open or delete them. loadAllImages builds the Uri list that PicAdapter
 * displays. A tap opens QuoreShare with the thumbnail's on-screen bounds and the file path, and a
 * long press opens a dialog with open, delete and cancel. The instruction panel's visibility and
 * text depend on how many images there are, and that rule is applied after the first load, after a
 * delete and after each reload through updateAdapter.
 */
package com.Example.BabyStoryEditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMyPicture extends Fragment implements OnDataChanged {
  /**
   * Holds the current image Uris; the positions passed to the click listeners index into it.
   */
  private ArrayList<Uri> uris;

  private TextView create_instr;
  private PicAdapter picAdapter;
  private RelativeLayout inst_rel;
  private Typeface ttf;
  private GridView gridView;

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

    // Custom font from the assets folder, applied bold to the instruction text and to the dialog's
    // buttons.
    ttf = Typeface.createFromAsset(getActivity().getAssets(), "Daiichi.ttf");
    View rootView = inflater.inflate(R.layout.fragment_my_frame, container, false);
    gridView = rootView.findViewById(R.id.gridview);

    create_instr = rootView.findViewById(R.id.create_instr);

    uris = loadAllImages();
    picAdapter = new PicAdapter(getActivity(), uris);
    inst_rel = rootView.findViewById(R.id.inst_rel);

    // Zero images shows both picture instructions joined by a newline, and one or two images show
    // the options instruction; three or more hide the panel. With two images, for example, the
    // options hint stays visible.
    if (uris.size() == 0) {
      inst_rel.setVisibility(View.VISIBLE);

      create_instr.setText(
          getResources().getString(R.string.instruction_for_pictures)
              + "\n"
              + getResources().getString(R.string.instruction_for_pictures1));
    } else if (uris.size() <= 2) {
      inst_rel.setVisibility(View.VISIBLE);
      create_instr.setText(getResources().getString(R.string.instruction_for_options));
    } else {
      inst_rel.setVisibility(View.GONE);
    }

    gridView.setAdapter(picAdapter);

    gridView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), QuoreShare.class);

            CustomSquareImageView thumbnail_image = view.findViewById(R.id.thumbnail_image);

            int[] screenLocation = new int[2];
            thumbnail_image.getLocationOnScreen(screenLocation);
            // The extras carry the thumbnail's on-screen left and top, its width and height, the
            // image's file path, an openingAnim flag and the source tag "MyPictures".
            intent
                .putExtra("left", screenLocation[0])
                .putExtra("top", screenLocation[1])
                .putExtra("width", thumbnail_image.getWidth())
                .putExtra("height", thumbnail_image.getHeight())
                .putExtra("path", uris.get(position).getPath())
                .putExtra("openingAnim", true);
            intent.putExtra("from", "MyPictures");
            startActivity(intent);
          }
        });

    gridView.setOnItemLongClickListener(
        new AdapterView.OnItemLongClickListener() {
          @Override
          public boolean onItemLongClick(
              AdapterView<?> parent, View view, int position, long id) {

            // Returning true consumes the long press, so the ordinary click listener does not fire
            // as well.
            showOptionsDialog(uris.get(position), view, position);
            return true;
          }
        });

    // Looks up the same view as the create_instr field by its id and gives it the bold custom
    // font.
    TextView create_instr = rootView.findViewById(R.id.create_instr);
    create_instr.setTypeface(ttf, Typeface.BOLD);
    return rootView;
  }

  /**
   * Suffixes are matched case-sensitively against the full path, so "a.jpg" and "a.JPG" are
   * accepted but "a.Jpg" is not.
   */
  String[] extensions = new String[]{"jpg", "png", "jpeg", "JPG", "PNG", "JPEG"};

  /**
   * Scans only the folder's direct entries and skips subdirectories. Matching files are grouped by
   * lastModified and then flattened. A missing folder or an empty listing yields an empty list.
   */
  private ArrayList<Uri> loadAllImages() {
    ArrayList<Uri> allImages = new ArrayList<>();
    Map<Long, List<Uri>> allImagesMap = new HashMap<>();

    File targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Baby Pics");
    if (targetDirectory.isDirectory()) {
      File[] files = targetDirectory.listFiles();
      if (files != null && files.length > 0) {
        for (File file : files) {
          if (!file.isDirectory()) {
            for (String extension : extensions) {
              // A path can end with at most one of these suffixes, so each file is added once.
              if (file.getAbsolutePath().endsWith(extension)) {
                // Keyed by modification time; files that share a timestamp share its list.
                if (!allImagesMap.containsKey(file.lastModified())) {
                  allImagesMap.put(file.lastModified(), new ArrayList<Uri>());
                }
                allImagesMap.get(file.lastModified()).add(Uri.fromFile(file));
              }
            }
          }
        }
      }
    }

    // Newest images first
    List<Long> allImgDates = new ArrayList<>(allImagesMap.keySet());
    Collections.sort(allImgDates);

    // Keys are sorted ascending and walked from the end. For example, timestamps 100, 300 and 200
    // sort to 100, 200, 300 and are appended as 300, 200, 100. Files with equal timestamps keep
    // the order listFiles gave them.
    for (int i = allImgDates.size() - 1; i >= 0; i--) {
      allImages.addAll(allImagesMap.get(allImgDates.get(i)));
    }
    return allImages;
  }


  /**
   * Builds a title-less dialog for one image. uri is the file to delete, view is the grid cell
   * whose thumbnail bounds feed the open intent, and position indexes uris for the path.
   */
  private void showOptionsDialog(final Uri uri, final View view, final int position) {

    final Dialog dialog = new Dialog(getActivity());
    // The no-title feature has to be requested before setContentView, because Android rejects
    // window features once content has been added.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.options_dialog);

    TextView open = dialog.findViewById(R.id.open);
    open.setTypeface(ttf, Typeface.BOLD);
    open.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View view2) {
            Intent intent = new Intent(getActivity(), QuoreShare.class);
            // Reads the thumbnail from the grid cell passed to showOptionsDialog, not from the
            // tapped dialog button view2.
            CustomSquareImageView thumbnail_image = view.findViewById(R.id.thumbnail_image);

            int[] screenLocation = new int[2];
            thumbnail_image.getLocationOnScreen(screenLocation);
            intent
                .putExtra("left", screenLocation[0])
                .putExtra("top", screenLocation[1])
                .putExtra("width", thumbnail_image.getWidth())
                .putExtra("height", thumbnail_image.getHeight())
                .putExtra("openingAnim", true)
                .putExtra("path", uris.get(position).getPath());
            intent.putExtra("from", "MyPictures");
            startActivity(intent);

            dialog.dismiss();
          }
        });

    TextView delete = dialog.findViewById(R.id.delete);
    delete.setTypeface(ttf, Typeface.BOLD);
    delete.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // deleteFile returns false both when the file no longer exists and when deletion
            // fails, and either case shows the error toast below.
            if (deleteFile(uri)) {


              // The adapter drops the Uri and redraws, and then the same count rule as in
              // onCreateView is applied to uris.
              picAdapter.remove(uri);
              picAdapter.notifyDataSetChanged();

              if (uris.size() == 0) {
                inst_rel.setVisibility(View.VISIBLE);

                create_instr.setText(
                    getResources().getString(R.string.instruction_for_pictures)
                        + "\n"
                        + getResources().getString(R.string.instruction_for_pictures1));
              } else if (uris.size() <= 2) {
                inst_rel.setVisibility(View.VISIBLE);
                create_instr.setText(getResources().getString(R.string.instruction_for_options));
              } else {
                inst_rel.setVisibility(View.GONE);
              }

            } else {
              Toast.makeText(
                  getActivity(),
                  getResources().getString(R.string.del_error_toast),
                  Toast.LENGTH_SHORT)
                  .show();
            }
            dialog.dismiss();
          }
        });

    TextView cancel = dialog.findViewById(R.id.cancel);
    cancel.setTypeface(ttf, Typeface.BOLD);
    cancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });

    Window window = dialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();

    // Sets the dialog's animation style on its window attributes before it is shown.
    wlp.windowAnimations = R.style.DialogAnimation_;
    dialog.show();
  }

  private boolean deleteFile(Uri uri) {

    // Treats the Uri path as a local file path, which matches the file Uris built in
    // loadAllImages.
    File fdelete = new File(uri.getPath());
    if (fdelete.exists()) {
      boolean deleted = fdelete.delete();
      // The media scanner broadcast is sent after the delete attempt whether or not it succeeded;
      // the "deleted" toast appears only on success.
      getActivity()
          .sendBroadcast(
              new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));
      if (deleted) {
        Toast.makeText(
            getActivity(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT)
            .show();
      }
      return deleted;
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads the grid only when the static flag in CreatePictureActivity is set.
    if (CreatePictureActivity.isPictureUpdated){
      updateAdapter();
    }

  }

  @Override
  public void updateAdapter() {
    // Replaces both the list and the adapter rather than updating them, then reapplies the count
    // rule. It needs onCreateView to have run first, since gridView, inst_rel and create_instr are
    // assigned there.
    uris = loadAllImages();
    picAdapter = new PicAdapter(getActivity(), uris);
    gridView.setAdapter(picAdapter);

    if (uris.size() == 0) {
      inst_rel.setVisibility(View.VISIBLE);

      create_instr.setText(
          getResources().getString(R.string.instruction_for_pictures)
              + "\n"
              + getResources().getString(R.string.instruction_for_pictures1));
    } else if (uris.size() <= 2) {
      inst_rel.setVisibility(View.VISIBLE);
      create_instr.setText(getResources().getString(R.string.instruction_for_options));
    } else {
      inst_rel.setVisibility(View.GONE);
    }

    Log.i("testing","Picture Updated");
  }

  @Override
  public void updateInstLay(boolean show_widget) {
    // Acts only when there are no images; with one or more, the panel keeps whatever the count
    // rule last set.
    if(uris.size() == 0){
      Log.i("testing","Picture  LAy Updated");
      if(show_widget){
        inst_rel.setVisibility(View.VISIBLE);
      }else{
        inst_rel.setVisibility(View.GONE);
      }
    }
  }

}
