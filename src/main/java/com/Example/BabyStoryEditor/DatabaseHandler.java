/*
 * Stores story templates in a local SQLite database with three tables: one row per template, plus
 * component rows and text rows that point back to a template through TEMPLATE_ID. When the
 * database is first created, the tables are filled from a database shipped in the app assets. That
 * file is copied to a temporary file, attached, copied table by table, detached and deleted. Each
 * insert method opens the writable database, adds one row and closes it again. The list methods
 * read rows back by column position, so the column order in the create statements must keep
 * matching their index-based reads. Deleting a template also removes its component and text rows.
 */
package com.Example.BabyStoryEditor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * SQLiteOpenHelper calls onCreate on the first open when the VOCBABY file does not exist yet. It
 * calls onUpgrade when the stored version is lower than DATABASE_VERSION, so raising that constant
 * rebuilds every table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	
	// Database Version
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "VOCBABY";
 
    // Table Names
    private static final String TEMPLATES = "TEMPLATES";
    private static final String TEXT_INFO = "TEXT_INFO";
    private static final String COMPONENT_INFO = "COMPONENT_INFO";
 
    // Common column names
    private static final String IS_UNLOCKED = "IS_UNLOCKED";
    /**
     * Primary key of TEMPLATES, and the link column in COMPONENT_INFO and TEXT_INFO, where it is
     * declared TEXT.
     */
    private static final String TEMPLATE_ID = "TEMPLATE_ID";
    private static final String ROTATION = "ROTATION";
    private static final String POS_X = "POS_X";
    private static final String POS_Y = "POS_Y";
    /**
     * The stored column name is spelled WIDHT. The insert methods put values under that literal
     * string, so this constant and those inserts have to change together.
     */
    private static final String WIDTH = "WIDHT";
    private static final String HEIGHT = "HEIGHT";
    
    // COMPONENT INFO TABLE - column names
    private static final String Y_ROTATION = "Y_ROTATION";
    private static final String RES_ID = "RES_ID";
    private static final String TYPE = "TYPE";
    /**
     * ORDER is a reserved SQL word, so the column carries a trailing underscore; the inserts use
     * the literal ORDER_ as well.
     */
    private static final String ORDER = "ORDER_";
    private static final String COMP_ID = "COMP_ID";
    private static final String STC_COLOR = "STC_COLOR";
    private static final String STC_OPACITY= "STC_OPACITY";
    private static final String LEFT_MARGIN = "LEFT_MARGIN";
    private static final String TOP_MARGIN= "TOP_MARGIN";
 
    // TEXT INFO TABLE - column names
    private static final String TEXT_ID= "TEXT_ID";
    private static final String TEXT = "TEXT";
    private static final String FONT_NAME = "FONT_NAME";
    private static final String TEXT_COLOR= "TEXT_COLOR";
    private static final String TEXT_ALPHA = "TEXT_ALPHA";
    private static final String SHADOW_COLOR = "SHADOW_COLOR";
    private static final String SHADOW_PROG = "SHADOW_PROG";
    private static final String BG_DRAWABLE= "BG_DRAWABLE";
    private static final String BG_COLOR = "BG_COLOR";
    private static final String BG_ALPHA= "BG_ALPHA";
 
    // TEMPLATES TABLE - column names
    private static final String THUMB_URI = "THUMB_URI";
    private static final String FRAME_URI= "FRAME_URI";
    private static final String RES_ADDRESS = "RES_ADDRESS";
    private static final String BG_TYPE = "BG_TYPE";
    private static final String TEXTURE_PROGRESS= "TEXTURE_PROGRESS";
    private static final String IS_SQUARE= "IS_SQUARE";
    private static final String BLUR_PROGRESS= "BLUR_PROGRESS";
    // Table Creation Statements
    // Templates table create statement
    private static final String CREATE_TABLE_TEMPLATES = "CREATE TABLE "
            + TEMPLATES + "(" + TEMPLATE_ID + " INTEGER PRIMARY KEY," + THUMB_URI + " TEXT,"+ FRAME_URI + " TEXT,"
            + TYPE + " TEXT," + RES_ADDRESS + " TEXT,"
            + BG_TYPE + " TEXT,"+ WIDTH + " TEXT,"+ HEIGHT + " TEXT,"
            + TEXTURE_PROGRESS + " TEXT," + IS_SQUARE + " TEXT" + "," + BLUR_PROGRESS + " TEXT" + ")";
 
    // Text info table create statement
    private static final String CREATE_TABLE_TEXT_INFO = "CREATE TABLE " + TEXT_INFO
            + "(" + TEXT_ID + " INTEGER PRIMARY KEY," + TEMPLATE_ID
            + " TEXT," + TEXT + " TEXT," + FONT_NAME + " TEXT,"
            + TEXT_COLOR + " TEXT," + TEXT_ALPHA + " TEXT,"
            + SHADOW_COLOR + " TEXT," + SHADOW_PROG + " TEXT,"+ BG_DRAWABLE + " TEXT,"
            + BG_COLOR + " TEXT,"+ BG_ALPHA + " TEXT,"
            + POS_X + " TEXT,"+ POS_Y + " TEXT,"
            + WIDTH + " TEXT,"+ HEIGHT + " TEXT,"
            + ROTATION + " TEXT,"+ TYPE + " TEXT,"
            + ORDER + " TEXT,"+ IS_UNLOCKED + " TEXT" + ")";

    // Component info table create statement
    private static final String CREATE_TABLE_COMPONENT_INFO = "CREATE TABLE "+COMPONENT_INFO
            + "(" + COMP_ID + " INTEGER PRIMARY KEY," + TEMPLATE_ID
            + " TEXT," + POS_X + " TEXT,"+ POS_Y + " TEXT,"
            + WIDTH + " TEXT,"+ HEIGHT + " TEXT,"
            + ROTATION + " TEXT,"+ Y_ROTATION + " TEXT,"
            + RES_ID + " TEXT," + TYPE + " TEXT,"
            + ORDER + " TEXT," + STC_COLOR + " TEXT,"
            + STC_OPACITY + " TEXT," + IS_UNLOCKED + " TEXT," + LEFT_MARGIN + " TEXT," + TOP_MARGIN + " TEXT" + ")";
 	
	/**
	 * Used only to reach the app assets and the databases folder when the shipped copy is made
	 * during onCreate.
	 */
	private Context mContext;
	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}
	
	/**
	 * Returns a new helper on every call; all of them open the same VOCBABY database file.
	 */
	public static DatabaseHandler getDbHandler(Context context)
	{
		return new DatabaseHandler(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		db.execSQL(CREATE_TABLE_TEMPLATES);
		db.execSQL(CREATE_TABLE_TEXT_INFO);
		db.execSQL(CREATE_TABLE_COMPONENT_INFO);
		Log.i("testing", "Database Created");
		// Seeding is best effort. An SQLException or IOException is only logged, and the three
		// tables created above stay in place.
		try {
			String DB_PATH = copyShippedDataBase();
			// A null path means the asset copy failed, so seeding is skipped and the tables start
			// empty.
			if(DB_PATH!= null) {
				// ATTACH cannot run inside a transaction, so the helper's transaction is ended and restarted around it
				db.setTransactionSuccessful();
				db.endTransaction();
				// The temporary copy is attached under the schema name TEMP1, so the statements
				// below can read its tables as TEMP1.TEMPLATES, TEMP1.COMPONENT_INFO and
				// TEMP1.TEXT_INFO.
				db.execSQL("ATTACH DATABASE '"+DB_PATH+"' AS TEMP1");
				// A new transaction wraps the three copy statements, so they are committed
				// together at the end.
				db.beginTransaction();
				// Columns are copied by name, including the TEMPLATE_ID key, so shipped templates
				// keep their ids. INSERT ... SELECT pairs the two column lists by position, so
				// both lists must stay in the same order. Rows inserted later get a key above the
				// highest copied one; if the shipped templates end at 12, the next
				// insertTemplateRow returns 13.
				db.execSQL("INSERT INTO "
						+ TEMPLATES
						+ " ("
						+ TEMPLATE_ID + " ," +
						    THUMB_URI + " ," +
						    FRAME_URI + " ," +
						    TYPE + " ," +
						    RES_ADDRESS + " ," +
						    BG_TYPE + " ," +
						    WIDTH + " ," +
						    HEIGHT + " ," +
						    TEXTURE_PROGRESS + " ," +
						    IS_SQUARE + " ," + BLUR_PROGRESS +
						") SELECT " +
						    TEMPLATE_ID + " ," +
						    THUMB_URI + " ," +
						    FRAME_URI + " ," +
						    TYPE + " ," +
						    RES_ADDRESS + " ," +
						    BG_TYPE + " ," +
						    WIDTH + " ," +
						    HEIGHT + " ," +
						    TEXTURE_PROGRESS + " ," +
						    IS_SQUARE + " ," + BLUR_PROGRESS +
						" FROM TEMP1." + TEMPLATES);
				// Component rows keep their COMP_ID keys and their TEMPLATE_ID values, so they
				// still point at the copied templates.
				db.execSQL("INSERT INTO "
						+ COMPONENT_INFO
						+ " ("
						+ COMP_ID + " ," +
                        TEMPLATE_ID + " ," +
                        POS_X + " ," +
                        POS_Y + " ," +
                        WIDTH + " ," +
                        HEIGHT + " ," +
                        ROTATION + " ," +
                        Y_ROTATION + " ," +
                        RES_ID + " ," +
                        TYPE + " ," +
                        ORDER + " ," +
                        STC_COLOR + " ," +
                        STC_OPACITY + " ," +
                        IS_UNLOCKED + " ," +
                        LEFT_MARGIN + " ," + TOP_MARGIN +
                        ") SELECT " +
                        COMP_ID + " ," +
                        TEMPLATE_ID + " ," +
                        POS_X + " ," +
                        POS_Y + " ," +
                        WIDTH + " ," +
                        HEIGHT + " ," +
                        ROTATION + " ," +
                        Y_ROTATION + " ," +
                        RES_ID + " ," +
                        TYPE + " ," +
                        ORDER + " ," +
                        STC_COLOR + " ," +
                        STC_OPACITY + " ," +
                        IS_UNLOCKED + " ," +
                        LEFT_MARGIN + " ," + TOP_MARGIN +
						" FROM TEMP1." + COMPONENT_INFO);
                // Text rows are copied the same way, keeping TEXT_ID and the TEMPLATE_ID link.
                db.execSQL("INSERT INTO "
                        + TEXT_INFO
                        + " ("
                        + TEXT_ID + " ," +
                        TEMPLATE_ID + " ," +
                        TEXT + " ," +
                        FONT_NAME + " ," +
                        TEXT_COLOR + " ," +
                        TEXT_ALPHA + " ," +
                        SHADOW_COLOR + " ," +
                        SHADOW_PROG + " ," +
                        BG_DRAWABLE + " ," +
                        BG_COLOR + " ," +
                        BG_ALPHA + " ," +
                        POS_X + " ," +
                        POS_Y + " ," +
                        WIDTH + " ," +
                        HEIGHT + " ," +
                        ROTATION + " ," +
                        TYPE + " ," +
                        ORDER + " ," +
                        IS_UNLOCKED + " " +
                        ") SELECT " +
                        TEXT_ID + " ," +
                        TEMPLATE_ID + " ," +
                        TEXT + " ," +
                        FONT_NAME + " ," +
                        TEXT_COLOR + " ," +
                        TEXT_ALPHA + " ," +
                        SHADOW_COLOR + " ," +
                        SHADOW_PROG + " ," +
                        BG_DRAWABLE + " ," +
                        BG_COLOR + " ," +
                        BG_ALPHA + " ," +
                        POS_X + " ," +
                        POS_Y + " ," +
                        WIDTH + " ," +
                        HEIGHT + " ," +
                        ROTATION + " ," +
                        TYPE + " ," +
                        ORDER + " ," +
                        IS_UNLOCKED +
                        " FROM TEMP1." + TEXT_INFO);
				// The copy is committed, and the transaction is closed again before DETACH,
				// mirroring the steps taken around ATTACH.
				db.setTransactionSuccessful();
				db.endTransaction();
				db.execSQL("DETACH DATABASE TEMP1;");
				// SQLiteOpenHelper began a transaction before calling onCreate, and it marks that
				// transaction successful and ends it after onCreate returns. A transaction must
				// therefore be open again when this method finishes.
				db.beginTransaction();
				// The temporary copy is removed only after DETACH, once this connection no longer
				// uses the file.
				db_delete(DB_PATH);
			}
		} catch (SQLException e) {
			Log.e("testing", "Couldnt Attach DB"+ e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows added by the user are discarded here. After the rebuild only the shipped templates come
	 * back, with their original ids.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TEMPLATES);
		db.execSQL("DROP TABLE IF EXISTS " + TEXT_INFO);
		db.execSQL("DROP TABLE IF EXISTS " + COMPONENT_INFO);
 
        // create new tables
        onCreate(db);
	}
	
	 /**
     * Copies the shipped database from the assets folder to a temporary file
     * in the databases folder by transferring the byte stream.
     * Returns the path of the copy, or null if copying failed.
     * */
    private String copyShippedDataBase() throws IOException {
 
        // Assigned before copying starts, but the catch returns null instead, so a path reaches
        // the caller only after a full copy.
        String path = null;

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            // A missing asset makes open throw, and the method then returns null.
            myInput = mContext.getAssets().open("VOCBABY.db");
            // The copy goes to Temp.db in the same databases folder as the live database.
            String outFileName = mContext.getDatabasePath("Temp.db").getPath();
            path = outFileName;
            File tempdb = new File(outFileName);
            // FileOutputStream truncates an existing file, so a leftover Temp.db from an earlier
            // run is overwritten rather than appended to.
            if (!tempdb.exists()) {
            	tempdb.createNewFile();
            }
            
            myOutput = new FileOutputStream(tempdb);
            // The buffer size only sets the chunk length. read returns -1 at the end of the
            // stream, which ends the loop.
            byte[] buffer = new byte[2048];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch(Exception e) {
        	e.printStackTrace();
            // The normal close calls were skipped, so the streams are closed here. An IOException
            // thrown by these closes escapes to the IOException catch in onCreate.
            if (myOutput != null) myOutput.close();
            if (myInput != null) myInput.close();
            return null;
        }
        return path;
    }
    
    
    /**
     * Public, and used by onCreate to remove the temporary copy. It does nothing when no file
     * exists at path, and a delete that fails leaves the file in place with no signal to the
     * caller.
     */
    public void db_delete(String path)
    {
    	final File file = new File( path );
    	
        if( file.exists( ) )
        {
        	file.delete( );
        	System.out.println( "delete database file." );
        }
    }
    
    /*
     * Creating a TemplateInfo entry 
     */
    public long insertTemplateRow(TemplateInfo templateInfo) {
        // Each insert opens the writable database and closes it before returning, so no connection
        // is held between calls.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // TEMPLATE_ID is not put, so SQLite assigns the next rowid as the key. The keys are
        // literal column names that must match the constants above.
        values.put("THUMB_URI", templateInfo.getTHUMB_URI());
        values.put("FRAME_URI", templateInfo.getFRAME_URI());
        values.put("TYPE", templateInfo.getTYPE());
        values.put("RES_ADDRESS", templateInfo.getRES_ADDRESS());
        values.put("BG_TYPE", templateInfo.getBG_TYPE());
        values.put("WIDHT", templateInfo.getWIDTH());
        values.put("HEIGHT", templateInfo.getHEIGHT());
        values.put("TEXTURE_PROGRESS", templateInfo.getTEXTURE_PROGRESS());
        values.put("IS_SQUARE", templateInfo.getIS_SQUARE());
        values.put("BLUR_PROGRESS", templateInfo.getBLUR_PROGRESS());
        Log.i("testing", "Before insertion ");
        // insert template row, returns the inserted row id
        long template_id = db.insert("TEMPLATES", null, values);
        Log.i("testing", "ID "+ template_id);
        Log.i("testing", "Framepath "+ templateInfo.getFRAME_URI());
        Log.i("testing", "Thumb Path "+ templateInfo.getTHUMB_URI());
        db.close();
        // SQLiteDatabase.insert returns -1 when the row could not be added, and that value reaches
        // the caller unchanged.
        return template_id;
    }
    
    /*
     * Creating a ComponentInfo entry 
     */
    public long insertComponentInfoRow(ComponentInfo componentInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The id is an int, but the column is declared TEXT, so 7 is stored as the text '7'. The
        // quoted comparisons in the queries and deletes below rely on this.
        values.put("TEMPLATE_ID", componentInfo.getTEMPLATE_ID());
        values.put("POS_X", componentInfo.getPOS_X());
        values.put("POS_Y", componentInfo.getPOS_Y());
        values.put("WIDHT", componentInfo.getWIDTH());
        values.put("HEIGHT", componentInfo.getHEIGHT());
        values.put("ROTATION", componentInfo.getROTATION());
        values.put("Y_ROTATION", componentInfo.getY_ROTATION());
        values.put("RES_ID", componentInfo.getRES_ID());
        values.put("TYPE", componentInfo.getTYPE());
        values.put("ORDER_", componentInfo.getORDER());
        values.put("STC_COLOR", componentInfo.getSTC_COLOR());
        values.put("STC_OPACITY", componentInfo.getSTC_OPACITY());
        values.put("IS_UNLOCKED", componentInfo.IS_UNLOCKED());
        values.put("LEFT_MARGIN", componentInfo.getLEFT_MARGIN());
        values.put("TOP_MARGIN", componentInfo.getTOP_MARGIN());
        // insert component info row, returns the inserted row id
        long component_id = db.insert("COMPONENT_INFO", null, values);
        Log.e("insert id", component_id+"");

        db.close();
        return component_id;
    }
    
    /**
     * Unlike the other inserts, the new TEXT_ID is only logged, so callers cannot tell whether the
     * row was added.
     */
    public void insertTextRow(TextInfo textInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("TEMPLATE_ID", textInfo.getTEMPLATE_ID());
        values.put("TEXT", textInfo.getTEXT());
        values.put("FONT_NAME", textInfo.getFONT_NAME());
        values.put("TEXT_COLOR", textInfo.getTEXT_COLOR());
        values.put("TEXT_ALPHA", textInfo.getTEXT_ALPHA());
        values.put("SHADOW_COLOR", textInfo.getSHADOW_COLOR());
        values.put("SHADOW_PROG", textInfo.getSHADOW_PROG());
        values.put("BG_DRAWABLE", textInfo.getBG_DRAWABLE());
        values.put("BG_COLOR", textInfo.getBG_COLOR());
        values.put("BG_ALPHA", textInfo.getBG_ALPHA());
        values.put("POS_X", textInfo.getPOS_X());
        values.put("POS_Y", textInfo.getPOS_Y());
        values.put("WIDHT", textInfo.getWIDTH());
        values.put("HEIGHT", textInfo.getHEIGHT());
        values.put("ROTATION", textInfo.getROTATION());
        values.put("TYPE", textInfo.getTYPE());
        values.put("ORDER_", textInfo.getORDER());
        values.put("IS_UNLOCKED", textInfo.IS_UNLOCKED());

        Log.i("testing", "Before TEXT insertion ");
        // insert text info row, returns the inserted row id
        long text_id = db.insert("TEXT_INFO", null, values);
        Log.i("testing", "TEXT ID "+ text_id);
        db.close();
    }
 
    /*
     * getting TemplateInfo list based on given TYPE
     */
    public ArrayList<TemplateInfo> getTemplateList(String type) {
    	// No match gives an empty list, not null.
    	ArrayList<TemplateInfo> templateList = new ArrayList<TemplateInfo>();
        // Highest TEMPLATE_ID first, so the most recently inserted templates are listed first.
        String selectQuery = "SELECT  * FROM " + TEMPLATES + " WHERE " + TYPE + "=? ORDER BY TEMPLATE_ID DESC;";
 
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null type into the text null. The query then matches only rows
        // whose TYPE holds that exact text, rather than failing on the binding.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {
    		if (c.moveToFirst()) {
    			do {
    				TemplateInfo templateInfo = new TemplateInfo();
    				// Columns are read by position from SELECT *, in the order of
    				// CREATE_TABLE_TEMPLATES: 0 is TEMPLATE_ID and 10 is BLUR_PROGRESS. The size
    				// and progress columns are TEXT, and getInt converts the stored text back, so
    				// '480' becomes 480.
    				templateInfo.setTEMPLATE_ID(c.getInt(0));
    				templateInfo.setTHUMB_URI(c.getString(1));
    				templateInfo.setFRAME_URI(c.getString(2));
    				templateInfo.setTYPE(c.getString(3));
    				templateInfo.setRES_ADDRESS(c.getString(4));
    				templateInfo.setBG_TYPE(c.getString(5));
                    templateInfo.setWIDTH(c.getInt(6));
                    templateInfo.setHEIGHT(c.getInt(7));
                    templateInfo.setTEXTURE_PROGRESS(c.getInt(8));
                    templateInfo.setIS_SQUARE(c.getInt(9));
                    templateInfo.setBLUR_PROGRESS(c.getInt(10));

    				templateList.add(templateInfo);
    			} while (c.moveToNext());
    		}
    	}
        // The database is closed after every read as well as after every write.
        c.close();
        db.close();
 		return templateList;
    }

    /**
     * Same row mapping as the typed overload, but returns every template of every TYPE.
     */
    public ArrayList<TemplateInfo> getTemplateList() {
        ArrayList<TemplateInfo> templateList = new ArrayList<TemplateInfo>();
        String selectQuery = "SELECT  * FROM " + TEMPLATES + " ORDER BY TEMPLATE_ID DESC;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    TemplateInfo templateInfo = new TemplateInfo();
                    templateInfo.setTEMPLATE_ID(c.getInt(0));
                    templateInfo.setTHUMB_URI(c.getString(1));
                    templateInfo.setFRAME_URI(c.getString(2));
                    templateInfo.setTYPE(c.getString(3));
                    templateInfo.setRES_ADDRESS(c.getString(4));
                    templateInfo.setBG_TYPE(c.getString(5));
                    templateInfo.setWIDTH(c.getInt(6));
                    templateInfo.setHEIGHT(c.getInt(7));
                    templateInfo.setTEXTURE_PROGRESS(c.getInt(8));
                    templateInfo.setIS_SQUARE(c.getInt(9));
                    templateInfo.setBLUR_PROGRESS(c.getInt(10));

                    templateList.add(templateInfo);
                } while (c.moveToNext());
            }
        }

        c.close();
        db.close();
        return templateList;
    }
    
    /*
     * getting ComponentInfoList based on given TEMPLATE_ID and TYPE
     */
    public ArrayList<ComponentInfo> getComponentInfoList(int template_id, String type) {
    	ArrayList<ComponentInfo> componentInfoList = new ArrayList<ComponentInfo>();
        // template_id is compared as quoted text, for example TEMPLATE_ID='7'. This matches
        // because the TEXT column holds the inserted id as text. type is bound as a parameter.
        String selectQuery = "SELECT * FROM " + COMPONENT_INFO + " WHERE "
                + TEMPLATE_ID + "='" + template_id + "'" + " AND " + TYPE + " = ?";
 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {
    		if (c.moveToFirst()) {
    			do {
    				ComponentInfo componentInfo = new ComponentInfo();
    				// Indexes follow CREATE_TABLE_COMPONENT_INFO, from 0 COMP_ID to 15 TOP_MARGIN.
    				// Positions and both rotations are read as floats, RES_ID and TYPE as strings,
    				// and the rest as ints.
    				componentInfo.setCOMP_ID(c.getInt(0));
    				componentInfo.setTEMPLATE_ID(c.getInt(1));
    				componentInfo.setPOS_X(c.getFloat(2));
    				componentInfo.setPOS_Y(c.getFloat(3));
    				componentInfo.setWIDTH(c.getInt(4));
    				componentInfo.setHEIGHT(c.getInt(5));
    				componentInfo.setROTATION(c.getFloat(6));
    				componentInfo.setY_ROTATION(c.getFloat(7));
    				componentInfo.setRES_ID(c.getString(8));
    				componentInfo.setTYPE(c.getString(9));
    				componentInfo.setORDER(c.getInt(10));
    				componentInfo.setSTC_COLOR(c.getInt(11));
    				componentInfo.setSTC_OPACITY(c.getInt(12));
    				componentInfo.setIS_UNLOCKED(c.getInt(13));
    				componentInfo.setLEFT_MARGIN(c.getInt(14));
    				componentInfo.setTOP_MARGIN(c.getInt(15));
    				componentInfoList.add(componentInfo);
    			} while (c.moveToNext());
    		}
    	}
        c.close();
        db.close();
 		return componentInfoList;
    }
    
    /*
     * getting TextInfoList based on given TEMPLATE_ID
     */
    public ArrayList<TextInfo> getTextInfoList(int template_id) {
    	ArrayList<TextInfo> textInfoList = new ArrayList<TextInfo>();
        // Returns every text row of the template whatever its TYPE. The id is matched as quoted
        // text, as in getComponentInfoList.
        String selectQuery = "SELECT * FROM " + TEXT_INFO + " WHERE "
                + TEMPLATE_ID + "='" + template_id + "'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {
    		if (c.moveToFirst()) {
    			do {
    				TextInfo textInfo = new TextInfo();
    				// Indexes follow CREATE_TABLE_TEXT_INFO. TEXT, FONT_NAME, BG_DRAWABLE and TYPE
    				// are strings, positions 11, 12 and 15 are floats, and the remaining columns
    				// are ints.
    				textInfo.setTEXT_ID(c.getInt(0));
    				textInfo.setTEMPLATE_ID(c.getInt(1));
    				textInfo.setTEXT(c.getString(2));
    				textInfo.setFONT_NAME(c.getString(3));
    				textInfo.setTEXT_COLOR(c.getInt(4));
    				textInfo.setTEXT_ALPHA(c.getInt(5));
    				textInfo.setSHADOW_COLOR(c.getInt(6));
    				textInfo.setSHADOW_PROG(c.getInt(7));
    				textInfo.setBG_DRAWABLE(c.getString(8));
    				textInfo.setBG_COLOR(c.getInt(9));
    				textInfo.setBG_ALPHA(c.getInt(10));
                    textInfo.setPOS_X(c.getFloat(11));
                    textInfo.setPOS_Y(c.getFloat(12));
                    textInfo.setWIDTH(c.getInt(13));
                    textInfo.setHEIGHT(c.getInt(14));
                    textInfo.setROTATION(c.getFloat(15));
                    textInfo.setTYPE(c.getString(16));
                    textInfo.setORDER(c.getInt(17));
                    textInfo.setIS_UNLOCKED(c.getInt(18));
    				textInfoList.add(textInfo);
    			} while (c.moveToNext());
    		}
    	}
        c.close();
        db.close();
 		return textInfoList;
    }

    /*
     * Deleting Particular templates along with the Component and Text infomation
     */
    public boolean deleteTemplateInfo(int template_id)
    {
    	// Each delete commits on its own. True is returned whenever no statement throws, even if
    	// no row matched the id.
    	try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + TEMPLATES + " WHERE " + TEMPLATE_ID + "='" + template_id +"'");
			db.execSQL("DELETE FROM " + COMPONENT_INFO + " WHERE " + TEMPLATE_ID + "='" + template_id +"'");
			db.execSQL("DELETE FROM " + TEXT_INFO + " WHERE " + TEMPLATE_ID + "='" + template_id +"'");
			db.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    } 
    
    /**
     * Removes only the component rows of the template whose TYPE is exactly IMAGE, leaving the
     * template, its text rows and other component types. It returns false only when a statement
     * throws.
     */
    public boolean deleteComponentImageInfo(int template_id)
    {
    	try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + COMPONENT_INFO + " WHERE " + TEMPLATE_ID + "='" + template_id +"' AND "+ TYPE + " = 'IMAGE'");
			db.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }

    public void getCategoriesName() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Produces one row per distinct TYPE in TEMPLATES, together with the number of templates
		// of that type.
		Cursor cursor = db.rawQuery("SELECT TYPE, COUNT(TYPE) FROM TEMPLATES GROUP BY TYPE", null);
    	if (cursor!= null && cursor.getCount() > 0) {
    		if (cursor.moveToFirst()) {
    			do {
    				// Logs the cursor object itself, not its column values, once per row; nothing
    				// is returned to the caller.
    				Log.i("cursor", "" + cursor);
    			}while (cursor.moveToNext());
    		}
    	}
 		cursor.close();
 		db.close();
 		
	}

}
