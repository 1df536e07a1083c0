/*
 * Lets a user look up the status of an application by picking a country and service type and
 * entering a reference number plus either a date of birth or a passport number. On start, LoadData
 * fetches the country and service lists into parallel arrays that feed both spinners. The track
 * button validates the form and starts LoadTrack, which posts the values and pulls one status
 * string out of the reply. When a status comes back, that string is handed to ActivityThanks and
 * this screen finishes. Both tasks share the pDialog field for their progress dialogs.
 */
package com.rallaren.bls.international;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dialogmanager.AlertDialogManager;

import internetdetection.ConnectionDetector;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webservices.ServiceHandler;
import webservices.Serviceurl;

public class TrackActivity extends Activity 
{

	/**
	 * Shared by LoadData and LoadTrack; each task replaces it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	ProgressDialog pDialog;
	
	/**
	 * Today's date, read in onCreate; it is the date the picker opens on.
	 */
	private int year;
	private int month;
	private int day;
	private Calendar calendar;
	private DatePicker datePicker;
	
	ConnectionDetector cd;
	AlertDialogManager dialogManager;
	/**
	 * Read once in onCreate and not checked again, so the track button uses the connection state
	 * from when the screen opened.
	 */
	Boolean isInternetPresent = false;
	
	Dialog filterDialog;
	
	ImageView btnHome;
	Spinner countrySpinner,serviceSpinner;
	ImageView btnHelpRef,btnHelpDOB,btnHelpPassport,btnTrack;
	EditText txtRefNo,txtDOB,txtPassNo;
	TextView txtHelpNo,txtHelpEmail;
	
	MyAdapter countryAdapter;
	MyAdapter serviceAdapter;
	/**
	 * The six lists below are filled in parallel by LoadData: index 0 is a placeholder, and index
	 * i in a name list matches index i in its ID and help lists.
	 */
	ArrayList<String> countryArray;
	ArrayList<String> countryIDArray;
	ArrayList<String> serviceArray;
	ArrayList<String> serviceIDArray;
	ArrayList<String> helpNoArray;
	ArrayList<String> helpEmailArray;
	
	String getCountry,getService,getRefNo,getDOB,getPassNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track);
		
		cd = new ConnectionDetector(getApplicationContext());
		dialogManager = new AlertDialogManager();
		try 
		{
			isInternetPresent = cd.isConnectingToInternet();
		} 
		catch (Exception ev) 
		{
			// Any failure in the connectivity check leaves isInternetPresent false.
			ev.getMessage().toString();
		}
		
		((TextView)findViewById(R.id.headBls_Txt)).setText("Track");
		
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		
		btnHome = (ImageView)findViewById(R.id.headBls_homeIcon);
		countrySpinner = (Spinner)findViewById(R.id.track_countrySelect);
		serviceSpinner = (Spinner)findViewById(R.id.track_editServiceType);
		txtRefNo = (EditText)findViewById(R.id.track_editRefNumber);
		txtDOB = (EditText)findViewById(R.id.track_editDOB);
		txtPassNo = (EditText)findViewById(R.id.track_editPassport);
		txtHelpNo = (TextView)findViewById(R.id.track_helpno);
		txtHelpEmail = (TextView)findViewById(R.id.track_helpemail);
		btnHelpRef = (ImageView)findViewById(R.id.trackHelpRef);
		btnHelpDOB = (ImageView)findViewById(R.id.trackHelpDOB);
		btnHelpPassport = (ImageView)findViewById(R.id.trackHelpPassport);
		btnTrack = (ImageView)findViewById(R.id.track_trackBtn);
		
		// LoadData starts in both branches; with no connection its request gets no data, so only
		// the placeholders are loaded and the no-internet alert is shown as well.
		if (isInternetPresent) 
		{
			new LoadData().execute();
		} 
		else 
		{
			new LoadData().execute();
			dialogManager.showAlertDialog(TrackActivity.this,"No Internet Connection", "You don't have internet connection.", false,"TrackActivity");
		}
		
		btnHome.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(TrackActivity.this,HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		btnHelpRef.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				dialogFun("The reference number is printed on the receipt you were given when you applied.");
			}
		});
		
		btnHelpDOB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				dialogFun("Enter the applicant's date of birth as yyyy-MM-dd, or leave it empty and enter the passport number.");
			}
		});
		
		btnHelpPassport.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				dialogFun("Enter the passport number as it is printed in the passport, or leave it empty and enter the date of birth.");
			}
		});
		
		btnTrack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Spinner positions index straight into the ID lists because both were built with
				// the same placeholder at index 0.
				int countryP = countrySpinner.getSelectedItemPosition();
				int serviceP = serviceSpinner.getSelectedItemPosition();
				
				// These reads happen before validation; position 0 yields the empty placeholder
				// ID, which the checks below then reject.
				getCountry = countryIDArray.get(countryP);
				getService = serviceIDArray.get(serviceP);
				// All spaces are removed from the typed values, so "AB 123" is sent as "AB123".
				getRefNo = txtRefNo.getText().toString().replace(" ","");
				getDOB = txtDOB.getText().toString().replace(" ","");
				getPassNo = txtPassNo.getText().toString().replace(" ","");
				
				if(countrySpinner.getSelectedItemPosition() == 0)
				{
					Toast.makeText(getApplication(), "Select country.", Toast.LENGTH_LONG).show();
				}
				else if(serviceSpinner.getSelectedItemPosition() == 0)
				{
					Toast.makeText(getApplication(), "Select Service Type.", Toast.LENGTH_LONG).show();
				}
				else if(getRefNo.replace(" ","").length() == 0)
				{
					Toast.makeText(getApplication(), "Fill Reference number.", Toast.LENGTH_LONG).show();
				}
				else if(getDOB.replace(" ","").length() == 0 && getPassNo.replace(" ","").length() == 0)
				{
					Toast.makeText(getApplication(), "Fill DOB number or Passport number.", Toast.LENGTH_LONG).show();
				}
				else
				{
					if (isInternetPresent) 
					{
						try
						{
							new LoadTrack().execute();
						}
						catch(Exception e)
						{
							
						}
					}
					else 
					{
						dialogManager.showAlertDialog(TrackActivity.this,"No Internet Connection", "You don't have internet connection.", false,"TrackActivity");
					}
				}
			}
		});
		
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
		    {
		       // Position 0 is the "Country" placeholder, which has no help number or email, so
		       // the fields are cleared.
		       if(position != 0)
		       {
		    	   txtHelpNo.setText(helpNoArray.get(position));
		    	   txtHelpEmail.setText(helpEmailArray.get(position));
		       }
		       else
		       {
		    	   txtHelpNo.setText("");
		    	   txtHelpEmail.setText("");
		       }
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) 
		    {
		    }
		});
		
		txtDOB.setOnClickListener(new View.OnClickListener() 
		{
			@SuppressWarnings("deprecation")
			public void onClick(View v) 
			{
				// 999 is the id that onCreateDialog answers with the date picker.
				showDialog(999);
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Any other id gets no dialog.
		if (id == 999) 
		{
			return new DatePickerDialog(this,
					myDateListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePicker view, 
				int selectedYear, int selectedMonth, int selectedDay) 
		{
			// DatePicker months run 0 to 11, so one is added; picking 5 March 2001 arrives as
			// month 2 and becomes 3.
			showDate(selectedYear, selectedMonth+1, selectedDay);
		}
	};

	private void showDate(int yearSub, int monthSub, int daySub) 
	{
		String getYears = String.valueOf(yearSub);
		String getMonth = String.valueOf(monthSub);
		String getDay = String.valueOf(daySub);
		
		// Month and day are zero-padded to two digits, so (2001, 3, 5) becomes "2001-03-05".
		if(monthSub < 10)
		{
			getMonth = "0"+monthSub;
		}
		
		if(daySub < 10)
		{
			getDay = "0"+daySub;
		}
		
		txtDOB.setText(new StringBuilder().append(getYears).append("-")
			.append(getMonth).append("-").append(getDay));

	}
	
	/**
	 * Builds a new dialog on every call and stores it in filterDialog so the OK button's listener
	 * can dismiss it.
	 */
	private void dialogFun(String msg)
	{
		filterDialog = new Dialog(this,R.style.PauseDialog);
		filterDialog.setContentView(R.layout.popup_display);			
		filterDialog.setCancelable(true);
		
		Button cancelBtn = (Button)filterDialog.findViewById(R.id.popup_okBtn);
		TextView txtHelp = (TextView)filterDialog.findViewById(R.id.helpTxt);
		
		txtHelp.setText(msg);
		
		cancelBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				filterDialog.dismiss();
			}
		});
		
		filterDialog.show();
	}
	
	class LoadData extends AsyncTask<String, String, String> 
	{
		/**
		 * Before starting background thread Show Progress Dialog
		 * */ 
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(TrackActivity.this);
			pDialog.setMessage("Loading. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting the country and service type lists from url
		 * */
		protected String doInBackground(String... args) 
		{
			// New lists are created on each run, so the spinners never get duplicate entries from
			// an earlier load.
			countryIDArray=new ArrayList<String>();
			countryArray=new ArrayList<String>();
			serviceIDArray=new ArrayList<String>();
			serviceArray=new ArrayList<String>();
			helpNoArray=new ArrayList<String>();
			helpEmailArray=new ArrayList<String>();
			
			// The placeholder row is added before the request, so the lists still hold one entry
			// each if the request or parsing fails.
			countryIDArray.add("");
			serviceIDArray.add("");
			countryArray.add("Country");
			serviceArray.add("Service Type");
			helpNoArray.add("");
			helpEmailArray.add("");
			
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			try
			{
				String jsonStr = sh.makeServiceCall(Serviceurl.countryService_url, ServiceHandler.GET);
				if (jsonStr != null) 
				{
					try
					{
						JSONObject jobj = new JSONObject(jsonStr);
						// If the reply has no "response" object, jobjRes is null and the next call
						// throws; the outer catch swallows it and only the placeholders remain.
						JSONObject jobjRes = jobj.optJSONObject("response");
						JSONArray countryList = jobjRes.getJSONArray("country_name");
						JSONArray serviceList = jobjRes.getJSONArray("service_type");
						
	                    // Iterating all records one by one
						for (int i = 0; i < countryList.length(); i++) 
						{
							// Each country adds one entry to all four country-side lists, which
							// keeps them the same length.
							JSONObject c = countryList.getJSONObject(i);
							countryIDArray.add(c.getString("ID"));
							countryArray.add(c.getString("TITLE"));
							helpNoArray.add(c.getString("HELPNO"));
							helpEmailArray.add(c.getString("EMAIL-ID"));
						}
						
						for (int j = 0; j < serviceList.length(); j++) 
						{
							JSONObject d = serviceList.getJSONObject(j);
							serviceIDArray.add(d.getString("ID"));
							serviceArray.add(d.getString("TITLE"));
						}
						
					} 
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				} 
			}
			catch(Exception ev)
			{
				ev.getMessage();
			}
			// The result is unused; the loaded lists are read from the fields in onPostExecute.
			return null;
		}
		
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		
		protected void onPostExecute(String statusMsg) 
		{
			runOnUiThread(new Runnable() 
			{
				public void run()
				{	
					// The spinners use the same list objects that the click and selection handlers
					// index into.
					countryAdapter = new MyAdapter (TrackActivity.this, R.layout.row_speculate_stock, countryArray);
					countrySpinner.setAdapter(countryAdapter);
					
					serviceAdapter = new MyAdapter (TrackActivity.this, R.layout.row_speculate_stock, serviceArray);
					serviceSpinner.setAdapter(serviceAdapter);
					
					pDialog.dismiss();
					// A size of 1 means only the placeholder is present, so no country was loaded.
					if(countryArray.size()==1)
					{
						Toast.makeText(getApplication(), "Could not load the country list.", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	
	class LoadTrack extends AsyncTask<String, String, String> 
	{
		/**
		 * sucessMsg stays null unless the reply is parsed all the way through.
		 */
		String sucessMsg,track_url;
		/**
		 * Before starting background thread Show Progress Dialog
		 * */ 
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(TrackActivity.this);
			pDialog.setMessage("Sending. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * sending the track request and reading the status message
		 * */
		protected String doInBackground(String... args) 
		{
			
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			try
			{
				// Each value is URL-encoded and appended as a query parameter; an empty date of
				// birth or passport number is still sent, as an empty parameter.
				track_url = Serviceurl.blsTrack+"&country="+URLEncoder.encode(getCountry, "UTF-8")+"&serviceType="+URLEncoder.encode(getService, "UTF-8")+"&BlsNumber="+URLEncoder.encode(getRefNo, "UTF-8")+"&passportNo="+URLEncoder.encode(getPassNo, "UTF-8")+"&dob="+URLEncoder.encode(getDOB, "UTF-8");
				String jsonStr = sh.makeServiceCall(track_url, ServiceHandler.POST);
				if (jsonStr != null) 
				{
					try
					{
						JSONObject jobj = new JSONObject(jsonStr);
						JSONObject jobjRes = jobj.optJSONObject("response");
						// The status is read from the text form of the response object rather than
						// by key: {"status":"Approved"} loses its braces to become
						// "status":"Approved", then splits on colons to give "Approved" with its
						// quotes, and substring removes the first and last character.
						String getResponse = jobjRes.toString();
						getResponse = getResponse.replaceAll("\\}","");
						getResponse = getResponse.replaceAll("\\{","");
						String[] arrSpit = getResponse.split(":");
						try
						{
							// Only the text between the first and second colon is kept, so a
							// status that itself contains a colon is cut off at it.
							sucessMsg = arrSpit[1].substring(1, arrSpit[1].length() - 1);
						}
						catch(Exception ev)
						{
							ev.getMessage();
						}
					} 
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				} 
			}
			catch(Exception ev)
			{
				ev.getMessage();
			}
			// A null return tells onPostExecute that no status was found.
			return sucessMsg;
		}
		
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		
		protected void onPostExecute(final String statusMsg) {
			
			runOnUiThread(new Runnable() {
				public void run()
				{	
					// With no status the form stays open and says so; otherwise ActivityThanks
					// is opened and this screen finished.
					pDialog.dismiss();
					if(statusMsg==null)
					{
						Toast.makeText(getApplication(), "Could not get the status. Please try again.", Toast.LENGTH_LONG).show();
						return;
					}
					
					Intent intent = new Intent(TrackActivity.this,ActivityThanks.class);
					intent.putExtra("Status", statusMsg);
					startActivity(intent);
					finish();
				}
			});
		}
	}
	
	public class MyAdapter extends ArrayAdapter<String> 
	{
		/**
		 * Holds the same list passed to the superclass, so getCustomView reads the same entries
		 * the adapter counts.
		 */
		ArrayList<String> getData;
		
		public MyAdapter(Context context, int textViewResourceId, ArrayList<String> objects) 
		{
			super(context, textViewResourceId, objects);
			
			getData = objects;
		}

		/**
		 * The closed spinner and its drop-down list both use the same row layout.
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) 
		{
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on each call; convertView is not reused.
			View row = getLayoutInflater().inflate(R.layout.row_speculate_stock, parent, false);
			TextView label = (TextView) row.findViewById(R.id.speculateStock); 
			label.setText(getData.get(position));
			return row;
		}
	}
}
