/*
 * Shows a fixed "What We Do" menu of six service groups in an expandable list. A background task
 * builds the group titles and their child lists, then hands them to the adapter on the UI thread
 * and closes the progress dialog. The group and child data sit in static fields, so every instance
 * of the screen shares them, and each new instance rebuilds them.
 */
package com.rallaren.bls.international;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import bls.viewhandler.ExpandableWhatwedoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhatwedoActivity extends Activity 
{

	ProgressDialog pDialog;
	
	ExpandableListView expandableListView;
	ExpandableWhatwedoAdapter expandableListAdapter;
	
	/**
	 * Static, so these lists outlive any one instance and are replaced each time LoadWhatwedoRow
	 * runs.
	 */
	static List<String> expandableListTitle,listOne,listTwo,listThree,listFour;
	static HashMap<String, List<String>> expandableListDetail;
	
	ImageView btnHome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		((TextView)findViewById(R.id.headBls_Txt)).setText("What We Do");
		
		expandableListView = (ExpandableListView)findViewById(R.id.about_expandableListView);
		btnHome=(ImageView)findViewById(R.id.headBls_homeIcon);
		
		// The adapter is set only after this task finishes, so the list stays empty until then.
		new LoadWhatwedoRow().execute();
		
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition) 
			{
				
			}
		});

		expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() 
		{
			@Override
			public void onGroupCollapse(int groupPosition) 
			{
				
			}
		});

		// Returning false leaves child clicks unhandled here.
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				return false;
			}
		});
		
		btnHome.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(WhatwedoActivity.this,HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * Background Async Task to build the group titles and child lists
	 * */
	
	class LoadWhatwedoRow extends AsyncTask<String, String, String> 
	{

		/**
		 * Before starting background thread Show Progress Dialog
		 * */ 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(WhatwedoActivity.this);
			pDialog.setMessage("Loading. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * filling the fixed list data
		 * */
		protected String doInBackground(String... args) 
		{
			try
			{	
				listOne = new ArrayList<String>();
				listOne.add("A");		
				listTwo = new ArrayList<String>();
				listTwo.add("B");
				listThree = new ArrayList<String>();
				listThree.add("C");
				listFour = new ArrayList<String>();
				listFour.add("D");
				expandableListDetail = new HashMap<String, List<String>>();
				// Keys must match the titles below exactly, since the adapter is given both and
				// the map is looked up by title.
				expandableListDetail.put("Visa/Passport", listFour);
				expandableListDetail.put("Attestation/Verification", listTwo);
				expandableListDetail.put("Consular Services", listThree);
				// The same listOne object backs three groups, so all three show the same child
				// "A".
				expandableListDetail.put("Get Dubai", listOne);
				expandableListDetail.put("Tourist Visa on Arrival", listOne);
				expandableListDetail.put("Value-Added Services", listOne);
				// The map has no order, so this list alone sets the order in which the groups are
				// shown.
				expandableListTitle = new ArrayList<String>();
				expandableListTitle.add("Visa/Passport");
				expandableListTitle.add("Attestation/Verification");
				expandableListTitle.add("Consular Services");
				expandableListTitle.add("Get Dubai");
				expandableListTitle.add("Tourist Visa on Arrival");
				expandableListTitle.add("Value-Added Services");
			}
			catch(Exception ev)
			{
				ev.printStackTrace();
			}
			return null;
		}
		
		/**
		 * 
		 * After completing background task Dismiss the progress dialog
		 * **/
		
		protected void onPostExecute(String file_url)
		{
			runOnUiThread(new Runnable() 
			{
				public void run()
				{
					// Built here, on the UI thread, after doInBackground has filled the static
					// fields.
					expandableListAdapter = new ExpandableWhatwedoAdapter(WhatwedoActivity.this, expandableListTitle, expandableListDetail);
					expandableListView.setAdapter(expandableListAdapter);
					pDialog.dismiss();
				}
			});
		}
	}
}
