/*
 * Shows the text passed in the "Status" intent extra under an empty header, with a home icon that
 * opens HomeActivity and finishes this screen; if that extra is null the layout's own thankTxt
 * text stays.
 */
package com.rallaren.bls.international;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityThanks extends Activity
{
	ImageView btnHome;
	TextView headTxt,thankTxt; 
	String responseMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thank);
		Intent oIntent=getIntent();
		responseMsg=oIntent.getExtras().getString("Status");
		btnHome=(ImageView)findViewById(R.id.headBls_homeIcon);
		headTxt=(TextView)findViewById(R.id.headBls_Txt);
		headTxt.setText("");
		thankTxt=(TextView)findViewById(R.id.thankTxt);
		if(responseMsg!=null)
		{
			thankTxt.setText(responseMsg);
		}
		
		/**
		 *  Home Button click event.
		 */
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ActivityThanks.this,HomeActivity.class);
				startActivity(intent);
				// Finishing keeps Back from reopening this screen.
				finish();
			}
		});
	}

}
