/*
 * Shows four fixed text sections as an expandable list, with a header home icon that returns to
 * HomeActivity. onCreate finds the views, attaches listeners and starts LoadAboutRow. While a
 * non-cancelable progress dialog blocks input, LoadAboutRow's doInBackground fills the title list
 * and the title-to-text map from RawMaterial strings. Its onPostExecute then passes both to
 * ExpandableAboutAdapter and dismisses the dialog, so the list stays empty until that step has
 * run.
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

import bls.viewhandler.ExpandableAboutAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutActivity extends Activity {

	ExpandableListView expandableListView;
	ExpandableAboutAdapter expandableListAdapter;
	/**
	 * Fixes the group order: HashMap keeps no order, so this list, not the map, decides which
	 * section comes first.
	 */
	List<String> expandableListTitle;
	/**
	 * Maps each group title to its child rows; its keys are the same four strings added to
	 * expandableListTitle.
	 */
	HashMap<String, List<String>> expandableListDetail;
	ImageView btnHome;
	ProgressDialog pDialog;
	/**
	 * Static, so these lists are shared by every instance and replaced each time LoadAboutRow runs.
	 */
	static List<String> hValues,vMission,lshipTeam,cProfile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// headTxt
		TextView headTxt = (TextView) findViewById(R.id.headBls_Txt);
		headTxt.setText("About");
		expandableListView = (ExpandableListView)findViewById(R.id.about_expandableListView);
		// homeIcon
		btnHome = (ImageView) findViewById(R.id.headBls_homeIcon);
		// Started only after expandableListView is found, because onPostExecute sets its adapter;
		// the listeners below are attached before that adapter exists.
		new LoadAboutRow().execute();
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		
		expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				
			}
		});
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves the click unconsumed, so default handling still runs.
				return false;
			}
		});
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AboutActivity.this,HomeActivity.class);
				startActivity(intent);
				// finish() removes this screen, so Back from HomeActivity does not return here.
				finish();
			}
		});
	}
	/**
	 * Background async gathering data. 
	 */
	class LoadAboutRow extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AboutActivity.this);

			pDialog.setMessage("Loading. Please wait...");
			
			pDialog.setIndeterminate(false);

			pDialog.setCancelable(false);

			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try
			{
				// Each section is a one-element list, so its whole text shows as a single child
				// row under its title.
				cProfile=new ArrayList<String>();
				cProfile.add(RawMaterial.companyProfile);
				vMission=new ArrayList<String>();
				vMission.add(RawMaterial.visionMission);
				lshipTeam=new ArrayList<String>();
				lshipTeam.add(RawMaterial.LeadershipTeam);
				hValues=new ArrayList<String>();
				hValues.add(RawMaterial.heritageValues);
				
				expandableListDetail = new HashMap<String, List<String>>();

				expandableListDetail.put("Company Profile",cProfile);
				expandableListDetail.put("Vision & Mission", vMission);
				expandableListDetail.put("Leadership Team", lshipTeam);
				expandableListDetail.put("Heritage & Values",hValues);
				
				expandableListTitle = new ArrayList<String>();
				expandableListTitle.add("Company Profile");
				expandableListTitle.add("Vision & Mission");
				expandableListTitle.add("Leadership Team");
				expandableListTitle.add("Heritage & Values");
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog.
		 * **/
		protected void onPostExecute(String file_url) {
			// Builds and sets the adapter on the UI thread, where views may be changed; pDialog is
			// dismissed only once the adapter is in place.
			runOnUiThread(new Runnable() {
				public void run() {
					expandableListAdapter = new ExpandableAboutAdapter(AboutActivity.this, expandableListTitle, expandableListDetail);
					expandableListView.setAdapter(expandableListAdapter);
					pDialog.dismiss();
				}
			});
		}
	}
}
