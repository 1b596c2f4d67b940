/*
 * Defines and evolves the SQLite schema of the tourism guide app through Android's
 * SQLiteOpenHelper. On a fresh install onCreate builds the base listing, search-activity,
 * favourite, quick-fact and detail tables, then replays every incremental schema step through
 * versionUpdation and seeds the quick facts. On an upgrade from an older stored version, onUpgrade
 * replays only the steps after that version and then drops the old search tables. The step methods
 * share the database handle and must run in order, because later steps alter tables that earlier
 * steps create. checkDataBase stands apart and probes whether a database file can be opened.
 */
package com.web.cochin.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The helper opens the file lazily, and the first open calls onCreate when no database exists or
 * onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
public class PlaceDataSQL extends SQLiteOpenHelper{
	private String url="http://www.cityguide.example/";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and passes the stored one
	 * to onUpgrade as oldVersion. Raising it without changing the oldVersion<6 test in onUpgrade
	 * leaves existing installs untouched.
	 */
	private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "cochintourism.db";
    /**
     * Matches the name of the first table created in onCreate.
     */
    public static final String TABLE = "location";
    public static final String TITLE = "title";
    public static final String TIME = "time";
    private Context context;

    public PlaceDataSQL(Context ctx) {
        // A null cursor factory selects the default cursors; the database is not opened until a
        // readable or writable handle is requested.
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        context=ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// id is an auto-increment key while location_id holds the listing's identifier as text;
    	// counts and flags are stored as varchar throughout, and SQLite does not enforce the
    	// declared lengths.
    	String createString = "create table location (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,location_id varchar(11)," +
		"caption varchar(200),image varchar(300),distance varchar(50),description varchar(2000),latlong varchar(200),"+
		"mapview varchar(500),iphoneMapview varchar(500),favourite varchar(50))";
    	Log.d("EventsData","onCreate: "+createString);
    	db.execSQL(createString);
    	// This table has no primary key, so identical rows are accepted.
    	createString="Create table activity_place (search varchar(50), category varchar(50), region varchar(50), "+
		"location varchar(150), currentlocation varchar(100), geolocation varchar(100), count varchar(11))";
    	db.execSQL(createString);
    	createString = "create table accommodation (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,accomodation_id varchar(11),"+
		"caption varchar(200),image varchar(300),distance varchar(50),address varchar(2000),latlong varchar(200)," +
		"mapview varchar(500),iphoneMapview varchar(500),favourite varchar(50))";
    	db.execSQL(createString);
    	createString="Create table activity_accom (region varchar(50), ranking varchar(50), name varchar(150), currentlocation varchar(100), count varchar(11))";
    	db.execSQL(createString);
    	createString = "create table dining (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,dining_id varchar(11),"+
		"caption varchar(200),image varchar(300),distance varchar(50),address varchar(2000),bar varchar(5),latlong varchar(200),"+
		"mapview varchar(500),iphoneMapview varchar(500),favourite varchar(50))";
    	db.execSQL(createString);
    	createString="Create table activity_din (region varchar(50), cuisine varchar(50), name varchar(150), currentlocation varchar(100), count varchar(11))";
    	db.execSQL(createString);
    	// Unlike the per-kind listing tables, favorite carries both type_id and type columns and
    	// has no iphoneMapview or favourite column.
    	createString = "create table favorite (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,type_id varchar(11),type varchar(11),"+
		"caption varchar(200),image varchar(300),distance varchar(50),address varchar(2000),bar varchar(5),latlong varchar(200),"+
		"mapview varchar(500))";
    	db.execSQL(createString);
    	createString = "Create table quickfact (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,quickfact_name varchar(200),"+
		"quickfact_answer varchar(200))";
    	db.execSQL(createString);
    	
    	// Detail tables use a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert either
    	// supplies the id or SQLite assigns the next rowid; previous and next are kept as text.
    	createString="CREATE TABLE places_details (id INTEGER PRIMARY KEY, image varchar(2000),"+
		"caption varchar(2000),description varchar(2000),address varchar(1000),phone varchar(160),"+
		"fax varchar(60),email varchar(160),website varchar(200),rating varchar(60),latlong varchar(160),"+
		"favourite varchar(160),mapview varchar(160),previous varchar(10),next varchar(10),"+
		"location_type varchar(260),visitingtime varchar(260))";
    	db.execSQL(createString);
    	createString = "CREATE TABLE accommodation_details (id INTEGER PRIMARY KEY,image varchar(2000),caption varchar(160),"+
		"description varchar(2000),address varchar(1000),phone varchar(160),fax varchar(60),"+
		"email varchar(160),website varchar(200),rating varchar(60),"+
		"latlong varchar(160),favourite varchar(160),mapview varchar(260),previous varchar(10),next varchar(10),"+
		"accommodation_type varchar(200),class varchar(60),payment varchar(260))";
    	db.execSQL(createString);
    	createString = "CREATE TABLE dining_details (id INTEGER PRIMARY KEY,image varchar(2000),caption varchar(160),"+
		"description varchar(2000),address varchar(1000),phone varchar(160),fax varchar(60),"+
		"email varchar(160),website varchar(200),rating varchar(60),latlong varchar(160),"+
		"favourite varchar(60),mapview varchar(260),previous varchar(10),next varchar(10),"+
		"payment varchar(260),opentime varchar(160),bar varchar(60),mealsServed varchar(260),"+
		"cuisine varchar(1000))";
    	db.execSQL(createString);
    	// id is not a key here, so the same id may appear in several rows.
    	createString = "CREATE TABLE favorite_details (id INTEGER,image varchar(2000), caption varchar(260), description varchar(2000),"+
		"address varchar(1000),phone varchar(160),fax varchar(160),email varchar(160),website varchar(200),"+
		"rating varchar(60),latlong varchar(200),favourite varchar(60),mapview varchar(160),"+
		"previous varchar(10),next varchar(10),type varchar(100),visitingtime varchar(100),"+
		"class varchar(11),payment varchar(60),bar varchar(260),mealsServed varchar(260),cuisine varchar(260),"+
		"favorite_type varchar(15),previous_type varchar(15),next_type varchar(15),mprevious varchar(10),mnext varchar(10),touristId varchar(10))";
    	db.execSQL(createString);
    	// Passing 1 makes every check in versionUpdation true, so a new database receives the same
    	// tables and columns from createV2 to createV7 that an upgraded one has.
    	versionUpdation(db, 1);
    	// Called only here because the rows use fixed ids 1 to 15 on the primary key; inserting
    	// them again would hit a duplicate key.
    	insertQuickFacts(db);
    }
    /**
     * update the onCreate table while changing the version
     */
    private void versionUpdation(SQLiteDatabase db, int oldVersion){
    	// The order matters: createV3 alters the shopping tables from createV2, createV4 alters
    	// deal_details from createV3, and createV5 alters shopping_details again. A database of
    	// oldVersion already holds the steps up to createV<oldVersion>, so only the later ones run.
    	if(oldVersion<2) createV2(db);
    	if(oldVersion<3) createV3(db);
    	if(oldVersion<4) createV4(db);
    	if(oldVersion<5) createV5(db);
    	// createV6 and createV7 run on every call; they catch their own SQL errors, so when the
    	// table or columns already exist the failure is swallowed.
    	createV6(db);
    	createV7(db);
    }
	/**
     * check whether the database already exists in the device or not
     */
    public boolean checkDataBase(String dbname) {
        SQLiteDatabase checkDB = null;
        try {
            // The path is fixed to the app's package data directory; any failure to open,
            // including a missing file, is caught and leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase("data/data/com.web.cochin/databases/"+dbname, 
            		null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }catch(Exception e){
        }
        if (checkDB != null) {
        	checkDB.close();
        	}
        // True only when the read-only open succeeded; the handle is already closed, so the probe
        // keeps nothing open.
        return (checkDB == null ? false : true);
    }
    /**
     * update the table when the database version updated
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// With DATABASE_VERSION at 6, a stored version of 3 arrives as onUpgrade(db, 3, 6):
    	// versionUpdation skips createV2 and createV3, runs createV4 through createV7, and dropV3
    	// follows.
    	if (oldVersion < newVersion) {
    		// Only databases older than version 6 are changed, by the steps after their own
    		// version.
    		if(oldVersion<6){
    			versionUpdation(db, oldVersion);
    			// The drops run after the schema steps; if a table is already gone, the
    			// SQLException ends the block and the remaining drops are skipped.
    			dropV3(db);
    		}
    	Log.d("Tourism Data", "onUpgrade\t: "+newVersion);
		}
    }
    private void dropV3(SQLiteDatabase db){
    	try {
    		db.execSQL("drop table location_search");
			db.execSQL("drop table accommodation_search");
			db.execSQL("drop table dining_search");
			db.execSQL("drop table shopping_search");
		} catch (SQLException e) {
		}catch(Exception e){
		}
    }
    /**
     * Adds the shopping listing, its activity and detail tables, and the airline tables. All
     * statements share one try, so a failure at any CREATE, such as an existing table, stops the
     * rest silently; non-SQL exceptions are printed instead.
     */
    private void createV2(SQLiteDatabase db){
    	try {
    		// The shopping table keeps the accomodation_id column name from the accommodation
    		// layout.
    		String createString = "create table shopping (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,accomodation_id varchar(11),"+
    			"caption varchar(200),image varchar(300),distance varchar(50),address varchar(2000),latlong varchar(200)," +
    			"mapview varchar(500),iphoneMapview varchar(500),favourite varchar(50))";
    		db.execSQL(createString);
    		createString="Create table activity_shopping(region varchar(50), ranking varchar(50), name varchar(150), currentlocation varchar(100), count varchar(11))";
    		db.execSQL(createString);
    		createString="CREATE TABLE shopping_details (id INTEGER PRIMARY KEY,image varchar(2000),caption varchar(160),"+
    			"description varchar(2000),address varchar(1000),phone varchar(160),"+
    			"rating varchar(60),"+"latlong varchar(160),favourite varchar(160),mapview varchar(260),previous varchar(10),next varchar(10))";
    		db.execSQL(createString);
    		createString = "create table airlines (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE, air_id varchar(11), air_name varchar(200)," +
    			"image varchar(300), air_no varchar(50), sector varchar(2000), frequency varchar(200), arrival varchar(20), depature varchar(20))";
    		db.execSQL(createString);
    		createString="create table activity_air (type varchar(20),count varchar(10))";
    		db.execSQL(createString);
		} catch (SQLException e) {
		}catch(Exception e){
			e.printStackTrace();
		}
    }
    private void createV3(SQLiteDatabase db){
    	try {
    		// These ALTERs need shopping and shopping_details from createV2; the first failing
    		// statement aborts every later alter and create in this block.
    		db.execSQL("alter table shopping add  deal varchar(50)");
    		db.execSQL("alter table dining add  deal varchar(50)");
    		db.execSQL("alter table accommodation add  deal varchar(50)");
    		db.execSQL("alter table favorite add  deal varchar(50)");
    		db.execSQL("alter table accommodation_details add  deal varchar(50)");
    		db.execSQL("alter table dining_details add  deal varchar(50)");
    		db.execSQL("alter table shopping_details add  deal varchar(50)");
    		db.execSQL("alter table favorite_details add  deal varchar(50)");
    		
    		// dealtype is added only to the four detail tables, while deal also goes to the
    		// listing tables.
    		db.execSQL("alter table accommodation_details add  dealtype varchar(50)");
    		db.execSQL("alter table dining_details add  dealtype varchar(50)");
    		db.execSQL("alter table shopping_details add  dealtype varchar(50)");
    		db.execSQL("alter table favorite_details add  dealtype varchar(50)");
    		String createString = "create table deals (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE, deal_id varchar(11), deal_cap varchar(200)," +
    		"deal_des varchar(200), deal_date varchar(50), deal_detail_type varchar(20), deal_detail_typeid varchar(20))";
    		db.execSQL(createString);
    		createString="create table activity_deal (type varchar(20),type_id varchar(20),count varchar(10))";
    		db.execSQL(createString);
    		// deal_id is the row key here, whereas deals keeps deal_id as text beside its own
    		// auto-increment id.
    		createString="CREATE TABLE deal_details (deal_id INTEGER PRIMARY KEY,deal_type varchar(20),deal_type_id INTEGER ,"+
    		"caption varchar(500),description1 Text,description2 varchar(300),description3 varchar(300),"+
    		 "deal_value varchar(50),discount varchar(50),saving varchar(50),image varchar(100),"+
    			"end_date varchar(10),phone varchar(1000),mydeal varchar(5))";
    		db.execSQL(createString);
		} catch (SQLException e) {
		}catch(Exception e){
			e.printStackTrace();
		}
    }
    private void createV4(SQLiteDatabase db){
    	// This step has no try block, so a failing ALTER, for instance when deal_details is
    	// missing, propagates out of onCreate or onUpgrade and aborts that open.
    	db.execSQL("alter table deal_details add  business_name varchar(500)");
    }
    private void createV5(SQLiteDatabase db){
    	// Also unguarded: all five ALTERs must succeed, and shopping_details must already exist
    	// from createV2.
    	db.execSQL("alter table places_details add outer varchar(2)");
    	db.execSQL("alter table accommodation_details add outer varchar(2)");
    	db.execSQL("alter table dining_details add outer varchar(2)");
    	db.execSQL("alter table favorite_details add outer varchar(2)");
    	db.execSQL("alter table shopping_details add outer varchar(2)");
    }
    private void createV6(SQLiteDatabase db){
    	try{
    		// On a database that already has sort_options the CREATE fails and the SQLException is
    		// swallowed, which lets versionUpdation call this every time.
    		db.execSQL("Create table sort_options (sort_id varchar(50), sort_option varchar(50), sort_type varchar(10))");
    	}catch (SQLException e){
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    private void createV7(SQLiteDatabase db){
    	try{
       		// These four columns mirror fields already in deal_details. They share one try, so if
       		// the first column already exists the remaining adds are skipped as well.
       		db.execSQL("alter table deals add deal_value varchar(20)");
       		db.execSQL("alter table deals add discount varchar(20)");
       		db.execSQL("alter table deals add saving varchar(20)");
       		db.execSQL("alter table deals add end_date varchar(20)");
    	}catch (SQLException e){
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    private void insertQuickFacts(SQLiteDatabase db) {
		// s holds the statement currently being executed.
		String s = "";
		// One try covers all fifteen inserts; a failure stops the later rows and is swallowed
		// without logging.
		try {
			s = "insert into quickfact values(1,'Inhabitants','604696')";
			db.execSQL(s);
			s = "insert into quickfact values(2,'Regional Language','Malayalam')";
			db.execSQL(s);
			s = "insert into quickfact values(3,'Currency','Rupee')";
			db.execSQL(s);
			s = "insert into quickfact values(4,'Country Phone Code','91')";
			db.execSQL(s);
			s = "insert into quickfact values(5,'Area Code','484')";
			db.execSQL(s);
			s = "insert into quickfact values(6,'Time Zone','IST')";
			db.execSQL(s);
			s = "insert into quickfact values(7,'Former Name (if any)','British Cochin, Cochim, Cochin, Fort Cochin, Kochi, Kochin, Koczin, Kuchi Bandar, Malabar, ke zhi, keacci, kocci, kochi, kocina')";
			db.execSQL(s);
			s = "insert into quickfact values(8,'Climate','hot and humid')";
			db.execSQL(s);
			s = "insert into quickfact values(9,'Weather','Hot and Humid')";
			db.execSQL(s);
			s = "insert into quickfact values(10,'Other Spoken languages','English, Hindi')";
			db.execSQL(s);
			s = "insert into quickfact values(11,'Industries','Agriculture')";
			db.execSQL(s);
			s = "insert into quickfact values(12,'Transportation','Roadways, Railways')";
			db.execSQL(s);
			s = "insert into quickfact values(13,'Airports','cochin airport')";
			db.execSQL(s);
			s = "insert into quickfact values(14,'Railway Terminals','Edappally Railway Station, Kalamassery Railway Station')";
			db.execSQL(s);
			s = "insert into quickfact values(15,'Open Hours','9:00am to 5:00pm')";
			db.execSQL(s);
			
		} 
		catch (SQLException e) {
		}
		catch(Exception e){
		}
	}
}
