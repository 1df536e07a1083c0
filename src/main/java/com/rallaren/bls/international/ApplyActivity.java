/*
 * Collects a query form (first and last name, mobile number, e-mail, nationality, message) and
 * either posts it to two web service URLs or, when offline, stores it in DatabaseApply. onCreate
 * samples connectivity once and starts LoadData, which fills the nationality spinner behind a
 * progress dialog. On submit the field values are copied into static fields and checked in a fixed
 * order, with the first failure shown as a toast. LoadPostApply then reads those statics on a
 * background thread, posts them, and opens ActivityThanks before finishing this screen.
 */
package com.rallaren.bls.international;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import database.DatabaseApply;
import database.HandlerApply;

import dialogmanager.AlertDialogManager;

import internetdetection.ConnectionDetector;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sendmail.Mail;

import webservices.ServiceHandler;
import webservices.Serviceurl;

public class ApplyActivity extends Activity
{
	// Email Validation pattern .
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
	
	 EditText edit_fname,edit_lname,edit_mobileno,edit_email,edit_message;
	 ConnectionDetector cd;
		
		// alert dialog manager

		AlertDialogManager dialogManager;
		
		// Nationality spinner
		Spinner sp_nationality;
		ArrayList<String> nationalityArray;
		MyAdapter nationalityAdapter;
		ProgressDialog pDialog;
		
		Button btnSubmit,btnReadMore;
		/**
		 * Static so LoadPostApply's background thread can read the values copied in the submit
		 * handler; every instance shares them, and each submit overwrites them.
		 */
		static String FName, LName,Name,Nationality,MobileNo,Email,Message;
		/**
		 * Set once in onCreate; a connection gained or lost later is not seen until the activity
		 * is created again.
		 */
		Boolean isInternetPresent = false;
		ImageView btnHome;
		DatabaseApply applyDatabase;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		applyDatabase =new DatabaseApply(this);
		cd = new ConnectionDetector(getApplicationContext());
		
		// alert dialog manager

		dialogManager = new AlertDialogManager();
		try
		{
			// If the check throws, the flag keeps its false default and every submit goes to the
			// offline branch.
			isInternetPresent = cd.isConnectingToInternet();
		}catch(Exception ev)
		{
			ev.getMessage().toString();
		}
		/**
		 * Header Text 
		 */
		TextView headTxt=(TextView)findViewById(R.id.headBls_Txt);
		headTxt.setText("Send your query");
		
		/**
		 * Button like Obj.
		 */
		btnHome=(ImageView)findViewById(R.id.headBls_homeIcon);
		btnSubmit=(Button)findViewById(R.id.applySubmit);
		btnReadMore=(Button)findViewById(R.id.btnReadMore);


		/**
		 *  EditText Obj.
		 */
		edit_fname=(EditText)findViewById(R.id.apply_editFName);
		edit_lname=(EditText)findViewById(R.id.apply_editLName);
		edit_mobileno=(EditText)findViewById(R.id.apply_editMobileNo);
		edit_email=(EditText)findViewById(R.id.apply_editEmail);
		edit_message=(EditText)findViewById(R.id.apply_editMessage);
		// Nationality
		sp_nationality=(Spinner)findViewById(R.id.apply_editNationality);
		
		// The spinner has no items until LoadData's onPostExecute sets its adapter.
		new LoadData().execute();
		/**
		 *  Home Button click event.
		 */
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ApplyActivity.this,HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		
		btnReadMore.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				String getUrl="http://www.travel-portal.example/";
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getUrl));
				startActivity(intent);
			}
		});
		/**
		 * Submit Button click event.
		 */
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
		
			@Override
			public void onClick(View v) {
				FName=edit_fname.getText().toString();
				LName=edit_lname.getText().toString();
				// Name joins the raw first and last names with one space and is what the posts
				// send; FName and LName are used only for DatabaseApply records.
				Name= edit_fname.getText().toString() + " " + edit_lname.getText().toString();
					
				MobileNo=edit_mobileno.getText().toString().trim();
				Email=edit_email.getText().toString().trim();
				Nationality=sp_nationality.getSelectedItem().toString().trim();
				Message=edit_message.getText().toString().trim();

				// The checks run in this order and stop at the first failure; for example, a
				// mobile number "12345" passes the name checks, then fails the length-7 test with
				// "invalid mobile number.".
				if(isInternetPresent)
				{
					// Check for first name
					if(edit_fname.getText().toString().replace(" ", "").length()==0)
					{
						Toast.makeText(getApplication(), "Fill First name.", Toast.LENGTH_LONG).show();

					}else if(edit_fname.getText().toString().equalsIgnoreCase("blank"))
					{
						Toast.makeText(getApplication(), "Fill correct name.", Toast.LENGTH_LONG).show();
					}
					// Check for mobile no.
					else if(MobileNo.replace(" ", "").length()==0)
					{
						Toast.makeText(getApplication(), "Fill mobile number.", Toast.LENGTH_LONG).show();

					}else if(MobileNo.length()<7)
					{
						Toast.makeText(getApplication(), "invalid mobile number.", Toast.LENGTH_LONG).show();

					}else if(MobileNo.matches("639[0-9]{9}"))
					{
						Toast.makeText(getApplication(), "invalid mobile number.", Toast.LENGTH_LONG).show();
					}else if(Email.replace(" ", "").length()==0)
					{
						// Check For Email.
						Toast.makeText(getApplication(), "Fill E-mail.", Toast.LENGTH_LONG).show();

					}else if(!checkEmail(Email))
					{
						Toast.makeText(getApplication(), "invalid E-mail", Toast.LENGTH_LONG).show();

					}else if(!isValidEmailAddress(Email))
					{
						Toast.makeText(getApplication(), "invalid E-mail", Toast.LENGTH_LONG).show();

					}else if(sp_nationality.getSelectedItemPosition()==0)
					{
						// Check For Nationality.
						Toast.makeText(getApplication(), "Select Nationality.", Toast.LENGTH_LONG).show();

					}else if(Message.replace(" ", "").length()==0)
					{
						// Check For Message
						Toast.makeText(getApplication(), "Fill message.", Toast.LENGTH_LONG).show();

					}else if(Message.equalsIgnoreCase("blank"))
					{
						Toast.makeText(getApplication(), "Fill correct message.", Toast.LENGTH_LONG).show();
					}else
					{
						// If, no error. 
						// For Post call in background method.
						new LoadPostApply().execute();
					}
				}else
				{
					// No-Internet Connection
					applyDatabase.Add_Apply(new HandlerApply(FName, LName, MobileNo, Email, Nationality, Message));
					dialogManager.showAlertDialog(ApplyActivity.this, "Success", "Your data have been submitted.", true, "TrackActivity");

						
				}
				


			}
		});
	}
	
	/**
	 *  Show Alert Dialog 
	 * @param context
	 * @param title
	 * @param message
	 * @param status
	 */
	 
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// The icon is the success or fail drawable chosen by status; OK starts a new ApplyActivity
		// on top of this one without finishing it.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent in=new Intent(ApplyActivity.this,ApplyActivity.class);
				startActivity(in);
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	 /*
	 *  Send Email
	 * @param to
	 * @param from
	 * @param subject
	 * @param message
	 * @param attachements
	 * @return
	 * @throws Exception
	 */
	 
	public static boolean sendEmail(String to, String from, String subject, String message, String[] attachements) throws Exception
	{
		// A null or empty subject or body falls back to the words "Subject" and "Message"; each
		// attachment is added in turn when the array is not null, and the result is whatever
		// send() returns.
		Mail mail = new Mail("sender@mail.example", "YOUR_MAIL_PASSWORD");

		if (subject != null && subject.length() > 0)
		{
			mail.setSubject(subject);
		}
		else
		{
			mail.setSubject("Subject");
		}

		if (message != null && message.length() > 0)
		{
			mail.setBody(message);
		}
		else
		{
			mail.setBody("Message");
		}

		mail.setTo(new String[] { to });

		if (attachements != null)
		{
			for (String attachement : attachements)
			{
				mail.addAttachment(attachement);
			}
		}

		return mail.send();
	}
	
	
	 /**
	  *  Background Async task load Nationality. 
	  *
	  */
	class LoadData extends AsyncTask<String, String, String>
	{
		
		/**
		 *  Show Progress dialogue.
		 */
		  @Override
		protected void onPreExecute()
		{
		  	super.onPreExecute();
		  	 pDialog = new ProgressDialog(ApplyActivity.this);
		     pDialog.setMessage("Loading. Please wait...");
		     pDialog.setIndeterminate(false);
		     pDialog.setCancelable(false);
		     pDialog.show();
		}
	
		/**
		 *  Load Nationality data.
		 */
		  @Override
		protected String doInBackground(String... args) {
			// Index 0 holds the placeholder "Nationality", so country j lands at spinner position
			// j+1 and the submit check can reject position 0.
			nationalityArray = new ArrayList<String>();
			nationalityArray.add("Nationality");
			try {
				for (int j = 0; j < RawMaterial.countryName.length; j++)
				{
					nationalityArray.add(RawMaterial.countryName[j]);
				}
			} catch (Exception ev) {
				ev.getMessage();
			}
			return null;
		}
		  

			/**
			 *  Set nationality data in Adapter .
			 */
		  @Override
		protected void onPostExecute(String statusMsg)
		{
			// The adapter is set on the UI thread before pDialog, which onPreExecute made
			// non-cancelable, is dismissed.
			runOnUiThread(new Runnable() {
				public void run() {
					
					// set data for nationality spinner.
					nationalityAdapter = new MyAdapter(ApplyActivity.this, R.layout.row_speculate_stock,
							nationalityArray);
					sp_nationality.setAdapter(nationalityAdapter);
					pDialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Background async Post Apply data.
	 * 
	 * 
	 */
	class LoadPostApply extends AsyncTask<String, String, String> {


		/**
		 * Before starting background thread Show Progress Bar Dialog.
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ApplyActivity.this);
			pDialog.setMessage("Sending. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		
		
		@Override
		protected String doInBackground(String... args) {
			String sucessMsg = null;
			ServiceHandler sh;
			String apply_url;
			JSONObject object;
			// Making a request to url and getting response
			try
			{
				sh = new ServiceHandler();
				// Making a post request to submit the query.
				apply_url = Serviceurl.blsApply + "name="+ URLEncoder.encode(Name, "UTF-8") +"&mobileNo=" + URLEncoder.encode(MobileNo, "UTF-8")+"&email="+URLEncoder.encode(Email, "UTF-8")+"&nationality="+URLEncoder.encode(Nationality, "UTF-8")+"&message="+URLEncoder.encode(Message, "UTF-8");
				String jsonStr = sh.makeServiceCall(apply_url, ServiceHandler.POST);

				if (jsonStr != null)
				{
					try {

						object = new JSONObject(jsonStr);
						// The reply is read as text: for {"response":{"msg":"Done"}} the inner
						// object prints as {"msg":"Done"}. Removing the braces and splitting on
						// ':' gives the two quoted parts, and substring drops the first and last
						// characters of the second part to leave Done. A colon inside the value
						// ends it at that colon.
						JSONObject jobjRes = object.optJSONObject("response");

						String str = jobjRes.toString().replaceAll("\\}", "").replaceAll("\\{", "");

						String[] arrSpit = str.split(":");

						try
						{
							// If jsonStr is null or the split gives fewer than two parts,
							// sucessMsg stays null, and the check below stores the form.
							sucessMsg = arrSpit[1].substring(1, arrSpit[1].length() - 1);
							

						} catch (Exception ev)
						{
							ev.getMessage();

						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}

				}
			} catch (Exception ev) {
				ev.getMessage();
			}
			// A post with no readable answer is stored as in the offline branch, for HomeActivity to send.
			if (sucessMsg == null)
			{
				applyDatabase.Add_Apply(new HandlerApply(FName, LName, MobileNo, Email, Nationality, Message));
			}
		    // The e-mail post runs whether or not the first post worked; any failure in it is
		    // ignored and does not change the returned value.
		    try
			{
				sh = new ServiceHandler();
				// Making a post request to send the query by e-mail.
				apply_url = Serviceurl.blsApplyEmail + "name="+ URLEncoder.encode(Name, "UTF-8") +"&mobileNo=" + URLEncoder.encode(MobileNo, "UTF-8")+"&email="+URLEncoder.encode(Email, "UTF-8")+"&nationality="+URLEncoder.encode(Nationality, "UTF-8")+"&message="+URLEncoder.encode(Message, "UTF-8");
				sh.makeServiceCall(apply_url, ServiceHandler.POST);

			} catch (Exception ev) {
				
			} 
			return sucessMsg;
		}
		
		@Override
		protected void onPostExecute(String statusMsg)
		{
			runOnUiThread(new Runnable() {
				public void run() {
					
					// Dismissed before finish(), so the dialog window closes while its activity is
					// still alive.
					pDialog.dismiss();

					Intent intent=new Intent(ApplyActivity.this,ActivityThanks.class);
					intent.putExtra("Status", "Your data have been submitted.");
					
					startActivity(intent);
					finish();

				}
			});
		}
	}
	
	
/**
 * Email Validation
 */
	public boolean emailValidator(String email) {
		String regExpn = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(regExpn);
		Matcher matcher = pattern.matcher(inputStr);

		if (matcher.matches())
			return true;
		else
			return false;
	}

	
	
	
	// Check Email.
   private boolean checkEmail(String email) {
        // matches() requires the whole string to fit the pattern.
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }
	
   /*
    * Email Validation
    */
   public static boolean isValidEmailAddress(String emailAddress) {
	    String emailRegEx;
	    Pattern pattern;
	    // Regex for a valid email address
	     emailRegEx = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,4}$";
	     
	    // Compare the regex with the email address
	     pattern = Pattern.compile(emailRegEx);
	    Matcher matcher = pattern.matcher(emailAddress);
	    if (!matcher.find()) {
	        return false;
	    }
	    return true;
	}
	  
	

	/**
	 * Handle Nationality Adapter.
	 *
	 */
	public class MyAdapter extends ArrayAdapter<String> {
		ArrayList<String> getData;

		public MyAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			// Keeps the list so that getCustomView can read the label for a position.
			getData = objects;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			// Dropdown rows and the closed spinner both use the same custom row.
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent)
		{

			// Each call inflates a fresh row_speculate_stock view and sets its label to the item
			// at the given position.
			View row = getLayoutInflater().inflate(R.layout.row_speculate_stock,
					parent, false);
			TextView label = (TextView) row.findViewById(R.id.speculateStock);
			label.setText(getData.get(position));
			return row;
		}
	}

}
