package com.web.cochin.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceDataSQLTest {

    @Test
    public void freshDatabaseHoldsTheSeededQuickFacts() {
        // No database file exists yet, so the first get of a database makes the helper create and
        // seed it.
        PlaceDataSQL data = new PlaceDataSQL(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = data.getReadableDatabase();
        // Ordering by id gives the rows in insertion order, so the first and last rows are the
        // first and last facts seeded.
        try (Cursor c = db.rawQuery("select quickfact_name, quickfact_answer from quickfact order by id", null)) {
            // Exactly fifteen rows: seeding twice or skipping a fact changes the count.
            assertEquals(15, c.getCount());
            c.moveToFirst();
            assertEquals("Inhabitants", c.getString(0));
            assertEquals("604696", c.getString(1));
            c.moveToLast();
            assertEquals("Open Hours", c.getString(0));
            assertEquals("9:00am to 5:00pm", c.getString(1));
            // the deals list caches its value, discount, saving and end date
            assertEquals(11, columns(db, "deals"));
        } finally {
            // Closing in finally keeps a failed assertion from leaving the database open.
            data.close();
        }
    }

    /** A version 4 database (before outer, sort_options and the deals' value columns) upgrades on open. */
    @Test
    public void version4DatabaseUpgradesOnOpen() {
        PlaceDataSQL data = new PlaceDataSQL(RuntimeEnvironment.getApplication());
        // The writable handle is needed to reshape the schema that the second helper will find.
        SQLiteDatabase db = data.getWritableDatabase();
        for (String table : new String[] {"places_details", "accommodation_details", "dining_details",
                "favorite_details", "shopping_details"}) {
            // Drops outer from each of the five detail tables, leaving them with the columns of
            // version 4.
            db.execSQL("alter table " + table + " drop column outer");
        }
        db.execSQL("drop table sort_options");
        db.execSQL("drop table deals");
        // The recreated deals table has the seven version 4 columns; the check below wants eleven,
        // so the upgrade must add four.
        db.execSQL("create table deals (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE, deal_id varchar(11),"
                + " deal_cap varchar(200), deal_des varchar(200), deal_date varchar(50),"
                + " deal_detail_type varchar(20), deal_detail_typeid varchar(20))");
        // Stamping version 4 makes the next open see an older file and upgrade it from 4.
        db.setVersion(4);
        // Closing makes the new helper below open the file afresh and read its version; the old
        // helper would keep handing back its already open database.
        data.close();

        data = new PlaceDataSQL(RuntimeEnvironment.getApplication());
        try {
            db = data.getWritableDatabase();
            // Version 6 shows that the upgrade ran up to the helper's current version.
            assertEquals(6, db.getVersion());
            // Eighteen columns again means outer was added back to places_details.
            assertEquals(18, columns(db, "places_details"));
            assertEquals(3, columns(db, "sort_options"));
            assertEquals(11, columns(db, "deals"));
        } finally {
            data.close();
        }
    }

    /**
     * table_info returns one row per column and no rows for a table that does not exist, so a
     * missing table reads as zero instead of throwing.
     */
    private static int columns(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            return c.getCount();
        }
    }
}
