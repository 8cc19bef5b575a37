/*
 * Shows the sticker catalogue for one language and downloads its PNG files into a language folder
 * under the public DCIM directory. onCreate reads the language, type and view mode from the intent
 * extras and starts GetRequestData, which fetches the catalogue as JSON and hands it to
 * MyAsyncTask. MyAsyncTask parses the records into parallel lists, builds one tab page per
 * category, and flattens the comma-separated sticker names into stkrNameList, pairing each name
 * with its base address in stkrUriList. The download button starts one SaveAndLoadStickersAsync
 * for each missing file, and each task reports back through a "Download_Check" broadcast that
 * downloaded_check_Receiver counts against asyncCount. Once every catalogue file is on disk,
 * preferences are updated and the activity finishes with RESULT_OK, returning the language and
 * type.
 */
package com.Example.BabyStoryEditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.Example.BabyStoryEditor.QuoreFragments.NewFragment;
import com.astuetz.PagerSlidingTabStrip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSticker extends AppCompatActivity {

    Button btn_inapp,btn_download;
    private ProgressDialog progressDialog;
    TextView txt_countView;
    ProgressBar progressbar;
    String view;
    String type,language;
    PagerSlidingTabStrip tabs;
    /**
     * Index i of the first four lists is the same catalogue record; the last two hold one entry
     * per sticker, with the record's base address repeated for every name it lists.
     */
    ArrayList<String> categoryList,namesList,thumbnailsList,uriList,stkrNameList,stkrUriList;
    private ViewPager mPager;
    private MyFragmentPageAdapter mPageAdapter;
    /**
     * Number of stickers in the current batch, used as the progress dialog maximum.
     */
    int size_list;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * One result per finished download, in arrival order; only its length is compared with
     * asyncCount.
     */
    ArrayList<Boolean> isDownloadedArray;
    /**
     * Number of download tasks started in the current batch; skipped files that already exist are
     * not counted.
     */
    int asyncCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.viewsticker_activity);
        // prefs supplies the server base address; editor writes the per-language download state
        // into the same preferences file.
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();

        btn_inapp =findViewById(R.id.btn_inapp);
        btn_download =findViewById(R.id.btn_download);
        progressbar =findViewById(R.id.progressbar);
        txt_countView =findViewById(R.id.txt_countView);

        Bundle bundle=getIntent().getExtras();
        // Missing extras fall back to empty strings, so an empty language still builds a query and
        // a folder name.
        language=bundle.getString("lan", "");
        type=bundle.getString("type", "");
        view=bundle.getString("view", "");
        ((TextView)findViewById(R.id.txt_header)).setText(language);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Aileron-Thin.otf");
        ((TextView)findViewById(R.id.txt_header)).setTypeface(Typeface.createFromAsset(getAssets(), "font11.ttf"));
        txt_countView.setTypeface(typeface);
        tabs=findViewById(R.id.tabs);
        mPager=findViewById(R.id.imageviewPager);
        categoryList=new ArrayList<>();
        namesList=new ArrayList<>();
        thumbnailsList=new ArrayList<>();
        uriList=new ArrayList<>();
        stkrNameList=new ArrayList<>();
        stkrUriList=new ArrayList<>();
        isDownloadedArray=new ArrayList<>();


        // Both receivers are unregistered in onDestroy, so these registrations and those calls
        // must stay paired; the download receiver has to be registered before any download can
        // report.
        registerReceiver(downloaded_check_Receiver, new IntentFilter("Download_Check"));
        registerReceiver(languagePurchase_update, new IntentFilter("Language_Intent"));

        GetRequestData getData =new ViewSticker.GetRequestData();
        // Arguments are the page size and the language matched by the catalogue query.
        getData.execute("100",language);

        btn_inapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadStickers();
            }
        });
    }

    /**
     * Creates the language folder, shows a horizontal progress dialog, and starts one background
     * download for each sticker whose PNG is absent; if every file is already there, it saves the
     * state and finishes at once without any network use.
     */
    private void downloadStickers() {

        try {
            File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File dest = new File(sd, ".Baby Pics Stickers/"+language);
            // If the folder is missing and cannot be created, only a toast is shown and no
            // download starts.
            if (!dest.exists() && !dest.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
                Toast.makeText(getApplicationContext(), ViewSticker.this.getResources().getString(R.string.create_dir_err),
                        Toast.LENGTH_LONG).show();
            } else {
                Log.e("size",stkrNameList.size()+"");
                size_list =stkrNameList.size();
                // Each batch counts only its own downloads, so a retry isn't judged by earlier failures.
                asyncCount=0;
                isDownloadedArray.clear();

                progressDialog = new ProgressDialog(ViewSticker.this);
                progressDialog.setMessage(getResources().getString(R.string.downloading));
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(size_list);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The dialog cannot be dismissed by the user; it closes only on completion, on a
                // failed batch or in the catch block.
                progressDialog.setCancelable(false);
                progressDialog.show();

                File sdCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File yourDir = new File(sdCardRoot, ".Baby Pics Stickers/"+language);
                if(!yourDir.exists()) {
                    for(int i=0; i<stkrNameList.size(); i++){
                        File yourFile = new File(sdCardRoot, "/.Baby Pics Stickers/"+language+"/"+stkrNameList.get(i)+".png");
                        if(yourFile.exists()){
                            // Progress follows the sticker's position, not a count: if sticker 3
                            // of 10 already exists, the bar jumps to 3.
                            progressDialog.setProgress(i+1);
                        }else {
                            // The index is passed as a string so the task can pick the matching
                            // base address from stkrUriList and set progress.
                            new SaveAndLoadStickersAsync().execute(stkrNameList.get(i),i+"");
                            asyncCount++;
                        }
                    }
                }
                else if(allStickersSaved(yourDir)){
                    progressDialog.dismiss();
                    Toast.makeText(ViewSticker.this,getResources().getString(R.string.downloaded),Toast.LENGTH_SHORT).show();
                    // These keys record the sticker count, mark the language as downloaded and
                    // select it as the current language.
                    editor.putInt("noofSticker_"+language, stkrNameList.size());
                    editor.putString("setMainLanguage", language);
                    editor.putString("setLanguage", language);
                    editor.putBoolean("isDownloaded_"+language, true);
                    editor.commit();

                    Intent returnIntent = new Intent();

                    returnIntent.putExtra("lang", language);
                    returnIntent.putExtra("type", type);
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }else {
                    for(int i=0; i<stkrNameList.size(); i++){
                        File yourFile = new File(sdCardRoot, "/.Baby Pics Stickers/"+language+"/"+stkrNameList.get(i)+".png");
                        if(yourFile.exists()){
                            progressDialog.setProgress(i+1);
                        }else {
                            new SaveAndLoadStickersAsync().execute(stkrNameList.get(i),i+"");
                            asyncCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The dialog may still be null if the exception came before it was created.
            if (progressDialog != null) progressDialog.dismiss();
            ShowErrorDialogInternet();
        }

    }

    // True when every sticker of the catalogue has its file in the language folder; other files there don't count.
    private boolean allStickersSaved(File dir) {
        // With an empty catalogue the loop never runs and the method returns true.
        for (String stkrName : stkrNameList) {
            if (!new File(dir, stkrName + ".png").exists()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Used when the catalogue itself can't be loaded; its only button closes the activity, since
     * nothing can be shown.
     */
    private void ShowErrorDialog() {
        AlertDialog dialog=new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle(getResources().getString(R.string.no_internet))
                .setMessage(getResources().getString(R.string.check_internet))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }


    /**
     * Offers a retry that reruns downloadStickers, which skips files already saved and downloads
     * only the rest, or an OK that closes the activity.
     */
    private void ShowErrorDialogInternet() {
        AlertDialog dialog=new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle(getResources().getString(R.string.no_internet))
                .setMessage(getResources().getString(R.string.check_internet))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        downloadStickers();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.ok1), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // Collects each sticker's result; once all started downloads have reported, offers a retry if any failed.
    private BroadcastReceiver downloaded_check_Receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as a failure.
            Boolean isDownloaded=intent.getBooleanExtra("isDownloaded", false);
            isDownloadedArray.add(isDownloaded);

            Log.e("isDownloaded",isDownloaded+"");
            // The verdict waits until as many results have arrived as tasks were started: with
            // asyncCount 4, only the fourth broadcast triggers the check.
            if(asyncCount==isDownloadedArray.size()){
                Boolean allDownloaded=true;
                for(int i=0; i<isDownloadedArray.size(); i++){
                    if(isDownloadedArray.get(i)==false){
                        allDownloaded=false;
                    }
                }
                // Only failures are handled here; when every download succeeds, the finishing step
                // happens in the task's onPostExecute.
                if(allDownloaded==false){
                    Log.e("is check",allDownloaded+"");
                    ShowErrorDialogInternet();

                    progressDialog.dismiss();
                }
            }
        }
    };
    /**
     * On a "Language_Intent" broadcast, the purchase button is swapped for the download button.
     */
    private BroadcastReceiver languagePurchase_update=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            btn_inapp.setVisibility(View.GONE);
            btn_download.setVisibility(View.VISIBLE);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(downloaded_check_Receiver);
        unregisterReceiver(languagePurchase_update);
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network that is connected or connecting.
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Downloads one sticker, taking its name and its index as a string, saves it as a PNG and
     * broadcasts whether that succeeded.
     */
    private class SaveAndLoadStickersAsync extends AsyncTask<String, String, Boolean> {
        int size=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Log.e("stkrName",params[0]+"");
            String stkrName=params[0];
            // The index is shifted to one-based: "0" gives 1, which is used as the progress value
            // and read back as size-1 for the base address.
            size=Integer.parseInt(params[1])+1;
            progressDialog.setProgress(size);
            try {
                // Each sticker comes from its own category's base address.
                URL url = new URL(stkrUriList.get(size-1)+stkrName+".png");
                // The address is the base address, the sticker name and ".png" concatenated; any
                // failure to open or read it falls through to false.
                InputStream in = url.openStream();
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream gives null for data that isn't an image, which leaves the result
                // false.
                if (bmp != null)
                    return saveBitmapObject(bmp, stkrName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        }
        @Override
        protected void onPostExecute(Boolean isSaved) {
            super.onPostExecute(isSaved);
            if(isSaved){
                File sdCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File yourDir = new File(sdCardRoot, ".Baby Pics Stickers/"+language);
                // Each successful save rechecks the whole folder, so whichever task completes the
                // set ends the activity, whatever its index.
                if(allStickersSaved(yourDir)){
                    Toast.makeText(ViewSticker.this,getResources().getString(R.string.downloaded),Toast.LENGTH_SHORT).show();
                    editor.putInt("noofSticker_"+language, stkrNameList.size());
                    editor.putString("setMainLanguage", language);
                    editor.putString("setLanguage", language);
                    editor.putBoolean("isDownloaded_"+language, true);
                    editor.commit();

                    Intent returnIntent = new Intent();

                    returnIntent.putExtra("lang", language);
                    returnIntent.putExtra("type", type);
                    setResult(RESULT_OK,returnIntent);
                    progressDialog.dismiss();
                    finish();
                }
                // The result is broadcast even after finish so the receiver's count still matches
                // asyncCount.
                Intent intent = new Intent("Download_Check");

                intent.putExtra("isDownloaded", isSaved);
                sendBroadcast(intent);
            }else {
                Intent intent = new Intent("Download_Check");

                intent.putExtra("isDownloaded", isSaved);
                sendBroadcast(intent);
            }
        }
        /**
         * Writes the bitmap as imgName.png into the folder given by Constants.getSaveFileLocation
         * and returns whether compression succeeded.
         */
        private boolean saveBitmapObject(Bitmap bitmapImage, String imgName) {
            File wpath = Constants.getSaveFileLocation(language);
            wpath.mkdirs();
            File myImageFile = new File(wpath, imgName + ".png");
            try {
                File parent = myImageFile.getCanonicalFile().getParentFile();
                // The file's canonical parent must be the target folder itself; a name holding a
                // path separator or ".." resolves elsewhere and returns false without writing.
                if (parent == null || !parent.equals(wpath.getCanonicalFile())) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (myImageFile.exists()) {
                myImageFile.delete();
            }
            boolean success = false;
            try {
                FileOutputStream fos = new FileOutputStream(myImageFile);
                // PNG is lossless, so the quality value 100 has no effect; the method returns the
                // compress result.
                boolean saved = bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                return saved;
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("testing", "Exception" + e.getMessage());
            }
            return success;
        }
    }
    /**
     * Sends the catalogue query over HTTP and returns the response body, or null on a non-200
     * status or any exception.
     */
    class GetRequestData extends AsyncTask<String, String, String> {

        String response = null;
        @Override
        protected String doInBackground(String... params) {

            try {

                String pageSize =params[0];
                String language =params[1];

                HttpParams httpParams = new BasicHttpParams();
                // The 5000 ms limit applies only to opening the connection, not to reading the
                // response.
                int some_reasonable_timeout = 5 * 1000;
                HttpConnectionParams.setConnectionTimeout(httpParams, some_reasonable_timeout);
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                // Quotes are doubled so the value stays inside the where-clause literal.
                String whereValue = URLEncoder.encode(language.replace("'", "''"), "UTF-8");
                // The base address comes from the stickerServerUrl preference, with a built-in
                // default, and the query asks for records whose Language equals the given value.
                HttpGet request = new HttpGet(prefs.getString("stickerServerUrl", "https://api.backendless.com/YOUR_APP_ID/YOUR_REST_API_KEY/") + "data/Stickers?pageSize="
                        +pageSize+"&where=Language%20%3D%20%27"+whereValue+"%27");

                request.addHeader("application-type", "REST");
                HttpResponse httpResponse = httpClient.execute(request);

                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    response = EntityUtils.toString(httpResponse.getEntity());
                    Log.i("Interstitial response", "" + response);
                } else {
                    Log.i("Interstitial response", "Failed to get Interstitial response");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            // A null body, from an error or a non-200 reply, ends in the dialog that closes the
            // activity.
            if (response != null) {
                new ViewSticker.MyAsyncTask().execute(response);
            } else {
                ShowErrorDialog();
            }
        }
    }
    /**
     * Parses the catalogue JSON off the main thread, then builds the tabs and the flat sticker
     * lists on the main thread.
     */
    class MyAsyncTask extends AsyncTask<String, String, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {

                // The body must be a JSON array; a JSONException leaves the lists as filled so
                // far, and an empty result shows the error dialog.
                JSONArray arr=new JSONArray(params[0]);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);

                    // optString returns an empty string for a missing key, so all four lists
                    // always grow together.
                    categoryList.add(jsonObject.optString("Category").toString());
                    namesList.add(jsonObject.optString("Name").toString());
                    thumbnailsList.add(jsonObject.optString("Thumbnail_Uri").toString());
                    uriList.add(jsonObject.optString("Uri").toString());

                }

            }catch(JSONException e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The view extra "purchase" shows the buy button; any other value shows the download
            // button.
            if(view.equals("purchase")){
                btn_inapp.setVisibility(View.VISIBLE);
                btn_download.setVisibility(View.GONE);
            }else if(view.equals("downloads")){
                btn_inapp.setVisibility(View.GONE);
                btn_download.setVisibility(View.VISIBLE);
            }else {
                btn_inapp.setVisibility(View.GONE);
                btn_download.setVisibility(View.VISIBLE);
            }

            if(categoryList.size()>0){
                List<Fragment> fragments = new ArrayList<>();
                for(int i = 0; i <categoryList.size(); i++){

                    Bundle args = new Bundle();
                    // Each page receives its category index as "position".
                    args.putInt("position", i);
                    fragments.add(Fragment.instantiate(getApplicationContext(), NewFragment.class.getName(), args));

                }
                mPageAdapter = new MyFragmentPageAdapter(ViewSticker.this, getSupportFragmentManager(), fragments, categoryList, thumbnailsList);
                mPager.setAdapter(mPageAdapter);
                tabs.setViewPager(mPager);

                for (int i=0; i<namesList.size(); i++){
                    // A record whose Name is "a,b" adds two stickers, both paired with that
                    // record's Uri.
                    String names[]=namesList.get(i).split(",");
                    for(String name : names){
                        stkrNameList.add(name);
                        stkrUriList.add(uriList.get(i));
                    }
                }

                txt_countView.setText(stkrNameList.size()+" "+getResources().getString(R.string.stickers));

            }else {
                ShowErrorDialog();
            }

            // The loading bar is hidden whether or not the catalogue had records.
            progressbar.setVisibility(View.GONE);
        }
    }
}
