/*
 * Shows a list of extra sections under an ad banner, with a bottom tab bar where the More tab is
 * highlighted. Each row takes its caption from the more_options string array and an icon chosen by
 * matching that caption. A tap starts the screen for the row's position. Icons follow caption text
 * but targets follow position, so the array order must match the position chain in
 * onListItemClick. Result codes drive navigation: 111 and 113 close this screen, and 112 opens
 * Info.
 */
package com.web.cochin;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The Class More.
 */
public class More extends ListActivity {

	/**
	 * Goes false on the first back tap so later taps skip finish; it is reset only if finish
	 * throws IllegalStateException.
	 */
	private boolean mIsBack = true;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.more);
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
				Intent returnIntent = new Intent();
				// 111 is the same home signal that onActivityResult in this class and in MapDetail
				// answer by finishing.
				setResult(111, returnIntent);
				finish();
			}

		});
		AdView adview = (AdView) findViewById(R.id.ad);
		// The emulator is registered as a test device, so only emulator runs get test ads.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)      
		  .build();
		adview.loadAd(adRequest); 
		String[] captionArray = getResources().getStringArray(
				R.array.more_options);
		// The context and layout id are not stored by the adapter; only the caption array is kept,
		// and it sets both the row count and the row text.
		ItemsAdapter itemsAdapter = new ItemsAdapter(this, R.layout.more_list,
				captionArray);
		setListAdapter(itemsAdapter);
		setAction();
	}

	/**
	 * The Class ItemsAdapter.
	 */
	private class ItemsAdapter extends BaseAdapter {

		/** The items. */
		String[] items;

		/**
		 * Instantiates a new items adapter.
		 * 
		 * @param context
		 *            the context
		 * @param textViewResourceId
		 *            the text view resource id
		 * @param items
		 *            the items
		 */
		public ItemsAdapter(Context context, int textViewResourceId,
				String[] items) {
			this.items = items;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row from the ListView is reused and a new one is inflated only when
			// convertView is null. A caption that matches no branch below leaves the ImageView
			// unchanged, so a recycled row keeps its old icon.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.more_list, null);
			}
			ImageView picture = (ImageView) view.findViewById(R.id.picture);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(items[position]);

			if ("Dictionary".equals(items[position])) {
				picture.setImageResource(R.drawable.dictionary);
			} else if ("Emergency".equals(items[position])) {
				picture.setImageResource(R.drawable.emergency);
			} else if ("Consulate".equals(items[position])) {
				picture.setImageResource(R.drawable.consulate);
			} else if ("Before You Go".equals(items[position])) {
				picture.setImageResource(R.drawable.beforeyougo);
			} else if ("Feedback".equals(items[position])) {
				picture.setImageResource(R.drawable.feedback);
			} else if ("Privacy Policy".equalsIgnoreCase(items[position])) {
				picture.setImageResource(R.drawable.about_us);
			} else if ("Weather".equals(items[position])) {
				picture.setImageResource(R.drawable.weather);
			} else if ("Alerts".equals(items[position])) {
				picture.setImageResource(R.drawable.alerts);
			} else if ("My Deals".equals(items[position])) {
				picture.setImageResource(R.drawable.my_deals);
			} else if ("Flight Schedules".equals(items[position])) {
				picture.setImageResource(R.drawable.flight_schedules);
			} else if ("Facebook".equals(items[position])) {
				picture.setImageResource(R.drawable.facebook);
			}
			return view;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return items.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Returns the position, not the caption, so getItem(2) gives the Integer 2.
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sets the action for the buttons in the screen.
	 */
	private void setAction() {

		// Favorites and Contact start their screen and then finish this one at once, so the new
		// screen takes this one's place. Home only finishes, which returns to whatever screen
		// started More.
		Button home = (Button) findViewById(R.id.home);
		Button more = (Button) findViewById(R.id.more);
		Button contact = (Button) findViewById(R.id.contact);
		Button favorites = (Button) findViewById(R.id.favorites);
		favorites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sIntent = new Intent(More.this, Favorites.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 111);
				finish();
			}
		});

		// setting onclick listener for home button
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// highlighting the more button
		more.setBackgroundResource(R.drawable.more_sel);

		// setting onclick listener for contact button
		contact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent sIntent = new Intent(More.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				finish();
			}
		});
	}

	/**
	 * Used to handle the clicks of the list items in the "more" page.
	 * 
	 * @param l
	 *            the l
	 * @param v
	 *            the v
	 * @param position
	 *            the position
	 * @param id
	 *            the id
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// Positions 0 to 10 each start one screen; any other position does nothing. Every branch
		// uses request code 1 and CLEAR_TOP except position 5, which uses plain startActivity, so
		// AboutUs sends no result back here. For example, tapping row 6 starts
		// WeatherForecast_new, and a 111 it returns closes this screen too.
		if (position == 0) {
			Intent sIntent = new Intent(this, TouristDictionary.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (1 == position) {
			Intent sIntent = new Intent(this, Info.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (2 == position) {
			Intent sIntent = new Intent(this, Consulate.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (3 == position) {
			Intent sIntent = new Intent(this, QuickFacts.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (4 == position) {
			Intent sIntent = new Intent(this, Feedback.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (5 == position) {
			Intent sIntent = new Intent(this, AboutUs.class);
			startActivity(sIntent);
		} else if (6 == position) {
			Intent sIntent = new Intent(this, WeatherForecast_new.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (7 == position) {
			Intent sIntent = new Intent(this, AlertPage.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (8 == position) {
			Intent sIntent = new Intent(this, MyDeals.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (9 == position) {
			Intent sIntent = new Intent(this, AirlineSchedule.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		} else if (10 == position) {
			Intent sIntent = new Intent(this, FbStayOnline.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so a code from any child counts. 112 reopens Info in the
		// same way as tapping row 1, and 111 and 113 both close this screen.
		switch (resultCode) {
		case 111:
			finish();
			break;

		case 112:
			Intent sIntent = new Intent(this, Info.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
			break;

		case 113:
			finish();
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		System.gc();
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onLowMemory()
	 */
	@Override
	public void onLowMemory() {
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}

}
