/*
 * Shows a list of consulates, each row with a flag, title, address, phone numbers, fax, email and
 * a note, all drawn from parallel arrays by row position. onCreate wires the bottom buttons and
 * the back and home images, loads a banner ad, starts ConsulateTask and registers a call-state
 * listener. The task's doInBackground does nothing, so the progress dialog shown in onPreExecute
 * lasts only until onPostExecute installs ItemsAdapter on the main thread. ItemsAdapter takes its
 * row count from the caption array it is given, while getView rebuilds every per-row array on each
 * call and indexes them by position, so all of them must keep the same order and length (30). The
 * telephony listener stays registered until onDestroy removes it or until it removes itself after
 * a call ends.
 */
package com.web.cochin;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Consulate extends ListActivity {

	private PhoneStateListener mListener = null;
	private TelephonyManager mTelMgr = null;

	private ConsulateTask mConsulateTask = null;
	/**
	 * Guards the back image so that repeated taps call finish() only once; it starts true and is
	 * cleared on the first tap.
	 */
	private boolean mIsBack = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.consulate);
		// Button listeners are attached before the task starts, so navigation works while the
		// progress dialog is showing.
		setAction();

		final ImageView IMG_BACK = (ImageView) findViewById(R.id.imgBack);
		IMG_BACK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The flag is cleared before finish(), so a second tap arriving before the
					// activity closes does nothing.
					if (mIsBack == true) {
						mIsBack = false;

						finish();
					}
				} catch (IllegalStateException e) {
					// If finish() throws, the flag is restored so a later tap can try again.
					mIsBack = true;
				}
			}
		});
		final ImageView IMAGE_HOME = (ImageView) findViewById(R.id.imgHome);
		IMAGE_HOME.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 111 is what every navigation path here returns to the caller before
				// closing this screen.
				setResult(111, new Intent());
				finish();
			}
		});
		 AdView adview = (AdView)findViewById(R.id.ad);
	        // The builder marks the emulator as a test device, so ads requested from an emulator
	        // are test ads.
	        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	        adview.loadAd(adRequest);
		// Starts the list load before the call listener is registered; the order between the two
		// does not matter to either.
		consulationExecute();
		 
		callActivate();
	}



	/**
	 * Keeps the running task in mConsulateTask; each call replaces the field with a new task.
	 */
	private void consulationExecute() {
		mConsulateTask = new ConsulateTask();
		mConsulateTask.execute();
	}

	/**
	 * Each listener ends by setting result 111 and calling finish(), so this screen leaves the
	 * back stack whichever target is chosen.
	 */
	private void setAction() {
		Button HOME = (Button) findViewById(R.id.home);
		Button MORE = (Button) findViewById(R.id.more);
		Button CONTACT = (Button) findViewById(R.id.contact);
		Button FAVORITES = (Button) findViewById(R.id.favorites);
		FAVORITES.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sIntent = new Intent(Consulate.this, Favorites.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The new screen is started first and this one finishes right after, so the
				// returned 111 reaches this activity's caller, not the new screen.
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});
		HOME.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sIntent = new Intent();
				// Home starts no activity; the CLEAR_TOP flag rides on the result intent only, and
				// the caller decides what to do with code 111.
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111, sIntent);
				finish();
			}
		});
		MORE.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sIntent = new Intent(Consulate.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});

		CONTACT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sIntent = new Intent(Consulate.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Unlike Favorites and More, which use request code 1, this launch uses request
				// code 111.
				startActivityForResult(sIntent, 111);
				setResult(111, new Intent());
				finish();
			}
		});

	}

	/**
	 * Creates a fresh CallEndedListener and registers it for call-state changes; mTelMgr and
	 * mListener are then reused in onDestroy to unregister.
	 */
	public void callActivate() {
		// phone details
		mListener = new CallEndedListener();
		mTelMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		mTelMgr.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onPause() {
		// Requests garbage collection on every pause; the lifecycle callbacks below do the same.
		System.gc();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// A listener still waiting for a call stops listening with the screen.
		mTelMgr.listen(mListener, PhoneStateListener.LISTEN_NONE);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		// After asking for collection, waits 100 ms before passing on the low-memory notice; an
		// interrupt during the wait is ignored.
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}

	/**
	 * Unregisters itself after the first call that goes off-hook and then returns to idle. A call
	 * that only rings and then goes idle never sets called, so listening continues until onDestroy.
	 */
	class CallEndedListener extends PhoneStateListener {
		/**
		 * Set true once the phone is off-hook, so the next idle state can be recognised as the end
		 * of that call.
		 */
		boolean called = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			if (state == TelephonyManager.CALL_STATE_OFFHOOK) // a call is in progress
				called = true;
			if (called && state == TelephonyManager.CALL_STATE_IDLE) { // the call has ended
				// Cleared before unregistering so the listener is back in its first state if it is
				// ever registered again.
				called = false;
				// stop listening once the call is over
				mTelMgr.listen(this, PhoneStateListener.LISTEN_NONE);
			}
		}

	}

	/**
	 * Runs nothing in the background; it exists to show a dialog and then build the list on the
	 * main thread in onPostExecute.
	 */
	private class ConsulateTask extends AsyncTask<Void, Void, Void>
			implements DialogInterface.OnDismissListener {

		/**
		 * Created with the activity as its context when the task is constructed, which happens in
		 * consulationExecute on the main thread.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(Consulate.this);

		@Override
		protected void onPreExecute() {
			try {
				// A task cancelled before it starts gets its dialog dismissed instead of shown.
				if (!isCancelled()) {
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		@Override
		protected void onPostExecute(Void UNUSED) {
			try {
				if (!isCancelled()) {

					// These captions are only used for their length: ItemsAdapter reports
					// items.length as its count, and getView takes titles from its own copy of the
					// same list.
					String[] captionArray = { "AUSTRIA ", "CZECH ",
							"BELGIUM ", "DENMARK ", "CHILE ", "Finland ",
							"FRANCE ", "ICELAND ", "GERMANY ", "Italy ",
							"HUNGARY ", "JAPAN ", "KOREA ", "MAURITIUS ",
							"MALAWI ", "NEW ZEALAND ", "MALAYSIA ", "NORWAY ",
							"PHILIPPINES ", "SRILANKA ",
							"RUSSIAN FEDERATION ", "SWEDEN ", "SINGAPORE ",
							"SPAIN ", "SWITZERLAND ",
							"UNITED STATES OF AMERICA ", "TURKMENISTAN ",
							"SERBIO & MONDENEGRO ", "UNITED KINGDOM ",
							"THAILAND " };

					ItemsAdapter itemsAdapter = new ItemsAdapter(Consulate.this,
							R.layout.consulatelist, captionArray);
					setListAdapter(itemsAdapter);
					// Dismisses only when the dialog is up, which skips the call when onPreExecute
					// failed to show it.
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Called as a dismiss listener, it marks the task cancelled and interrupts it if it is
			// still running.
			cancel(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	/**
	 * Every row's data lives in local arrays inside getView; the constructor keeps only the item
	 * array, which sets the row count.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(Context context, int textViewResourceId,
				String[] items) {
			this.items = items;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.gc();

			// Reuses a recycled row when the list offers one; a new row is inflated from
			// R.layout.consulatelist only when convertView is null.
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.consulatelist, null);
			}
			

			String[] captionArray = { "AUSTRIA ", "CZECH ",
					"BELGIUM ", "DENMARK ", "CHILE ", "Finland ",
					"FRANCE ", "ICELAND ", "GERMANY ", "Italy ",
					"HUNGARY ", "JAPAN ", "KOREA ", "MAURITIUS ",
					"MALAWI ", "NEW ZEALAND ", "MALAYSIA ", "NORWAY ",
					"PHILIPPINES ", "SRILANKA ",
					"RUSSIAN FEDERATION ", "SWEDEN ", "SINGAPORE ",
					"SPAIN ", "SWITZERLAND ",
					"UNITED STATES OF AMERICA ", "TURKMENISTAN ",
					"SERBIO & MONDENEGRO ", "UNITED KINGDOM ", "THAILAND " };

			// Flag drawables are indexed in the same country order as the caption array, so index
			// 0 is the first country and 29 the last.
			int[] flage = new int[30];
			flage[0] = R.drawable.austria;
			flage[1] = R.drawable.czech;
			flage[2] = R.drawable.belgium;
			flage[3] = R.drawable.denmark;
			flage[4] = R.drawable.chile;
			flage[5] = R.drawable.finland;
			flage[6] = R.drawable.france;
			flage[7] = R.drawable.iceland;
			flage[8] = R.drawable.germany;
			flage[9] = R.drawable.italy;
			flage[10] = R.drawable.hungary;
			flage[11] = R.drawable.japan;
			flage[12] = R.drawable.korea;
			flage[13] = R.drawable.mauritius;
			flage[14] = R.drawable.malawai;
			flage[15] = R.drawable.new_zealand;
			flage[16] = R.drawable.malaysia;
			flage[17] = R.drawable.norway;
			flage[18] = R.drawable.philippines;
			flage[19] = R.drawable.srilanka;
			flage[20] = R.drawable.russia;
			flage[21] = R.drawable.sweden;
			flage[22] = R.drawable.singapore;
			flage[23] = R.drawable.spain;
			flage[24] = R.drawable.switzerland;
			flage[25] = R.drawable.us;
			flage[26] = R.drawable.turkmanistan;
			flage[27] = R.drawable.serbia_montenegro;
			flage[28] = R.drawable.uk;
			flage[29] = R.drawable.thailand;

			String[] addressArray = {
					"Hony. Consulate of Austria\nHony. Consul : X.Y. Sampleton \nSampleton Building,\n15, Uthamar Gandhi Salai\nNungambakkam,\nChennai-34.",
					"Consulate of the Czech Republic\nHonorary Consul: Alex Placeholder\n64, Thirumalaipillai Road,\nChennai-17.",
					"Hon. Consulate of Belgium\nHony Consul : J.K. DOEWELL\nSpic House,\n88, Anna Salai, Guindy,\nChennai-32.",
					"Hony. Consulte of Denmark\nHon Consul : R.T. Fakename\n9, Cathedral Salai,\nChennai-86.",
					"Consulate of Chile\nHony Consul : Mrs. Jane Roe\n7, Adyar Club Gate Road,\nChennai-28.",
					"Consulate of Finland\nHony Consul : Q. Testwood\n742, (New No. 202), Anna Salai,\nChennai-02.",
					"Consulate General of France\nConsulate General : Chris Sample\n2, Rue De La Marine,\nPondicherry-01.",
					"Consulate of Iceland\nHon.Consul : D.E.Mockley\nBhavani Mansion, 2nd Floor, 4th Lane\n3, Nungambakkam High Road,\nChennai-34.",
					"Cons.of the Federal Rep.of Germany Consulate\nGeneral : K. Lorem\n49, Ethiratj Salai, Mico Bldg,\nChenani-05.",
					"Hony Vice Consulate of Italy\nHony. Consul : L. M. Roe\n19, Rajaji Salai,\nChennai-01.",
					"Consulate of the Rep. of Hungary\nHony Consul : N.O. Ipsum Tiam House\n72, Rajaji Salai,\nChennai-01.",
					"Consulate General of Japan\nConsulate General : Taro Example\n12/1, Cenetoph Rd, Teynampet,\nChennai-18.",
					"Honorary Consulate of Korea\nHony. Consul : Sam Dummy\n12, Khadhar Nawaz khan Road,\nChennai-06.",
					"Consulate of the Rep. of Mauritius\nHony. Consul : W. Fictus\n94/95, Thiruvi-vi-ka Indt.Este,\nChennai-32.",
					"Hony. Consulate of Republic of Malawi\nHony. Consul : B. Sami Demoson\n83, (Old No. 41), Armenian Street\nChennai-01.",
					"Hony. Consulate of New Zealand\nHony. Consul : P. Mockingham\nï¿½Maithriï¿½, 32, Cathedral Rd,\nChennai-86.",
					"Asst. Hh. Commission for Malaysia\nAsst.High Commissioner : Robin Bin Testing\n252/A, T.T.K. Road, Alwarpet,\nChennai-18.",
					"Royal Norwegian Consulate\nHony. Consul : Casey Exampleton\n44/45, Rajaji Road,\nChennai-01.",
					"Hony. Consulate of Philippines\nConsul : Jordan K. Doewell\nSpic House, Annex Builing,\n4th Floor 88, Anna Salai. Guindy,\nChennai-32.",
					"Deputy High Commission for Srilanka.\nDeputy.HighCommr Sam Nobody\n196, T.T.K. Rd, Alwarpet,\nChennai-18.",
					"Consulate Genl. of Russian Federation.\nConsul Gen. : F. Ficticius\n33, Santhome High Rd,Mylapore,\nChennai-04.",
					"Consulate of Sweden\nConsul : Stella Testa\n6, Cathedral Rd,\nChennai-86.",
					"Consulate of the Rep. of Singapore\nVice Consul : Kim Anon\n17-A, North Boag Road,T.Nagar,\nChennai-17.",
					"Consulate of Spain\nConsul : Ana Madeup\n6/8, Nimmo Road, Santhome,\nChennai-04.",
					"Hon. Consulate of Switzerland\nHony. Consul : G. Mockup\n224, TTK Rd, Alwarpet,\nChennai-18.",
					"Consulate General of U.S.A.\nConsul : Mr. John Q. Public,\nA Service of VFS (India) Pvt. Ltd.\n3/2, College Lane, Nungambakkam,\nChennai-06.",
					"Hony. Consulate of Turkmenistan\nHony. Consul : Pat Noname\n3, Mangesh Street, T.Nagar,\nChennai-17.",
					"Hony. Consulate of Serbia & Montenegro\nHony. Consul : E.F.Terry Notreal\n324, Anna Salai, SPP Complex,\nChennai-35.",
					"Hony. Consulate of UK.\nDeputy High Commissioner : Sandy Invented\n20, Anderson Road Chennai-06.",
					"Royal Thai Consulate ï¿½ General, Chennai\nConsulate Gen : Niran Fictional\n22/21, Arunachalam Road,\nKotturpuram, Chennai-85\nTamil Nadu, India." };

			// Each entry holds one or more numbers separated by commas, with a country and area
			// prefix but no plus sign; an empty entry hides the phone section.
			String[] phoneArray = new String[30];
			phoneArray[0] = ("9144428334556,9144428334515 ");
			phoneArray[1] = ("9144428158886,9144428158887,9144428158888");
			phoneArray[2] = ("9144422350877,9144422352336");
			phoneArray[3] = ("9144428118140,9144428118141");
			phoneArray[4] = ("9144424340610 ");
			phoneArray[5] = ("9144428524141,9144428523622");
			phoneArray[6] = ("914132334174,914132334058");
			phoneArray[7] = ("9144428331946,9144428333631 ");
			phoneArray[8] = ("9144428210810,9144428210824");
			phoneArray[9] = ("9144424337224");
			phoneArray[10] = ("9144425231265");
			phoneArray[11] = ("9144424323860,9144424323861");
			phoneArray[12] = ("");
			phoneArray[13] = ("9144422346693,9144422347051");
			phoneArray[14] = ("9144425265243,9144425219524");
			phoneArray[15] = ("9144428112472");
			phoneArray[16] = ("9144424982306");
			phoneArray[17] = ("9144425232981,9144425232982,9144425232983 ");
			phoneArray[18] = ("9144422354063");
			phoneArray[19] = ("9144424987896,9144424987612");
			phoneArray[20] = ("9144424982320,9144424982330");
			phoneArray[21] = ("9144428112232");
			phoneArray[22] = ("9144428158207,9144428158208");
			phoneArray[23] = ("9144424942008");
			phoneArray[24] = ("9144424353886,9144424332701 ");
			phoneArray[25] = "";
			phoneArray[26] = ("9144424343777,914442433627 ");
			phoneArray[27] = ("9144424320792");
			phoneArray[28] = ("9144428257422,9144452142151 ");
			phoneArray[29] = ("914442300730,914442300740,914442300760");

			// A fax entry may hold two numbers joined by a comma, as at index 5; it is shown
			// exactly as stored, without splitting or a plus sign.
			String[] faxArray = { "914428334560", "914428156666",
					"914422350308", "914428112185 ", "914424335216",
					"914428524141, 914428523622", "91442335594",
					"914428330314 ", "914428273542", "914425341136",
					"914425225205", "914424323859", "914428331224",
					"914422348181", "914425279009 ", "914428112449",
					"914424982405", "914425233235", "914422352062",
					"914424987894", "914424982336", "914428110294",
					"914428158209", "914424941262", "914424342363", "",
					"914424343627", "914424346170", "914452192321",
					"914442020900" };

			// An empty string hides the email label and value for that row.
			String[] emailArray = { "austria@consulate.example",
					"infoczechconsulate.example", "belgium@consulate.example",
					"denmark@consulate.example", "chile@consulate.example",
					"finland@consulate.example", "", "iceland@consulate.example ",
					"germany@consulate.example", "italy@consulate.example",
					"hungary@consulate.example", "japan@consulate.example", "korea@consulate.example",
					"mauritius@consulate.example", "malawi@consulate.example.", "",
					"malaysia@consulate.example", "", "", "srilanka@consulate.example",
					"russia@consulate.example", "sweden@consulate.example", "singapore@consulate.example",
					"", "switzerland@consulate.example", "chennaic@state.gov ",
					"turkmenistan@consulate.example", "serbia@consulate.example",
					"uk@consulate.example ", "thaicnn@mfa.go.th" };

			// The trailing comma after the last element adds no entry, so this array also has 30
			// elements.
			String[] detailArray = { "Passports to be sent to New Delhi",
					"Passports to be sent to New Delhi",
					"Passports to be sent to New Delhi",
					"Passports to be sent to New Delhi",
					"Passports to be sent to New Delhi",
					"Passports to be sent to New Delhi", "Visas are issued",
					"Passports to be sent to New Delhi", "Visas are issued",
					"Passports to be sent to Mumbai",
					"Passports to be sent to New Delhi", "Visas are issued",
					"Visas are issued", "Passports to be sent to Mumbai",
					"Visas are issued", "Passports to be sent to New Delhi",
					"Visas are issued", "Passports to be sent to New Delhi",
					"Passports to be  sent to New Delhi", "Visas are issued ",
					"Visas are issued ", "Visas are issued", "Visas are issued",
					"Passports to be Sent to Mumbai",
					"Passports to be sent to Mumbai", "Visas are issued",
					"Passports to be sent to New Delhi",
					"Passport to be sent to New Delhi", "Visas are handled",
					"Visas are issued", };

			TextView title = (TextView) view.findViewById(R.id.con_caption);
			TextView address = (TextView) view.findViewById(R.id.con_address);
			TextView phoneColn = (TextView) view.findViewById(R.id.con_ph_);
			LinearLayout PHONE_NO = (LinearLayout) view.findViewById(R.id.con_ph);
			TextView emailColn = (TextView) view.findViewById(R.id.con_email_);
			TextView email = (TextView) view.findViewById(R.id.con_email);
			TextView faxColn = (TextView) view.findViewById(R.id.con_fax_);
			TextView fax = (TextView) view.findViewById(R.id.con_fax);
			TextView detail = (TextView) view.findViewById(R.id.con_detail);

			ImageView flag = (ImageView) view.findViewById(R.id.con_flag);
			// This lookup and the phone lookup below are outside the try blocks, so position must
			// be below 30 here.
			flag.setImageResource(flage[position]);

			// A recycled row still holds the phone views added for its earlier position; clearing
			// them first stops numbers from piling up across rows.
			PHONE_NO.removeAllViewsInLayout();
			String phoneno = phoneArray[position];
			// Phone label and container are set visible or gone in both branches, since a recycled
			// row keeps whatever visibility its last position left.
			if ("".equals(phoneno)) {
				phoneColn.setVisibility(View.GONE);
				PHONE_NO.setVisibility(View.GONE);
			} else {
				phoneColn.setVisibility(View.VISIBLE);
				PHONE_NO.setVisibility(View.VISIBLE);
				// For example, an entry "1,2 " splits into "1" and "2 "; each is trimmed and
				// prefixed, giving two views showing "+1" and "+2".
				String[] infoPhoneNo = phoneno.split(",");
				for (int i = 0; i < infoPhoneNo.length; i++) {

					TextView PHONE_VIEW = new TextView(Consulate.this);
					ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					PHONE_VIEW.setLayoutParams(lparams);
					PHONE_VIEW.setText("+" + infoPhoneNo[i].trim());

					PHONE_NO.addView(PHONE_VIEW);

					// The style is applied after the view is added, so the text appearance comes
					// from R.style.PhoneMidText and not from the default.
					PHONE_VIEW.setTextAppearance(getBaseContext(),
							R.style.PhoneMidText);

				}

			}

			// The inner catch covers an index past an array's end, the outer one a missing view;
			// either way the rest of the row keeps its old values and the row is still returned.
			try {
				try {
					String mail = emailArray[position];
					if (!"".equals(mail)) {
						emailColn.setVisibility(View.VISIBLE);
						email.setVisibility(View.VISIBLE);
						email.setText(mail);
					} else {
						emailColn.setVisibility(View.GONE);
						email.setVisibility(View.GONE);
					}

					// Like the email branch, both label and value visibility are set every time
					// because the row may be recycled.
					if (!"".equals(faxArray[position])) {
						faxColn.setVisibility(View.VISIBLE);
						fax.setVisibility(View.VISIBLE);
						fax.setText(faxArray[position]);
					} else {
						faxColn.setVisibility(View.GONE);
						fax.setVisibility(View.GONE);
					}
					// Title, address and note are set last, so an exception in the email or fax
					// steps leaves them showing a recycled row's old text.
					title.setText(captionArray[position]);
					address.setText(addressArray[position]);
					detail.setText(detailArray[position]);
				} catch (IndexOutOfBoundsException e) {
				}
			} catch (NullPointerException e) {
			}
			return view;

		}

		@Override
		public int getCount() {
			// The row count comes from the array passed in, not from the arrays inside getView,
			// which is why their lengths must match.
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, rather than row data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
