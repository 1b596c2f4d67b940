/*
 * Lets the user search dining places by name and cuisine, optionally using the device position,
 * and opens DiningGallery with the chosen filters. The location checkbox state lives in mIsCheck,
 * where true means unticked, and in the default SharedPreferences keys PREFERENCES_USER_LOCATION
 * and PREFERENCES_CHECK_OPTION. onCreate and onResume read the location key back to redraw the
 * checkbox. The search button either asks Home for a position through startlocationfind or goes
 * straight to searchTaskExecute, which bundles the name, cuisine id, region id and, when sSuccess
 * is set, the position. The region and cuisine pick lists are built from DiningList the first time
 * their panel opens.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.DiningList;

public class Dining extends Activity {
	
	private Button mRegion;
	private EditText mSearchTextName;
	private Button mRating;
	private ImageView mLocationuncheck;
	private LinearLayout mRatingPanel;
	private ListView mRatingLayout;
	private ListView mRegionLayout;
	private LinearLayout mRegPanel;
	private  TextView mSearchText;
	/**
	 * Cuisine id taken from the tapped cuisine row. It stays empty until a row is tapped and is
	 * sent as tourist_rat.
	 */
	private String cuisineId="";
	private String mGeolocation="";
	private String mCatNameValue="";
    private TextView mRegiontext;
    private ImageView mRegionarrow;
    private TextView mRegionSel;
    private String mDiningGps="no";
    /**
     * True while the location checkbox is unticked, and false while it is ticked. With it true,
     * the search button skips the position lookup.
     */
    private boolean mIsCheck=false;
    /**
     * Every assignment in this class sets this to false, so with the box ticked the search button
     * always takes the startlocationfind branch.
     */
    private boolean mStartfirst=false;
    private static String sPlaceName="";
    private Drawable mCheckboxTicked=null;
	private Drawable mCheckboxNotTicked=null;
	/**
	 * When true, searchTaskExecute sends Home.sGeopos and resets the region to 0. When false, it
	 * clears the stored position instead and sends mRegId.
	 */
	private boolean sSuccess=false;
	/**
	 * Set the first time the region panel opens, so its adapter is built only once.
	 */
	private boolean mRegioncheck=false;
	private boolean mCuisinecheck=false;
	/**
	 * Region id parsed from the tapped region row. Zero is the value shown as "All".
	 */
	private int mRegId=0;
	/**
	 * Stored under PREFERENCES_CHECK_OPTION: 2 after ticking the location box and 1 after
	 * unticking it.
	 */
	private int mOption1=0;
	/**
	 * This field, mLocation and mGeoAddress are all assigned the same default SharedPreferences in
	 * onCreate.
	 */
	private  SharedPreferences mcheckoption=null;
   
	private DiningList mDiningList=null;
	
	private SharedPreferences mLocation=null;
	private SharedPreferences mGeoAddress=null;

    

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.dining);
		sPlaceName=this.getResources().getString(R.string.place_name);
        
		Button sSearchBut=(Button)findViewById(R.id.search_but);
		
		mSearchTextName=(EditText)findViewById(R.id.name);
		mSearchText=(TextView)findViewById(R.id.name_text);
		mSearchTextName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mRegion=(Button)findViewById(R.id.region);
		mRating=(Button)findViewById(R.id.rating);
		mRatingPanel=(LinearLayout)findViewById(R.id.rat_panel);
		mRegPanel=(LinearLayout)findViewById(R.id.reg_panel);
		mRatingLayout=(ListView)findViewById(R.id.rating_list);
		mRegionLayout=(ListView)findViewById(R.id.region_list);
		mLocationuncheck=(ImageView)findViewById(R.id.locationuncheck);
		mRegiontext=(TextView)findViewById(R.id.region_label);
	    mRegionSel=(TextView)findViewById(R.id.region_sel);
	    mRegionarrow=(ImageView)findViewById(R.id.region_arrow);
	    mCheckboxTicked=getResources().getDrawable(R.drawable.checkbox_ticked);
		mCheckboxNotTicked=getResources().getDrawable(R.drawable.checkbox_not_ticked);
		mcheckoption=PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		mLocation=PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		mGeoAddress=PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		AdView adview=(AdView) findViewById(R.id.ad);
		// The request marks the emulator as a test device for ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adview.loadAd(adRequest);
		mDiningList=new DiningList();
		
		sSearchBut.setOnClickListener(new View.OnClickListener()
		  {
		    	public void onClick(View v) 
		    	{
		    		// Ticked box (mIsCheck false): look up a position first. Unticked box: search
		    		// at once, with whatever sSuccess holds; unticking sets it to false.
		    		if(!mIsCheck)
					{
		    			if(!mStartfirst)
						{
		    				startlocationfind();
						}
						else
						{
							sSuccess = true;	
							searchTaskExecute();
						}		
					}
		    		else
		    		{
		    			searchTaskExecute();
		    		} 
		    	}

			
		});	
		mRegion.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View v)
			{  		  
				int sVisibility;
				sVisibility=mRegPanel.getVisibility();
				try
				{
					// The region panel acts as a toggle. Opening it hides the cuisine panel, and
					// closing it hides both panels.
					if (View.INVISIBLE==sVisibility) 
					{
						mRatingPanel.setVisibility(View.INVISIBLE);
						mRegPanel.setVisibility(View.VISIBLE);
						if(!mRegioncheck)
						{
							mRegioncheck=true;
							// The list adapter only uses this id array for its count. Row text is
							// read from DiningList by position.
							String[] captionArray1 =mDiningList.getmRegId().toArray(new String[mDiningList.getmRegId().size()]);
							ItemsAdapter ItemsAdapter1 = new ItemsAdapter(Dining.this,R.layout.regionlist,captionArray1);
							mRegionLayout.setAdapter(ItemsAdapter1);	
						}
					} 
					else
					{
						mRegPanel.setVisibility(View.INVISIBLE);		    			
						mRatingPanel.setVisibility(View.INVISIBLE);
					}
				}catch(IllegalStateException e)
				{
					
				}catch(NullPointerException e)
				{
					
				}catch(ArrayIndexOutOfBoundsException e)
				{
					
				}
				
			}
		});
	
		mRating.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View v)
			{
				
				int sVisibility;
				sVisibility=mRatingPanel.getVisibility();
				// Opening the cuisine panel hides the name field and its label. They come back
				// when the panel closes here or when a cuisine row is tapped.
				mRatingLayout.requestFocus();
				mSearchTextName.setVisibility(View.INVISIBLE);
				mSearchText.setVisibility(View.INVISIBLE);
				try
				{
					if (View.INVISIBLE==sVisibility) 
					{
						mRegPanel.setVisibility(View.INVISIBLE);		    			
		    			mRatingPanel.setVisibility(View.VISIBLE);
		    			if(!mCuisinecheck)
		    			{
		    				mCuisinecheck=true;
		    				String[] captionArray =mDiningList.getmCuisineID().toArray(new String[mDiningList.getmCuisineID().size()]);
		    				ItemsAdapters ItemsAdapter = new ItemsAdapters(Dining.this,R.layout.categorylist,captionArray);
		    				mRatingLayout.setAdapter(ItemsAdapter);
		    			}
					} 
					else
					{
						mRatingPanel.setVisibility(View.INVISIBLE);
						mRegPanel.setVisibility(View.INVISIBLE);
						mSearchTextName.setVisibility(View.VISIBLE);
						mSearchText.setVisibility(View.VISIBLE);
					}
					
				}catch(IllegalStateException e)
				{
					
				}catch(NullPointerException e)
				{
					
				}catch(ArrayIndexOutOfBoundsException e)
				{
					
				}
				
			}
		});
		
		
		
		 // A non-empty stored location means a position was saved earlier, so the box starts
		 // ticked and the region controls are greyed.
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		 mGeolocation=prefs.getString("PREFERENCES_USER_LOCATION", "");
		if(!"".equals(mGeolocation))
		 {
			 mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			 mIsCheck=false;
			 mStartfirst=false;
			 handleStateDisable();
		 }
		 else
		 {
			 mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			 mIsCheck=true;
			 mStartfirst=false;
		 }
		
		 mLocationuncheck.setOnClickListener(new View.OnClickListener() 
		 {
			 @Override
			 public void onClick(View v) 
			 {
				 isClickLocationCheckBox();  
			}
		});
		 // The region button, label, arrow and selection become GONE. Later enable and disable
		 // calls still restyle them, but they stay hidden.
		 handlestategone();
		 setAction();
	}

	public void handlestategone() 
	{
		  mRegiontext.setVisibility(View.GONE);
		  mRegionarrow.setVisibility(View.GONE);
		  mRegionSel.setVisibility(View.GONE);
		  mRegion.setVisibility(View.GONE);
	}
	
	/**
	 * Toggles the location box. For example, with mIsCheck true a tap ticks it, stores option 2,
	 * hides the region panel and greys the region controls. A second tap unticks it, stores option
	 * 1, clears sSuccess and re-enables the region controls.
	 */
	public void isClickLocationCheckBox() 
	{
		if(mIsCheck)
		{
			mDiningGps="true";
			mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mOption1=2;
			mIsCheck=false;
			mStartfirst=false;
			if(mRegPanel.getVisibility()==View.VISIBLE)
			{
				mRegPanel.setVisibility(View.INVISIBLE);	
			}
			 handleStateDisable();
		} 
		else 
		{
			mDiningGps="false"; 
			mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mOption1=1;
			mIsCheck=true;
			sSuccess=false;
			handlestateenable();
			
		}
		writepref();
	}
	
	/**
	 * Saves mOption1 with a synchronous commit, so the value is written before this returns.
	 */
	public void writepref()
	{
		SharedPreferences.Editor e = mcheckoption.edit();
		e.putInt("PREFERENCES_CHECK_OPTION", mOption1); 
		e.commit();				
	}
	
	
	/**
	 * On success this copies Home.sStoreGeoPos rather than the returned string, stores it and
	 * searches. With no position, or "0.0,0.0" (no fix), it unticks the box, stores an empty
	 * location and shows a dialog whose Ok button runs the search without a position.
	 */
	public void startlocationfind() 
	{
		String storeGeoPos=Home.getCurrentLocation();
		if (storeGeoPos != "" && storeGeoPos != null && !"0.0,0.0".equals(storeGeoPos)) 
		{
			Home.sGeopos = Home.sStoreGeoPos;
			sSuccess = true;
			setPreference();
			searchTaskExecute();
		}
		else
		{ 
			// builder.show() does not block. The resets below therefore run before the user taps
			// Ok, and that search sees an empty Home.sGeopos and an unticked box.
			showDialog("Turn On Location Services to allow Travel "+sPlaceName+" to determine your location");
			Home.sGeopos = "";
			setUserLoc();
			setPreference();
			handlestateenable();	
		}
	}
	
	/**
	 * Restores the normal colours and arrow of the region controls and enables the region button.
	 */
	public void handlestateenable() 
	{
		  mRegiontext.setTextColor(Color.BLACK);
		  mRegionarrow.setImageResource(R.drawable.arrow);
		  mRegionSel.setTextColor(Color.BLACK);
		  mRegion.setEnabled(true);
		}
		
		/**
		 * Greys the region controls with #adadad and disables the region button while a position
		 * is in use.
		 */
		public void handleStateDisable() 
		{
		  mRegiontext.setTextColor(Color.parseColor("#adadad"));
		  mRegionarrow.setImageResource(R.drawable.arrow_disable);
		  mRegionSel.setTextColor(Color.parseColor("#adadad"));
		  mRegion.setEnabled(false);
		}
		
		/**
		 * Writes Home.sGeopos under PREFERENCES_USER_LOCATION. An empty value is what onCreate and
		 * onResume read as "no location".
		 */
		private void setPreference()
		{
			SharedPreferences.Editor editor = mLocation.edit();
			SharedPreferences.Editor editor1 = mGeoAddress.edit();
			editor.putString("PREFERENCES_USER_LOCATION", Home.sGeopos);
			editor.commit();
			editor1.commit();
		}
		
		private void setAction()
		{
			
		}

		
	/**
	 * Hides both panels, trims the name field in place and starts DiningGallery with location,
	 * tourist_rat, isSearch and tourist_reg. mgeoposi is added only when sSuccess is true.
	 */
	public void searchTaskExecute()
	{
			mRegPanel.setVisibility(View.INVISIBLE);
			mRatingPanel.setVisibility(View.INVISIBLE);
			mSearchTextName.setText(mSearchTextName.getText().toString().trim());
			Intent sIntent = new Intent(Dining.this,DiningGallery.class);
			Bundle sBundle = new Bundle();
			sBundle.putString("location",mSearchTextName.getText().toString().trim());
			sBundle.putString("tourist_rat",cuisineId);
			sBundle.putBoolean("isSearch", true);
			if(sSuccess)
			{
				// Searching by position ignores any picked region. mRegId goes back to 0 and the
				// label shows "All".
				mRegId=0;
				mRegionSel.setText("All");
				sBundle.putInt("tourist_reg",mRegId); 
				sBundle.putString("mgeoposi", Home.sGeopos); 	
			}
			else
			{
				// Clearing the stored location here means the next onResume redraws the box
				// unticked and enables the region controls.
				Home.sGeopos = "";
				setPreference();
				sBundle.putInt("tourist_reg",mRegId); 
			}
			sIntent.putExtras(sBundle);
			// Request code 222. onActivityResult only acts on the result code, closing this screen
			// when the gallery returns 111.
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent,222);
	}
		
	 @Override
		public void  onResume()
	    {
	    	super.onResume();
			// This re-reads the stored location on every resume, so the flags, the checkbox and
			// the region follow it after returning from other screens.
			String mGeolocations=PreferenceManager.getDefaultSharedPreferences(Dining.this.getApplicationContext()).getString("PREFERENCES_USER_LOCATION", "");
    		if(!"".equals(mGeolocations))
    		{
    			mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
    			mIsCheck=false;	
    			mStartfirst=false;
    			handleStateDisable();
    		}
    		else
    		{
    			mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
    			mIsCheck=true;
    			mStartfirst=false;
    			handlestateenable();
    		}
	    }  
		
		
	 /**
	  * Region list adapter. It assumes DiningList's region id and region name lists are parallel
	  * and at least as long as items, because rows read both by position.
	  */
	 private class ItemsAdapter extends BaseAdapter 
	    {
		 	String items[];
	    	public ItemsAdapter(Context context, int textViewResourceId,String[] objects)
	    	{
	    		items = objects;
	    	} 
	    	@Override
	    	public View getView(final int POSITION, View convertView,ViewGroup parent)
	    	{
	    		View v = convertView;	
	    		if (v == null) 
	    		{
	    			LayoutInflater vi =  (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    			// Inflated only when no view is offered for reuse. A recycled row gets fresh
	    			// text and a new click listener each time.
	    			v = vi.inflate(R.layout.regionlist, null);
	    		}	
	    		TextView regId=(TextView)v.findViewById(R.id.rid);	
				TextView regName=(TextView)v.findViewById(R.id.rname_cat);
				
				regId.setText(mDiningList.getmRegId().get(POSITION));	
				regName.setText(mDiningList.getmRegName().get(POSITION));	
				
				regName .setOnClickListener(new View.OnClickListener() 
				{    				
					@Override
					public void onClick(View v) 
					{
						mCatNameValue= mDiningList.getmRegName().get(POSITION);
						mRegionSel.setText(mCatNameValue);
						TextView regId=(TextView)findViewById(R.id.reg_id);
						regId.setText(mDiningList.getmRegId().get(POSITION));	
						// Region ids must be decimal integer strings, since Integer.parseInt
						// throws on anything else.
						mRegId=Integer.parseInt(mDiningList.getmRegId().get(POSITION));
						mRegPanel.setVisibility(View.INVISIBLE);
					}	
				});	
	    		return v;	
	    	} 

			@Override
			public int getCount() 
			{
				return items.length;	
			}
			@Override
			public Object getItem(int position) 
			{
				// Returns the position itself as the item, not the row's data.
				return position;	
			}
			@Override
			public long getItemId(int position) 
			{
				return position;
			}
	    }
	 /**
	  * Cuisine list adapter. It works like the region adapter, but a tap stores the picked id in
	  * cuisineId.
	  */
	 private class ItemsAdapters extends BaseAdapter 
	    {
		 String items[]=null;
	    	public ItemsAdapters(Context context, int textViewResourceId,String[] objects)
	    	{
	    		items = objects;
	    	} 
	    	@Override
			public View getView(final int POSITION, View convertView,ViewGroup parent)
	    	{
	    		View v = convertView;	
	    			if (v == null) 
	    			{
	    				LayoutInflater vi =  (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    				v = vi.inflate(R.layout.categorylist, null);
	    			}	
	    			TextView CAT_ID=(TextView)v.findViewById(R.id.id);	
					TextView CAT_NAME=(TextView)v.findViewById(R.id.name_cat);
					
					// Relies on DiningList's cuisine id and name lists being parallel with items.
					CAT_ID.setText(mDiningList.getmCuisineID().get(POSITION));	
					CAT_NAME.setText(mDiningList.getmCuisineName().get(POSITION));	
				
					CAT_NAME .setOnClickListener(new View.OnClickListener() 
					{    				
						@Override
						public void onClick(View v) 
						{
							mCatNameValue= mDiningList.getmCuisineName().get(POSITION);
							TextView ratingSel=(TextView)findViewById(R.id.rating_sel);
							ratingSel.setText(mCatNameValue);
							// Reads the id from the array captured when the adapter was built, not
							// from the list at tap time.
							cuisineId=items[POSITION];
							mRatingPanel.setVisibility(View.INVISIBLE);
							// Closing the panel by picking a cuisine puts back the name field
							// hidden when the panel opened.
							mSearchText.requestFocus();
							mSearchTextName.setVisibility(View.VISIBLE);
							mSearchText.setVisibility(View.VISIBLE);
						}	
					});	
	    		return v;
	    	} 
			
	    	@Override
	    	public int getCount()
	    	{
	    			return items.length;	}	
			
	    	@Override
	    	public Object getItem(int position) 
	    	{
	    		return position;	
	    	}
	    	@Override
	    	public long getItemId(int position)
	    	{
	    		return position;
	    	}
	    }
	 
	    /**
	     * Falls back to a search without position. It unticks the box, marks mIsCheck, stores
	     * option 1 and enables the region button. sSuccess is left unchanged.
	     */
	    public void setUserLoc()
		{
		 	mRegion.setEnabled(true);
		 	mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
		    mIsCheck=true;
		    mDiningGps="false";
		    mOption1=1;
		    writepref();
	}
		
	    
	    /**
	     * Shows an alert titled "Tourism" with a single Ok button that runs the search.
	     */
	    public void showDialog(String result)
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("Tourism");
			builder.setMessage(result);
			builder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
			{

			@Override
			public void onClick(DialogInterface arg0,int arg1)
			{

				searchTaskExecute();
				
			}
		});
		builder.show();
	}
	    @Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data) 
		{
			// Switches on resultCode rather than requestCode, so a 111 result from any started
			// activity closes this screen. Other codes are ignored.
			switch (resultCode)
			{
			case 111:
				finish();
				break;
			}
		}
		@Override
		public void onPause()
		{
			System.gc();
			super.onPause();
		}
		
		@Override
		public void onDestroy()
		{
			System.gc();
			super.onDestroy();
		}
		
		@Override
		public void onStop()
		{
			System.gc();
			super.onStop();
		}
		
		/**
		 * Requests a collection, then sleeps 100 ms on the calling thread before passing the event
		 * on. Any interruption of the sleep is ignored.
		 */
		@Override
		public void onLowMemory()
		{
			System.gc();
			try
			{
				Thread.sleep(100);
			}catch(Exception e)
			{ 
				
			}
			super.onLowMemory();
		}
		
		
}
