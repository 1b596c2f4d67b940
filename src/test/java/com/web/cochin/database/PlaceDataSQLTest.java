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
        PlaceDataSQL data = new PlaceDataSQL(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = data.getReadableDatabase();
        try (Cursor c = db.rawQuery("select quickfact_name, quickfact_answer from quickfact order by id", null)) {
            assertEquals(15, c.getCount());
            c.moveToFirst();
            assertEquals("Inhabitants", c.getString(0));
            assertEquals("604696", c.getString(1));
            c.moveToLast();
            assertEquals("Open Hours", c.getString(0));
            assertEquals("9:00am to 5:00pm", c.getString(1));
        } finally {
            data.close();
        }
    }
}
