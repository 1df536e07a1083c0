/*
 * Shows a home menu of four fixed entries and opens the matching screen when one is tapped. It
 * also resends queries that were stored in a local table. onCreate reads the stored rows, fills
 * the list through LoadHomeRow, and starts LoadPostApply only when a connection is detected and at
 * least one row is stored. LoadPostApply posts each row as URL parameters and collects the rows
 * whose call failed. Then, on the UI thread, it clears the table and writes those rows back, so a
 * row leaves the table only once its post returned a response.
 */
package com.rallaren.bls.international;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bls.viewhandler.HomeAdapter;

import database.DatabaseApply;
import database.HandlerApply;

import internetdetection.ConnectionDetector;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import webservices.ServiceHandler;
import webservices.Serviceurl;

public class HomeActivity extends Activity {
	
	//******Home List************
	ListView HomeListview;
	/**
	 * One map per menu row, keyed KEY_ID, KEY_TITLE and KEY_THUMB; built in LoadHomeRow's
	 * background step and handed to the adapter after it.
	 */
	ArrayList<HashMap<String, String>> Homedatalist;
	HomeAdapter homeAdapter;
	
	//*********DataBase******************
	DatabaseApply applyDatabase;
	/**
	 * Stored queries; read in onCreate only to decide whether to start LoadPostApply, then read
	 * again inside that task before posting.
	 */
	ArrayList<HandlerApply> appyArray_db;
	
	//******post Data***********
		ArrayList< HashMap<String,String>> applyMsgRecord;
	
	
	//**********Internet Detection***************
	ConnectionDetector cd;
	Boolean isInternetPresent=false;
	
	ImageView btnHome;
	
	//******Dialog**********
	ProgressDialog pDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home);
		
		
		applyDatabase=new DatabaseApply(HomeActivity.this);
		appyArray_db=applyDatabase.Get_Apply();
		
		
		
		//*************called Connection Detector********
		cd=new ConnectionDetector(getApplicationContext());
		
		HomeListview=(ListView)findViewById(R.id.blsHome_listView);
		
		btnHome=(ImageView)findViewById(R.id.headBls_homeIcon);
		btnHome.setVisibility(View.GONE);
		
		//*********called AsyncClass HomeRow***********
		
		new LoadHomeRow().execute();
		
		
		
		//*********send stored queries when online******************
				try{
					isInternetPresent=cd.isConnectingToInternet();
					// Posting starts only when both hold; with no connection or an empty table,
					// stored rows wait for a later launch of this screen.
					if(isInternetPresent && appyArray_db.size()>0){
						
						new LoadPostApply().execute();
					}
					
				}catch(Exception ev){
					ev.getMessage().toString();
				}
		
		
		HomeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent=null;

				TextView txtTile=(TextView)view.findViewById(R.id.rowHome_txt);

				// Dispatch is by the row's visible text, matched ignoring case, so these strings
				// must stay equal to the titles built in LoadHomeRow; any other text starts
				// nothing.
				String menuTitle=txtTile.getText().toString();

				if(menuTitle.equalsIgnoreCase("About BLS")){
					intent = new Intent(HomeActivity.this, AboutActivity.class);
					HomeActivity.this.startActivity(intent);
				}else if(menuTitle.equalsIgnoreCase("What We Do")){

					intent = new Intent(HomeActivity.this, WhatwedoActivity.class);
					HomeActivity.this.startActivity(intent);

					
				}else if(menuTitle.equalsIgnoreCase("BLS Track")){

					intent = new Intent(HomeActivity.this, TrackActivity.class);
					HomeActivity.this.startActivity(intent);
				}else if(menuTitle.equalsIgnoreCase("Send your query")){

					intent = new Intent(HomeActivity.this, ApplyActivity.class);
					HomeActivity.this.startActivity(intent);
				}
			}
		});
	}
	
	class LoadHomeRow extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
						pDialog = new ProgressDialog(HomeActivity.this);
						pDialog.setMessage("Loading. Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setCancelable(false);
						pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				
				
				Homedatalist=new ArrayList<HashMap<String,String>>();
				
				// Array order sets both row order and KEY_ID, so "About BLS" gets id 0 and "Send
				// your query" gets id 3.
				String []homeTitle={"About BLS","What We Do","BLS Track","Send your query"};
				
				for(int i=0;i<homeTitle.length;i++){
								
					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("KEY_ID",String.valueOf(i));
					map.put("KEY_TITLE",homeTitle[i]);
					// Every row carries the literal "no" under KEY_THUMB.
					map.put("KEY_THUMB", "no");
					
					Homedatalist.add(map);
					
				}
				
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Runs after doInBackground has filled Homedatalist, and dismisses the dialog
					// opened in onPreExecute once the adapter is set.
					homeAdapter=new HomeAdapter(HomeActivity.this, Homedatalist, R.layout.row_home_activity);
					HomeListview.setAdapter(homeAdapter);
					pDialog.dismiss();
				}
			});
		}
	}
	
	
	//************Posts stored queries, then keeps only those that failed*********
	class LoadPostApply extends AsyncTask<String, String, String>{

		// own dialog, so the home row dialog is not overwritten
		ProgressDialog postDialog;
		// rows whose post failed, stored again once the table is cleared
		ArrayList<HandlerApply> unsent=new ArrayList<HandlerApply>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			postDialog=new ProgressDialog(HomeActivity.this);
			postDialog.setMessage("Please wait...");
			postDialog.setIndeterminate(false);
			postDialog.setCancelable(false);
			postDialog.show();	
		}

		@Override
		protected String doInBackground(String... params) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			
			// Rows are read again here rather than reusing the onCreate list, so the loop posts
			// what the table holds when the task actually runs.
			appyArray_db=applyDatabase.Get_Apply();
			for(int i=0;i<appyArray_db.size();i++){
				
				String db_fname=appyArray_db.get(i).getFname();
				String db_lname=appyArray_db.get(i).getLname();
				String db_mobile=appyArray_db.get(i).getMobile();
				String db_email=appyArray_db.get(i).getEmail();
				String db_nation=appyArray_db.get(i).getNationality();
				String db_message=appyArray_db.get(i).getMessage();
				
				String fullName;
				// The last name is appended with one space only when non-empty: "Ann" and "Lee"
				// give "Ann Lee", while "Ann" and "" give "Ann".
				if(!db_lname.equalsIgnoreCase("")){
					fullName=db_fname+" "+db_lname;
				}else{
					fullName=db_fname;
				}
			try {
				// Each value goes through URLEncoder, so "Ann Lee" is sent as "Ann+Lee" and a
				// nationality such as "United Kingdom" does not break the address.
				String blsApply=Serviceurl.blsApply+"name="+URLEncoder.encode(fullName, "UTF-8")+
						"&mobileNo="+URLEncoder.encode(db_mobile, "UTF-8")+"&email="+URLEncoder.encode(db_email, "UTF-8")+
						"&nationality="+URLEncoder.encode(db_nation, "UTF-8")+"&message="+URLEncoder.encode(db_message, "UTF-8");
				// A null reply counts as a failure and keeps the row for a retry; any exception,
				// including one from encoding, does the same in the catch below.
				if(sh.makeServiceCall(blsApply, ServiceHandler.POST)==null){
					unsent.add(appyArray_db.get(i));
				}
			}catch(Exception ev){
				unsent.add(appyArray_db.get(i));
			}
			
			}
			applyDatabase.close();
			return null;
		}

		@Override
		protected void onPostExecute(String statusMsg) {
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The table is cleared only after the loop has made a call for every row, and
					// it runs on the UI thread once doInBackground has returned. The rows that
					// failed are stored again for a later launch.
					applyDatabase.TruncateTable();
					for(HandlerApply apply : unsent){
						applyDatabase.Add_Apply(apply);
					}
					
					// Closes this task's own dialog only after the table has been cleared and the
					// failed rows written back.
					postDialog.dismiss();
				}
			});
			
		}
		
	}

}
