/*
 * Shows saved favorites from the local favorite table as a paged list, fifty rows at a time, with
 * a banner ad and a bottom navigation bar. callSql counts the table, loads one page through an SQL
 * limit into a FavoritesList holder and installs a fresh list adapter. Scrolling to either end of
 * the list shifts mOffSet and calls callSql again, and a result code of 222 from the detail page
 * reloads the same page. The adapter reads each row's image, caption and address back from that
 * holder by position, builds a resized-image address for the image loader, and offers a directions
 * link that opens a maps URL. The navigation buttons and some child results finish this screen
 * with code 111 so that its caller finishes too.
 */
package com.web.cochin;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.FavoritesList;

import java.util.ArrayList;
import java.util.List;

public class Favorites extends ListActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Read from the launching intent's isSearch extra; when true, the back button is shown even if
	 * a user location is stored.
	 */
	private boolean mIsSearch = false;

	/**
	 * count(*) of the whole favorite table, set on each callSql and used to decide whether a
	 * further page exists.
	 */
	private int mTotalCount = 0;
	/**
	 * Page size: the number of rows fetched per query and the step by which mOffSet moves when
	 * paging.
	 */
	private int mRowCount = 50;
	/**
	 * One-based number of the first row on the current page; callSql turns it into the zero-based
	 * SQL offset.
	 */
	private int mOffSet = 1;
	private int mLimit = 0;
	/**
	 * Set when paging back so the reloaded page opens on its last row, next to where the user was;
	 * cleared once used.
	 */
	private boolean mScrollTop = false;
	/**
	 * Guards the back button so repeated taps call finish only once; restored if finish throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;
	/**
	 * Fallback start address for directions, loaded from resources in onCreate; it is static, so
	 * all instances share it.
	 */
	private static String sPlaceName = "";
	/**
	 * Start location typed into the directions dialog, or sPlaceName when that dialog is
	 * cancelled.
	 */
	private String mLatAndLongLocation;

	private ImageLoader mImageLoader;

	/**
	 * Holds the column values of the current page; replaced on every callSql and read by position
	 * from the adapter, row clicks and the task.
	 */
	private FavoritesList mFavoritesList = null;

	private FavoritesTask mFavoritesTask = null;

	private List<String> favorites = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.favorite);
		// Loading the banner ads...

		AdView adView = (AdView) this.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		// These names follow the same order as the column indices read in callSql.
		favorites.add("id");
		favorites.add("type_id");
		favorites.add("type");
		favorites.add("caption");
		favorites.add("image");
		favorites.add("distance");
		favorites.add("address");
		favorites.add("bar");
		favorites.add("latlong");
		favorites.add("mapview");

		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent has no extras; the resulting NullPointerException
		// is caught and search mode is treated as off.
		try {
			mIsSearch = extras.getBoolean("isSearch");
		} catch (NullPointerException e) {
			mIsSearch = false;
		}

		TextView fav = (TextView) findViewById(R.id.places_but);
		Button backBut = (Button) findViewById(R.id.back_button);
		// These visibilities are provisional; the stored-location check below sets the final state
		// of the same two views.
		fav.setVisibility(View.VISIBLE);
		backBut.setVisibility(View.GONE);
		fav.setText("Favorites");

		Button backButton = (Button) findViewById(R.id.back_button);
		TextView places = (TextView) findViewById(R.id.places_but);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mIsBack) {
						mIsBack = false;
						Favorites.this.finish();
					}
				} catch (IllegalStateException e) {
					mIsBack = true;
				}
			}
		});

		mGeolocation = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("PREFERENCES_USER_LOCATION",
				"");

		// An empty stored location, or search mode, shows the back button in place of the places
		// label.
		if (!"".equals(mGeolocation) && mIsSearch == false) {
			places.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			places.setVisibility(View.GONE);
		}

		setAction();

		sPlaceName = getResources().getString(R.string.place_name);

		callSql();

		mImageLoader = new ImageLoader(getApplicationContext());

		/* Attach the listener to the AdapterView onCreate */
		getListView().setOnScrollListener(this);
	}

	/**
	 * Runs raw SQL on the readable database from Home.data and registers the cursor with the
	 * activity; callers stop managing and close it themselves once it has been read.
	 */
	private Cursor getRawEvents(String sql) {
		SQLiteDatabase sqlDB = Home.data(this).getReadableDatabase();
		Cursor c = null;
		c = sqlDB.rawQuery(sql, null);
		this.startManagingCursor(c);
		return c;
	}

	/**
	 * Rebuilds the current page: counts the table, reads rows from mOffSet-1 onward, toggles the
	 * empty message and installs a fresh adapter.
	 */
	private void callSql() {
		int cnt = 0;
		Cursor stockCursor = getRawEvents("select count(*) as total from favorite");

		mFavoritesList = new FavoritesList();

		if (stockCursor.moveToNext()) {
			cnt = stockCursor.getInt(0);
		}

		// Closed here, so the activity stops managing it; else every reload adds to its list.
		stopManagingCursor(stockCursor);
		stockCursor.close();

		mFavoritesList.setmCount(String.valueOf(cnt));

		// SQLite's limit offset,count form is zero-based, so with mOffSet 51 and mRowCount 50 this
		// runs limit 50,50 and returns rows 51 to 100.
		int start = mOffSet - 1;

		Cursor stockCursors = getRawEvents("select * from favorite limit "
				+ start + "," + mRowCount);
		// Each row's ten columns go to the holder by index; the adapter and the click handler
		// later read them back at the same list position.
		while (stockCursors.moveToNext()) {
			mFavoritesList.setmFavoriteId(stockCursors.getString(0));
			mFavoritesList.setmTouristId(stockCursors.getString(1));
			mFavoritesList.setmType(stockCursors.getString(2));
			mFavoritesList.setTitle(stockCursors.getString(3));
			mFavoritesList.setTouristImg(stockCursors.getString(4));
			mFavoritesList.setmDistance(stockCursors.getString(5));
			mFavoritesList.setDescrip(stockCursors.getString(6));
			mFavoritesList.setmBar(stockCursors.getString(7));
			mFavoritesList.setmPlaceLatLong(stockCursors.getString(8));
			mFavoritesList.setmLocation(stockCursors.getString(9));
		}

		stopManagingCursor(stockCursors);
		stockCursors.close();

		TextView noResult = (TextView) findViewById(R.id.noresult);
		LinearLayout list = (LinearLayout) findViewById(R.id.list);
		// The empty message here depends on the rows of this page, not on the table total.
		if (mFavoritesList.getmTouristId().size() == 0) {
			noResult.setText("No favorites found...");
			list.setVisibility(View.GONE);
			noResult.setVisibility(View.VISIBLE);
		} else {
			noResult.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}

		// This is the count(*) total of the table, not the page size. It gates the adapter and the
		// paging test in updateBrowseList. When it is 0, the previous adapter stays in place.
		this.mTotalCount = Integer.parseInt(mFavoritesList.getmCount()
				.toString().trim());
		if (mTotalCount > 0) {
			// The array is sized by the description count; the adapter shows this many rows and
			// overwrites each entry with an image address as it draws.
			String[] captionArray = mFavoritesList
					.getTitle()
					.toArray(
							new String[mFavoritesList.getDescrip().size()]);
			ItemsAdapter itemsAdapter = new ItemsAdapter(Favorites.this,
					R.layout.gallerylist, captionArray);
			setListAdapter(itemsAdapter);
			// After paging back, select the last row of the earlier page; otherwise start at the
			// top.
			if (mScrollTop) {
				getListView().setSelection(captionArray.length - 1);
				mScrollTop = false;
			} else {
				getListView().setSelection(0);
			}
		}
	}

	/**
	 * Shows a progress dialog, then on completion repeats callSql's empty-message and adapter
	 * steps from the current holder; onDismiss cancels the task.
	 */
	private class FavoritesTask extends AsyncTask<Void, Void, Void> implements
			DialogInterface.OnDismissListener {

		private final ProgressDialog dialog = new ProgressDialog(Favorites.this);

		@Override
		protected void onPreExecute() {
			try {
				if (!isCancelled()) {
					dialog.setTitle("Please wait...");
					dialog.setMessage("Loading...");
					this.dialog.show();
				} else {
					this.dialog.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {

			} catch (ArrayStoreException e) {

			} catch (IllegalArgumentException e) {

			} catch (NullPointerException e) {

			} catch (IllegalStateException e) {

			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				TextView noResult = (TextView) findViewById(R.id.noresult);
				LinearLayout list = (LinearLayout) findViewById(R.id.list);
				// Emptiness is judged here by the table total stored in the holder, unlike
				// callSql, which checks the rows on the page.
				if (Integer.parseInt(mFavoritesList.getmCount()) == 0) {
					noResult.setText("No favorites found..");
					list.setVisibility(View.GONE);
					noResult.setVisibility(View.VISIBLE);
				} else {
					noResult.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				}
				if (!isCancelled()) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (mTotalCount > 0) {
						String[] captionArray = mFavoritesList
								.getTitle()
								.toArray(
										new String[mFavoritesList.getDescrip()
												.size()]);
						ItemsAdapter itemsAdapter = new ItemsAdapter(
								Favorites.this, R.layout.gallerylist,
								captionArray);
						setListAdapter(itemsAdapter);
						if (mScrollTop) {
							getListView().setSelection(captionArray.length - 1);
							mScrollTop = false;
						} else {
							getListView().setSelection(0);
						}
					}
				} else {
					dialog.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {

			} catch (ArrayStoreException e) {

			} catch (IllegalArgumentException e) {

			} catch (NullPointerException e) {

			} catch (IllegalStateException e) {

			}
		}

		@Override
		public void onDismiss(DialogInterface arg0) {
			// Cancels the task, allowing its background thread to be interrupted.
			this.cancel(true);
		}
	}

	/**
	 * Caches the row's ImageView in the view's tag so that recycled rows skip that lookup; the
	 * other views are still looked up each time.
	 */
	public static class ViewHolder {
		public ImageView image;
	}

	/**
	 * The row count comes from the caption array, while the row content comes from mFavoritesList
	 * by position.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(Context context, int textViewResourceId,
				String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, so callers get no row data from this method.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered; otherwise it reuses the holder
			// stored in that view's tag.
			if (vi == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.gallerylist, null);

				holder = new ViewHolder();
				holder.image = (ImageView) vi.findViewById(R.id.tourist_pic);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			String image = "";
			// An empty image value falls back to a fixed placeholder image on the web server.
			if ("".equals(mFavoritesList.getTouristImg().get(position))) {
				image = "http://www.cityguide.example/Tourism/shop_images/no_image.jpg";
			} else {
				image = mFavoritesList.getTouristImg().get(position);
			}

			String serverUrl = getResources().getString(R.string.serverurl);

			// Builds the server's resize request, 100 wide and 88 high, for this image and stores
			// it in place of the caption; the same string tags the ImageView and goes to the image
			// loader.
			items[position] = serverUrl + "resize.php?maxWidth=100&maxHeight="
					+ 88 + "&file=" + image;
			holder.image.setTag(items[position]);
			TextView caption = (TextView) vi
					.findViewById(R.id.tourist_caption);
			TextView description = (TextView) vi
					.findViewById(R.id.tourist_descption);
			caption.setText(mFavoritesList.getTitle().get(position));
			description.setText(mFavoritesList.getDescrip().get(
					position));

			TextView distance = (TextView) vi
					.findViewById(R.id.tourist_distance);
			ImageView fav = (ImageView) vi.findViewById(R.id.fav_icon);
			TextView direction = (TextView) vi
					.findViewById(R.id.tourist_direction);
			// The favorite icon and the distance are hidden on this screen.
			fav.setVisibility(View.INVISIBLE);
			distance.setVisibility(View.GONE);

			direction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final String location = mFavoritesList
							.getmLocation().get(position);

					// With no stored geoposition, the user is asked for a start location;
					// otherwise Home.sStoreGeoPos is used as the start.
					if ("".equals(Home.sGeopos)) {

						LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = li.inflate(R.layout.validate, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Favorites.this);
						final Button okButton = (Button) view
								.findViewById(R.id.validate_ok);
						final EditText nameField = (EditText) view
								.findViewById(R.id.validatetext);
						Button cancelButton = (Button) view
								.findViewById(R.id.validate_cancel);
						builder.setView(view);
						builder.setTitle("Enter the location");
						final AlertDialog submitDialog = builder.create();
						submitDialog.show();

						// Input that is empty after trimming shows a toast and leaves the dialog
						// open; otherwise the dialog closes and directions open from the typed
						// text.
						okButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								mLatAndLongLocation = nameField.getText()
										.toString().trim();
								if (mLatAndLongLocation != null
										&& mLatAndLongLocation.trim().length() == 0) {
									Toast.makeText(getApplicationContext(),
											"Please enter the location",
											Toast.LENGTH_LONG).show();
								} else {
									submitDialog.dismiss();
									setDirection(mLatAndLongLocation, location);
								}
							}
						});

						// Cancelling still opens directions, starting from sPlaceName.
						cancelButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								submitDialog.dismiss();
								mLatAndLongLocation = sPlaceName;
								setDirection(mLatAndLongLocation, location);
							}
						});
					} else {
						setDirection(Home.sStoreGeoPos, location);
					}
				}
			});

			mImageLoader.DisplayImage(items[position], Favorites.this,
					holder.image, "gallery");
			return vi;
		}
	}

	/**
	 * Creates a new task each time, since an AsyncTask can run only once; errors from starting it
	 * are swallowed.
	 */
	public void galleryexecute() {
		try {
			mFavoritesTask = new FavoritesTask();
			mFavoritesTask.execute();
		} catch (IllegalStateException e) {

		} catch (NullPointerException e) {

		}
	}

	/**
	 * Wires the bottom bar. Every button that leaves sets result 111 before finishing, so the
	 * caller unwinds too; the favorites button is only marked as selected.
	 */
	private void setAction() {
		Button home = (Button) findViewById(R.id.home);
		Button more = (Button) findViewById(R.id.more);
		Button favorites = (Button) findViewById(R.id.favorites);
		Button contact = (Button) findViewById(R.id.contact);

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(111, new Intent());
				Favorites.this.finish();
			}
		});

		favorites.setBackgroundResource(R.drawable.fav_ic_sel);

		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sIntent = new Intent(Favorites.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The new screen is started, with request code 111, before this one finishes.
				startActivityForResult(sIntent, 111);
				setResult(111, new Intent());
				Favorites.this.finish();
			}
		});
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sIntent = new Intent(Favorites.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 111);
				setResult(111, new Intent());
				Favorites.this.finish();
			}
		});
	}

	/**
	 * Source and destination are joined into the maps query as given; ACTION_VIEW lets the system
	 * pick an app for the URL.
	 */
	public void setDirection(String source, String destination) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
						+ source + "&" + "daddr=" + destination + "&hl=en"));
		startActivity(intent);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {

		// The position indexes the current page's holder lists, which match the adapter rows one
		// to one.
		String type = mFavoritesList.getmType().get(position);
		int tourId = Integer.parseInt(mFavoritesList
				.getmTouristId().get(position));
		int favId = Integer.parseInt(mFavoritesList
				.getmFavoriteId().get(position));

		Intent sIntent = new Intent(Favorites.this, ViewDetailPage.class);
		Bundle sBundle = new Bundle();
		// The id extra carries the favorite row id and favId carries the type_id column; both must
		// be numeric text, or parseInt throws.
		sBundle.putInt("id", favId);
		sBundle.putInt("favId", tourId);
		sBundle.putString("type", type);
		sBundle.putBoolean("isfavorite", true);
		sIntent.putExtras(sBundle);
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 222; the detail page's result code is handled in onActivityResult.
		startActivityForResult(sIntent, 222);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code: 111 passes the unwind on to this
		// screen's caller, 112 only finishes, and 222 reloads the current page.
		switch (resultCode) {
		case 111:
			Intent sIntent;
			Bundle sBundle;
			sIntent = new Intent();
			sBundle = new Bundle();
			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(111, sIntent);
			Favorites.this.finish();
			break;
		case 112:
			Favorites.this.finish();
			break;
		case 222:
			callSql();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private String mGeolocation = "";

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Only a list that has come to rest triggers a paging check, not each scroll frame.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int first = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			int childCount = view.getChildCount();

			updateBrowseList(first, last, childCount);
			break;
		}
	}

	private void updateBrowseList(int firstVisible, int last,
			int childCount) {
		// count is the adapter size, that is, the number of rows on the current page.
		int count = getListView().getCount();
		// Loads the next page when the last loaded row is visible and more rows exist past it. For
		// example, with 120 favorites, mOffSet 1 and 50 rows listed, 120 >= 51 holds, so mOffSet
		// becomes 51 and rows 51 to 100 load. Paging back happens only while mOffSet is above 1,
		// so mOffSet never drops below 1.
		if (last == count - 1 && mTotalCount >= mOffSet + count) {
			mOffSet += mRowCount;
			try {
				callSql();
			} catch (IllegalStateException e) {
			} catch (IllegalArgumentException e) {
			}
		} else if (firstVisible == 0 && 1 < mOffSet) {
			// Steps back one page; for example, mOffSet 51 becomes 1, reloading rows 1 to 50.
			mOffSet -= mRowCount;
			mScrollTop = true;
			try {
				callSql();
			} catch (IllegalStateException e) {
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Override
	public void onPause() {

		// The image cache is cleared on pause, stop, destroy and low memory alike.
		mImageLoader.clearCache();
		System.gc();
		super.onPause();

	}

	public void onDestroy() {

		mImageLoader.clearCache();
		System.gc();
		super.onDestroy();
	}

	public void onStop() {

		mImageLoader.clearCache();
		System.gc();
		super.onStop();
	}

	public void onLowMemory() {
		mImageLoader.clearCache();
		System.gc();
		try {
			// Waits 100 ms after the collection request before passing the callback on.
			Thread.sleep(100);
		} catch (Exception e) {

		}
		super.onLowMemory();
	}
}
