/*
 * Shows an offline map drawn by RenderModelImpl and RenderView, filling a RelativeLayout. onCreate
 * copies the intent extras into fields and into the static mBundleValue list, which the static
 * fields expose to other code. The options menu either opens driving directions to the lat_long
 * extra or opens the online map for the location extra, both through an external VIEW intent.
 * Directions start from Home.sStoreGeoPos when Home.sGeopos is non-empty; otherwise the user types
 * a start, or cancels to use the place_name resource. onStop stops tracing and the GPS listener,
 * and onPause sets mCloseFlag so that onDestroy releases the render objects.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import open.gps.gopens.render.model.RenderModel;
import open.gps.gopens.render.model.RenderModelImpl;
import open.gps.gopens.render.view.RenderView;

public class OfflineMap extends Activity
{
	/**
	 * Holds nine strings in a fixed order: isSearch, searchDefault, searchDef, id, caption, cat,
	 * reg, type, search_gallery. It is rebuilt in each onCreate and set to null in onDestroy when
	 * mCloseFlag is set.
	 */
	public static ArrayList<String> 	mBundleValue=null;
	public static int 					sZoom = 10;
	/**
	 * Set from the "outer" extra; it becomes null if the bundle exists but lacks that key.
	 */
	public static String				mOuter="";
	private static String 				sPlaceName ="";
	private String						mCaptionSearch;
	private boolean 					mIsSearch=false,mIsSearchGallery=false,mSearchDefault=false,mCloseFlag = false;
	private String						mLatAndLongLocation = "", mLocation = "",mTitle="",mRating="",mType="",mLatLong = "";
	private int							mTouristId=0,mRegion=0,mSearchDefaultPosition=0;
	private RenderModel 				mRender = null;
	private RenderView					mView=null;
	private RelativeLayout  			mRelativeLayout = null;
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.gc();
		mRelativeLayout = new RelativeLayout(this);
		// getExtras() returns null when the intent has no extras. Each block below then catches
		// the NullPointerException and leaves or sets its defaults.
		Bundle sBundle = getIntent().getExtras();
		try
		{
			mLocation = sBundle.getString("location");
		}catch (final NullPointerException e) {mLocation="";}
		mBundleValue = new ArrayList<String>();
		try
		{
			// One try covers all nine reads. If the bundle is missing, the first call throws and
			// every field keeps its initial value.
			mIsSearch = sBundle.getBoolean("isSearch");
			mSearchDefaultPosition = sBundle.getInt("searchDefault");	
			mSearchDefault = sBundle.getBoolean("searchDef");		
			mTouristId = sBundle.getInt("id");
			mCaptionSearch = sBundle.getString("caption");
			mRating = sBundle.getString("cat");
			mRegion = sBundle.getInt("reg");
			mType=sBundle.getString("type");
			mOuter = sBundle.getString("outer");
		}catch (final NullPointerException e) {}
		try
		{
			mLatLong = sBundle.getString("lat_long");
		}catch (final NullPointerException e) {mLatLong="";}
		try
		{
			mIsSearchGallery = sBundle.getBoolean("search_gallery");
		}catch (final NullPointerException e) {mIsSearchGallery=false;}
		// String.valueOf turns a null String into the text "null"; for example, a missing
		// "caption" extra stores "null" at index 4.
		mBundleValue.add(String.valueOf(mIsSearch));
		mBundleValue.add(String.valueOf(mSearchDefaultPosition));
		mBundleValue.add(String.valueOf(mSearchDefault));
		mBundleValue.add(String.valueOf(mTouristId));
		mBundleValue.add(String.valueOf(mCaptionSearch));	
		mBundleValue.add(String.valueOf(mRating));	
		mBundleValue.add(String.valueOf(mRegion));	
		mBundleValue.add(String.valueOf(mType));
		mBundleValue.add(String.valueOf(mIsSearchGallery));
		try
		{
			mTitle = sBundle.getString("title");
		}catch (final NullPointerException e) {mTitle="";}
		
		
		sPlaceName = getResources().getString(R.string.place_name);

		mRender = new RenderModelImpl(this);
		mView = new RenderView(mRender);			
		// The render view fills the layout in both directions.
		mRelativeLayout.addView(mView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
						
		setContentView(mRelativeLayout);
	}
	 /** Menu **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
		getMenuInflater().inflate(R.menu.map_options, menu);               
    	super.onCreateOptionsMenu(menu);              			        
        return true;
    } 
	/** Menu result **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {        
	    switch(item.getItemId())
	    {	
	    	case R.id.get_dir:

	    		// An empty Home.sGeopos means no stored position, so the user is asked for a
	    		// starting location.
	    		if("".equals(Home.sGeopos)) 
	    		{
	    			final View LAYOUT = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.validate, null);
			    	final AlertDialog.Builder builder=new AlertDialog.Builder(OfflineMap.this);     			        
			        final Button OK_BUTTON = (Button) LAYOUT.findViewById(R.id.validate_ok);
			        final EditText NAME = (EditText) LAYOUT.findViewById(R.id.validatetext);
			        NAME.setImeOptions(EditorInfo.IME_ACTION_DONE);
			        final Button CANCEL_BUTTON = (Button) LAYOUT.findViewById(R.id.validate_cancel);
			        builder.setView(LAYOUT);
			        builder.setTitle("Enter the location");	        
			        final AlertDialog submitDialog = builder.create();
			        submitDialog.show();
			        OK_BUTTON.setOnClickListener(new View.OnClickListener()
			        {
			        	public void onClick(View v)
			        	{	        	
			        		mLatAndLongLocation = NAME.getText().toString().trim();
			        		// Blank input only shows a toast and keeps the dialog open. Any other
			        		// text becomes the source for directions.
			        		if((mLatAndLongLocation != null) && (mLatAndLongLocation.trim().length() == 0))
			        		{
			        			Toast.makeText(getApplicationContext(), "Please enter the location", Toast.LENGTH_LONG).show();
			        		}
			        		else
			        		{
			        			submitDialog.dismiss();
			        			setDirection(mLatAndLongLocation,mLatLong);
			        		}
			        	}
			        });
			        CANCEL_BUTTON.setOnClickListener(new View.OnClickListener()
			        {
			        	public void onClick(View v)
			        	{
			        		submitDialog.dismiss();
			        		// Cancel still opens directions, starting from the place_name
			        		// resource.
			        		mLatAndLongLocation = sPlaceName;
			        		setDirection(mLatAndLongLocation,mLatLong);
			        	}
			        });
	            }
	            else 
	            {	    
	            	System.out.println("=================="+Home.sStoreGeoPos);
			    	setDirection(Home.sStoreGeoPos,mLatLong);
	            }
	        break;
	        	          	
	        case R.id.online_map:
	        	 // mLocation is inserted as the q query parameter just as it is, at zoom level 14.
	        	 String uri = "http://maps.google.com/maps?f=q&q="+mLocation+"&layer=&om=1&z=14&spn=0.024229,0.080338";
	             startActivity(new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(uri)));
		    break;
		    
	        
		    }
	     return true;
    }
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// 111 relays "home" to this activity's caller as News does; 222 only finishes this
		// activity.
		switch(resultCode)						
		{											
			case 111:							
				Intent sIntent = new Intent();								
				Bundle sBundle = new Bundle();
				sIntent.putExtras(sBundle);															
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111,sIntent);								
				finish();															
				break;	
			case 222:
				finish();
		}
	}
	@Override
	protected void onStop()
	{
		// Tracing is stopped only when active, while the GPS listener is stopped on each onStop.
		if(mRender.getTraceActivated())
		{
			mRender.stopTrace();
		}
		mRender.stopGPSListener();   
		System.gc();
		super.onStop();
	}
		
	public RenderModel getRender()
	{
		return mRender;
	}
	public RenderView getView()
	{
		return mView;
	}
	public Context getCtx()
	{
		return this;
	}
	public void setDirection(String source,String destination)
    {
     	// saddr is the starting point and daddr the destination. From the menu, the destination is
     	// always mLatLong, the "lat_long" extra.
     	final Intent sIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+source+"&daddr="+destination+"&hl=en"));
    	sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(sIntent);  
    }
	@Override 
		 public boolean onKeyDown(int keyCode, KeyEvent event)
		 {
			// Back finishes after a collection request and a 100 ms pause. The key is then still
			// passed to super.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				System.gc();
				try {Thread.sleep(100);}catch (Exception e) {}
				finish();		
			}
			return super.onKeyDown(keyCode, event);
		 }
	@Override 
	public void onPause()
	{
		// Records that onPause ran; onDestroy frees the map objects only when this flag is set.
		mCloseFlag = true;
		System.gc();
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		if(mCloseFlag)
		{
			mRender = null;		
			mView=null;		
			// Views are removed from the layout before its reference is dropped; the static
			// mBundleValue is cleared as well.
			mRelativeLayout.removeAllViews();
			mRelativeLayout=null;
			mBundleValue=null;
		}
		System.gc();
		try {Thread.sleep(100);}catch (Exception e) {}
		super.onDestroy();
	}
	@Override
	public void onLowMemory()
	{
		System.gc();
		try {Thread.sleep(100);}catch (Exception e) {}
		super.onLowMemory();
	}
}
