/*
 * onCreate reads every row of the quickfact table, in id order, into mQuickfactsList and then
 * installs ItemsAdapter. The adapter reads the caption and the description at the same index for
 * each row. Back finishes the screen once, and Home finishes it with result 111 for the opener to
 * act on.
 */
package com.web.cochin;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.web.cochin.parsers.QuickfactsList;

/**
 * More's "Before You Go": the quick facts that PlaceDataSQL seeds into its quickfact table.
 */
public class QuickFacts extends ListActivity {

	private boolean mIsBack = true;
	/**
	 * Filled once in onCreate. The adapter reads getmCaption and getmDescription at the same
	 * position.
	 */
	private QuickfactsList mQuickfactsList = new QuickfactsList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickfacts);

		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				} catch (IllegalStateException e) {
					mIsBack = true;
				}
			}
		});

		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(111, new Intent());
				finish();
			}
		});

		// Runs on the main thread while the screen is being created. Column 0 is quickfact_name
		// and column 1 is quickfact_answer, in the order the select names them.
		Cursor cursor = Home.data(this).getReadableDatabase().rawQuery(
				"select quickfact_name, quickfact_answer from quickfact order by id", null);
		// The finally closes the cursor even if reading a row throws.
		try {
			while (cursor.moveToNext()) {
				mQuickfactsList.setmCaption(cursor.getString(0));
				mQuickfactsList.setmDescription(cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		setListAdapter(new ItemsAdapter());
	}

	private class ItemsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The caption count sets the row count, so for every caption index there must be a
			// description at that index.
			return mQuickfactsList.getmCaption().size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself. Rows are looked up by index, not through getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row keeps its inflated layout, and only its two texts are replaced.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.quickfacts_list, null);
			}
			((TextView) view.findViewById(R.id.qf_caption)).setText(mQuickfactsList.getmCaption()
					.get(position));
			((TextView) view.findViewById(R.id.qf_answer)).setText(mQuickfactsList
					.getmDescription().get(position));
			return view;
		}
	}
}
