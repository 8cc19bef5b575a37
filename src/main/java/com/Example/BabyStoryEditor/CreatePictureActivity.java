/*
 * Runs the editor screen. onCreate sizes a square canvas to the screen width, loads the chosen
 * template and its components from DatabaseHandler, and wires the sticker, text, language, colour,
 * opacity, font and save controls. Components are child views of the canvas, and a view's child
 * index is its stacking position, which saveTemplate writes back as ORDER. A shape tap leads to
 * the gallery, optionally through QuoreCrop, then to PhotoEditor, with the static selectBitmap
 * carrying the photo until onImageFilter puts it into selectedShape. The colour, opacity, font and
 * edit controls act on selectedSticker and selectedText, which a touch or an add must set first.
 */
package com.Example.BabyStoryEditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.Example.BabyStoryEditor.QuoreFragments.GetSnapListener;
import com.Example.BabyStoryEditor.QuoreFragments.SetImageListener;
import com.Example.BabyStoryEditor.QuoreFragments.WeekFragment;
import com.Example.BabyStoryEditor.QuoreFragments.WowFragment;
import com.Example.BabyStoryEditor.Quoreedit_image.PhotoEditor;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreCrop;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The picture editor. Opens a template on a square canvas (shapes, frame above them, then stickers
 * and texts), puts gallery photos into its shapes, adds stickers and texts, and saves the canvas as
 * a picture or as a USER template.
 */
public class CreatePictureActivity extends FragmentActivity implements GetSnapListener, SetImageListener, OnFontSelection {

    /**
     * The photo on its way from the gallery through QuoreCrop and PhotoEditor into a shape.
     */
    public static Bitmap selectBitmap;
    /**
     * This editor; PhotoEditor hands its result to it as SetImageListener.
     */
    public static Activity activity;
    // Tell My Frames and My Pictures to reload
    public static boolean isFrameUpdated = false, isPictureUpdated = false;

    /**
     * Told apart in onActivityResult; REQ_STICKERS returns from the ViewSticker download screen.
     */
    private static final int REQ_GALLERY = 1, REQ_SQUARE_CROP = 2, REQ_STICKERS = 3;

    RelativeLayout canvas;
    /**
     * Screen width in pixels: both sides of the canvas, the size of the saved bitmap, and the
     * target when scaling template values.
     */
    int canvasSize;
    /**
     * The template opened in onCreate; saveTemplate copies its background, frame and effect values
     * into the new USER row.
     */
    TemplateInfo templateInfo;
    // The photo shown in each shape, saved with the template
    HashMap<View, Bitmap> photos = new HashMap<>();
    ResizableImageview selectedShape, selectedSticker;
    TextView selectedText;
    /**
     * The set last shown, 6 or 16; a language change redraws this same set.
     */
    int stickerSet = 6;
    View stickerPanel, textPanel;
    // Where a touched component was at touch down, to tell a tap from a move
    float downX, downY, downRotation, downScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_picture);
        activity = this;

        // A square as wide as the screen
        canvas = findViewById(R.id.canvas);
        // Both sides get this value, so the canvas is square; the template scaling below relies on
        // it.
        canvasSize = getResources().getDisplayMetrics().widthPixels;
        canvas.getLayoutParams().width = canvasSize;
        canvas.getLayoutParams().height = canvasSize;

        String category = getIntent().getStringExtra("categoryName");
        // My Frames' options dialog sends no category
        if (category == null && getIntent().getBooleanExtra("loadUserFrame", false)) {
            category = "USER";
        }
        DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(this);
        // The index extra is a position in getTemplateList's result for the category, 0 when
        // absent.
        templateInfo = dbHandler.getTemplateList(category).get(getIntent().getIntExtra("index", 0));
        openTemplate(dbHandler);
        // Closed only after openTemplate has read every component and text.
        dbHandler.close();

        stickerPanel = findViewById(R.id.sticker_panel);
        textPanel = findViewById(R.id.text_panel);
        findViewById(R.id.btn_stickers).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.VISIBLE);
                // Reopens the set last shown, not always the first one.
                showStickers(stickerSet);
            }
        });
        findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stickerPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btn_set1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showStickers(6);
            }
        });
        findViewById(R.id.btn_set2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set 16 shows WeekFragment, whose grid draws Imageid15.
                showStickers(16);
            }
        });
        int[] languageButtons = {R.id.lang_english, R.id.lang_french, R.id.lang_spanish, R.id.lang_portuguese};
        final String[] languages = {"English", "French", "Spanish", "Portuguese"};
        // Each listener captures its own final language, so button i selects languages[i]; the two
        // arrays must stay in the same order.
        for (int i = 0; i < languageButtons.length; i++) {
            final String language = languages[i];
            findViewById(languageButtons[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    chooseLanguage(language);
                }
            });
        }
        // Opacity and colour of the sticker last touched or added
        ((SeekBar) findViewById(R.id.sticker_opacity)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Does nothing until a sticker has been touched or added.
                if (selectedSticker != null) selectedSticker.opacitySticker(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        int[] colorButtons = {R.id.color_none, R.id.color_pink, R.id.color_blue};
        // 0 is no tint
        final int[] colors = {0, 0xFFE91E63, 0xFF1E88E5};
        for (int i = 0; i < colorButtons.length; i++) {
            // A per-iteration final copy, so each button keeps its own colour.
            final int color = colors[i];
            findViewById(colorButtons[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (selectedSticker != null) selectedSticker.setColor(color);
                }
            });
        }
        findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTextDialog(null);
            }
        });
        // Edits the text last touched, or adds one when there is none
        findViewById(R.id.btn_edit_text).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTextDialog(selectedText);
            }
        });
        findViewById(R.id.btn_save_picture).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    savePicture();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(CreatePictureActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btn_save_template).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    saveTemplate();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If a photo write fails partway, the template and component rows already
                    // inserted stay in the database.
                    Toast.makeText(CreatePictureActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageViewPagerAdapter fontAdapter = new ImageViewPagerAdapter(this, getSupportFragmentManager());
        // The font pager reports the chosen font to onFontChange here.
        fontAdapter.setFontListener(this);
        ((ViewPager) findViewById(R.id.font_pager)).setAdapter(fontAdapter);
    }

    /**
     * Template values are in its WIDTH x HEIGHT space and are scaled to the canvas.
     */
    private void openTemplate(DatabaseHandler dbHandler) {
        // Separate x and y factors: a 600 x 800 template on a 1080-pixel canvas gives scaleW 1.8
        // and scaleH 1.35, so components stretch when the template is not square.
        float scaleW = canvasSize / (float) templateInfo.getWIDTH();
        float scaleH = canvasSize / (float) templateInfo.getHEIGHT();
        // COLOR templates hold a colour string for Color.parseColor, which throws on an unknown
        // string; other types name a drawable.
        if ("COLOR".equals(templateInfo.getBG_TYPE())) {
            canvas.setBackgroundColor(Color.parseColor(templateInfo.getRES_ADDRESS()));
        } else {
            // getIdentifier yields 0 for an unknown name, and resource 0 leaves no background.
            canvas.setBackgroundResource(getResources().getIdentifier(templateInfo.getRES_ADDRESS(),
                    "drawable", getPackageName()));
        }
        int id = templateInfo.getTEMPLATE_ID();
        // Shapes are added first, so they sit under the frame and under everything added after it.
        for (ComponentInfo shape : byOrder(dbHandler.getComponentInfoList(id, "SHAPE"))) {
            // Shapes are always resolved with English, whatever sticker language is set.
            ResizableImageview view = addComponent(shape, "English", scaleW, scaleH);
            // The shape's saved photo is its IMAGE row
            ArrayList<ComponentInfo> image = dbHandler.getComponentInfoList(shape.getCOMP_ID(), "IMAGE");
            if (image.size() > 0) {
                // Only the first IMAGE row is used; its RES_ID is the file Uri that saveTemplate
                // wrote.
                setPhoto(view, decodePhoto(Uri.parse(image.get(0).getRES_ID())));
            }
        }
        ImageView frame = new ImageView(this);
        frame.setScaleType(ImageView.ScaleType.FIT_XY);
        frame.setImageResource(getResources().getIdentifier(templateInfo.getFRAME_URI(), "raw", getPackageName()));
        // MATCH_PARENT makes the frame cover the whole canvas.
        canvas.addView(frame, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Stickers and texts above the frame, merged by ORDER (texts come in the order they were saved)
        ArrayList<ComponentInfo> stickers = byOrder(dbHandler.getComponentInfoList(id, "STICKER"));
        ArrayList<TextInfo> texts = dbHandler.getTextInfoList(id);
        // s and t walk the two lists, and a sticker wins on equal ORDER. For example, sticker
        // ORDERs 2 and 5 with text ORDERs 3 and 4 add sticker 2, text 3, text 4, then sticker 5.
        int s = 0, t = 0;
        while (s < stickers.size() || t < texts.size()) {
            // && binds tighter than ||; when t has reached the end, the loop condition guarantees
            // s is still in range.
            if (t == texts.size() || s < stickers.size() && stickers.get(s).getORDER() <= texts.get(t).getORDER()) {
                addComponent(stickers.get(s++), stickerLanguage(), scaleW, scaleH);
            } else {
                addText(texts.get(t++), scaleW, scaleH);
            }
        }
        // Starts with every border hidden, so nothing looks selected.
        showBorder(null);
    }

    private ArrayList<ComponentInfo> byOrder(ArrayList<ComponentInfo> list) {
        // Sorts in place and returns the same list; Collections.sort is stable, so equal ORDERs
        // keep their incoming order.
        Collections.sort(list, new Comparator<ComponentInfo>() {
            public int compare(ComponentInfo a, ComponentInfo b) {
                return a.getORDER() - b.getORDER();
            }
        });
        return list;
    }

    private ResizableImageview addComponent(ComponentInfo info, String language, float scaleW, float scaleH) {
        ResizableImageview view = new ResizableImageview(this);
        // The tag holds TYPE, which the touch callbacks and saveTemplate read back.
        view.setTag(info.getTYPE());
        // Added before it is filled, so its child index at this moment is its stacking position.
        canvas.addView(view);
        view.setComponentInfo(info, language);
        // New stickers pass 1, 1 because their values are already in canvas pixels.
        view.optimize(scaleW, scaleH);
        view.setOnTouchCallbackListener(componentTouch);
        return view;
    }

    private TextView addText(TextInfo info, float scaleW, float scaleH) {
        TextView view = new TextView(this);
        // The TextInfo itself is the tag, so onFontChange and saveTemplate update that same
        // object.
        view.setTag(info);
        view.setText(info.getTEXT());
        view.setGravity(Gravity.CENTER);
        int height = (int) (info.getHEIGHT() * scaleH);
        // The letters follow the box height, and shrink where the whole text would not fit the box
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, 1, Math.max(2, (int) (height * 0.6f)), 1, TypedValue.COMPLEX_UNIT_PX);
        view.setTypeface(Typeface.createFromAsset(getAssets(), info.getFONT_NAME()));
        view.setTextColor(info.getTEXT_COLOR());
        // TEXT_ALPHA is a percent, so 100 gives alpha 1.0.
        view.setAlpha(info.getTEXT_ALPHA() / 100f);
        if (info.getSHADOW_PROG() > 0) {
            // SHADOW_PROG is the blur radius, with no offset; 0 or less adds no shadow.
            view.setShadowLayer(info.getSHADOW_PROG(), 0, 0, info.getSHADOW_COLOR());
        }
        view.setRotation(info.getROTATION());
        // The size goes into the layout params, which saveTemplate reads back as the text's box.
        canvas.addView(view, new RelativeLayout.LayoutParams((int) (info.getWIDTH() * scaleW), height));
        view.setX(info.getPOS_X() * scaleW);
        view.setY(info.getPOS_Y() * scaleH);
        // Texts are plain TextViews with this listener, so showBorder never reaches them.
        view.setOnTouchListener(new StickerMultiTouchListener().enableRotation(true)
                .setOnTouchCallbackListener(textTouch));
        return view;
    }

    // Shows the controls of the given component only; null hides them all
    private void showBorder(View selected) {
        // Only ResizableImageview children have borders; the frame and texts are skipped.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof ResizableImageview) {
                ((ResizableImageview) canvas.getChildAt(i)).setBorderVisibility(canvas.getChildAt(i) == selected);
            }
        }
    }

    private ResizableImageview.TouchEventListener componentTouch = new ResizableImageview.TouchEventListener() {
        public void onTouchDown(View v) {
            showBorder(v);
            // Only a sticker becomes the colour and opacity target; touching a shape keeps the
            // previous sticker.
            if ("STICKER".equals(v.getTag())) selectedSticker = (ResizableImageview) v;
            // Snapshot that onTouchUp compares against to tell a tap from a drag.
            downX = v.getX();
            downY = v.getY();
            downRotation = v.getRotation();
            downScale = v.getScaleX();
        }

        public void onTouchUp(View v) {
            // A tap on a shape, one that left it where it was, picks its photo
            if ("SHAPE".equals(v.getTag()) && Math.abs(v.getX() - downX) + Math.abs(v.getY() - downY) < 10
                    && v.getRotation() == downRotation && v.getScaleX() == downScale) {
                selectedShape = (ResizableImageview) v;
                // selectedShape is set before the picker opens; onImageFilter later fills
                // whichever shape it then holds.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQ_GALLERY);
            }
        }

        public void onDelete() {
        }

        public void onEdit(View v, Uri oldUri) {
        }

        public void onTouchMove(View v) {
        }

        public void onRotateDown(View v) {
        }

        public void onRotateMove(View v) {
        }

        public void onRotateUp(View v) {
        }

        public void onScaleDown(View v) {
        }

        public void onScaleMove(View v) {
        }

        public void onScaleUp(View v) {
        }
    };

    private StickerMultiTouchListener.TouchCallbackListener textTouch = new StickerMultiTouchListener.TouchCallbackListener() {
        public void onTouchCallback(View view) {
            selectedText = (TextView) view;
            // A text touch hides every component border but leaves selectedSticker unchanged.
            showBorder(null);
        }

        public void onTouchUpCallback(View view) {
        }

        public void onTouchMoveCallback(View view) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK ends the chain, so a cancelled crop never opens
        // PhotoEditor.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQ_GALLERY) {
            // Handed on through the static selectBitmap; QuoreCrop gets only the square flag.
            selectBitmap = decodePhoto(data.getData());
            if (selectBitmap == null) return;
            // Square templates go through the square crop first.
            if (templateInfo.getIS_SQUARE() == 1) {
                startActivityForResult(new Intent(this, QuoreCrop.class).putExtra("forSquareCrop", true),
                        REQ_SQUARE_CROP);
            } else {
                startPhotoEditor();
            }
        } else if (requestCode == REQ_SQUARE_CROP) {
            // The crop's result data is not read; PhotoEditor starts from selectBitmap.
            startPhotoEditor();
        } else if (requestCode == REQ_STICKERS) {
            // The download set the language: the grids read it again
            showStickers(stickerSet);
        }
    }

    // Decoded at most about twice the canvas size
    private Bitmap decodePhoto(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles until the longer side divided by it is at most twice canvasSize: a 4000 px
            // photo on a 1080 canvas stops at 2, since 4000 / 2 = 2000 ≤ 2160.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > canvasSize * 2) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            // Any open or read failure gives null.
            return null;
        }
    }

    private void startPhotoEditor() {
        // Started without a request code; the edited photo comes back through onImageFilter, not
        // onActivityResult.
        startActivity(new Intent(this, PhotoEditor.class).setAction(Intent.ACTION_MAIN));
    }

    // PhotoEditor's done: the edited photo goes into the tapped shape
    @Override
    public void onImageFilter(int i) {
        // The int argument is not read; the photo always comes from selectBitmap.
        if (selectedShape != null) {
            setPhoto(selectedShape, selectBitmap);
        }
    }

    private void setPhoto(ResizableImageview view, Bitmap bitmap) {
        // A shape drawable still loading would cover the photo
        Glide.with(this).clear(view.main_iv);
        view.setBitmap(bitmap);
        // Keeps the bitmap for saveTemplate to write out; a new photo replaces the shape's old
        // entry.
        photos.put(view, bitmap);
    }

    private String stickerLanguage() {
        String language = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).getString("setLanguage", "");
        // An empty or missing preference means English.
        return language.equals("") ? "English" : language;
    }

    private void chooseLanguage(String language) {
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // English is built in; any other language needs its isDownloaded_ flag, otherwise the
        // download screen opens and onActivityResult redraws the set.
        if (language.equals("English") || prefs.getBoolean("isDownloaded_" + language, false)) {
            prefs.edit().putString("setLanguage", language).apply();
            showStickers(stickerSet);
        } else {
            startActivityForResult(new Intent(this, ViewSticker.class).putExtra("lan", language)
                    .putExtra("type", "sticker").putExtra("view", "downloads"), REQ_STICKERS);
        }
    }

    private void showStickers(int set) {
        stickerSet = set;
        // the grids read setLanguage: until one is chosen they show English, as the canvas does
        getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit().putString("setLanguage", stickerLanguage()).apply();
        // Replaces the grid each time; any set other than 6 shows WeekFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sticker_container, set == 6 ? new WowFragment() : new WeekFragment()).commit();
    }

    // WowFragment sends set 6, WeekFragment set 16 (its grid shows Imageid15)
    @Override
    public void onSnapFilter(int position, int set) {
        ComponentInfo info = new ComponentInfo();
        info.setTYPE("STICKER");
        // position indexes the four-entry name arrays, with set 16 reading StrImageid15.
        info.setRES_ID(set == 16 ? Constants.StrImageid15[position] : Constants.StrImageid6[position]);
        // A third of the canvas on each side, placed at a third in: on a 1080 canvas that is 360 x
        // 360 at (360, 360), which is centred.
        info.setWIDTH(canvasSize / 3);
        info.setHEIGHT(canvasSize / 3);
        info.setPOS_X(canvasSize / 3f);
        info.setPOS_Y(canvasSize / 3f);
        info.setSTC_OPACITY(100);
        info.setIS_UNLOCKED(1);
        // The new sticker becomes the colour and opacity target and the only one with a border.
        selectedSticker = addComponent(info, stickerLanguage(), 1, 1);
        showBorder(selectedSticker);
    }

    // target null adds a new text
    private void showTextDialog(final TextView target) {
        // The root of dialog_text must be an EditText because it is cast directly.
        final EditText input = (EditText) getLayoutInflater().inflate(R.layout.dialog_text, null);
        if (target != null) input.setText(target.getText());
        new AlertDialog.Builder(this).setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so blank input only shows a toast and changes nothing.
                        String text = input.getText().toString().trim();
                        if (text.length() == 0) {
                            Toast.makeText(CreatePictureActivity.this, R.string.empty_text, Toast.LENGTH_SHORT).show();
                        } else if (target != null) {
                            // Only the view's text changes; saveTemplate copies it from the view
                            // into the TextInfo.
                            target.setText(text);
                        } else {
                            TextInfo info = new TextInfo();
                            info.setTEXT(text);
                            info.setFONT_NAME("font1.ttf");
                            info.setTEXT_COLOR(Color.BLACK);
                            info.setTEXT_ALPHA(100);
                            info.setBG_DRAWABLE("0");
                            // A centred box two thirds wide and one sixth high: on a 1080 canvas
                            // it is 720 x 180 at (180, 450).
                            info.setWIDTH(canvasSize * 2 / 3);
                            info.setHEIGHT(canvasSize / 6);
                            info.setPOS_X(canvasSize / 6f);
                            info.setPOS_Y(canvasSize * 5 / 12f);
                            info.setTYPE("TEXT");
                            info.setIS_UNLOCKED(1);
                            // The new text goes on top of the stack and becomes the edit and font
                            // target.
                            selectedText = addText(info, 1, 1);
                        }
                    }
                })
                .setNegativeButton(R.string.option_cancel, null)
                .show();
    }

    @Override
    public void onFontChange(String fontName) {
        if (selectedText != null) {
            // The view and its TextInfo tag both change, so the font is kept by saveTemplate.
            selectedText.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
            ((TextInfo) selectedText.getTag()).setFONT_NAME(fontName);
        }
    }

    private Bitmap canvasBitmap() {
        // Borders are hidden so they are not drawn into the image; the selection border is not
        // restored afterwards.
        showBorder(null);
        Bitmap bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        // Draws the canvas with its children at their current places into a canvasSize square
        // bitmap.
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private void savePicture() throws IOException {
        // The mkdirs result is not read; if the folder is missing, FileOutputStream throws and the
        // button handler shows the message.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Baby Pics");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        writePng(canvasBitmap(), file);
        isPictureUpdated = true;
        // QuoreShare gets the absolute path and the caller tag CreatePicture.
        startActivity(new Intent(this, QuoreShare.class).putExtra("path", file.getAbsolutePath())
                .putExtra("from", "CreatePicture"));
    }

    /**
     * A new USER template in canvas pixels (WIDTH/HEIGHT = canvas size); ORDER is the stacking
     * index. Shape photos are saved as files, each in an IMAGE row whose TEMPLATE_ID is the
     * shape's COMP_ID.
     */
    private void saveTemplate() throws IOException {
        long time = System.currentTimeMillis();
        // Stored in app-private files and named with the same time stamp as this save's photo
        // files.
        File thumb = new File(getFilesDir(), "thumb_" + time + ".png");
        writePng(canvasBitmap(), thumb);

        DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(this);
        TemplateInfo user = new TemplateInfo();
        user.setTHUMB_URI(Uri.fromFile(thumb).toString());
        // Background, frame and effects come from the opened template; only size, thumbnail and
        // TYPE differ.
        user.setFRAME_URI(templateInfo.getFRAME_URI());
        user.setTYPE("USER");
        user.setRES_ADDRESS(templateInfo.getRES_ADDRESS());
        user.setBG_TYPE(templateInfo.getBG_TYPE());
        user.setWIDTH(canvasSize);
        user.setHEIGHT(canvasSize);
        user.setTEXTURE_PROGRESS(templateInfo.getTEXTURE_PROGRESS());
        user.setIS_SQUARE(templateInfo.getIS_SQUARE());
        user.setBLUR_PROGRESS(templateInfo.getBLUR_PROGRESS());
        // The new row id becomes the TEMPLATE_ID of every component and text row.
        int templateId = (int) dbHandler.insertTemplateRow(user);

        // Walks the children in stacking order; the frame is a plain ImageView, matches neither
        // branch and gets no row, so saved ORDERs can skip a number.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            View v = canvas.getChildAt(i);
            if (v instanceof ResizableImageview) {
                ComponentInfo info = ((ResizableImageview) v).getComponentInfo();
                // unscaled folds the current two-finger scale into the stored size and the view's
                // position.
                float[] box = unscaled(v, info.getWIDTH(), info.getHEIGHT());
                info.setPOS_X(box[0]);
                info.setPOS_Y(box[1]);
                info.setWIDTH(Math.round(box[2]));
                info.setHEIGHT(Math.round(box[3]));
                info.setTYPE((String) v.getTag());
                info.setORDER(i);
                info.setTEMPLATE_ID(templateId);
                int compId = (int) dbHandler.insertComponentInfoRow(info);
                // Only shapes that received a photo have an entry.
                Bitmap photo = photos.get(v);
                if (photo != null) {
                    // The child index keeps the photo files of one save apart.
                    File file = new File(getFilesDir(), "photo_" + time + "_" + i + ".png");
                    writePng(photo, file);
                    ComponentInfo image = new ComponentInfo();
                    image.setTEMPLATE_ID(compId);
                    image.setTYPE("IMAGE");
                    image.setRES_ID(Uri.fromFile(file).toString());
                    dbHandler.insertComponentInfoRow(image);
                }
            } else if (v instanceof TextView) {
                TextInfo info = (TextInfo) v.getTag();
                // Texts use their layout params because a loaded text's TextInfo still holds its
                // template-space size.
                float[] box = unscaled(v, v.getLayoutParams().width, v.getLayoutParams().height);
                info.setTEMPLATE_ID(templateId);
                info.setTEXT(((TextView) v).getText().toString());
                info.setPOS_X(box[0]);
                info.setPOS_Y(box[1]);
                info.setWIDTH(Math.round(box[2]));
                info.setHEIGHT(Math.round(box[3]));
                // Read from the view because the touch listener rotates it.
                info.setROTATION(v.getRotation());
                info.setORDER(i);
                dbHandler.insertTextRow(info);
            }
        }
        dbHandler.close();
        isFrameUpdated = true;
        Toast.makeText(this, R.string.template_saved, Toast.LENGTH_SHORT).show();
    }

    // {x, y, width, height} with the two-finger scale (about the centre) folded in
    private float[] unscaled(View v, int width, int height) {
        // Only scaleX is read and applied to both axes. Scaling about the centre moves each edge
        // by half the size change: width 300 at x 100 with scale 1.2 gives x 70 and width 360.
        float scale = v.getScaleX();
        return new float[]{v.getX() + width * (1 - scale) / 2, v.getY() + height * (1 - scale) / 2,
                width * scale, height * scale};
    }
}
