package bls.viewhandler;

import android.content.Context;

import com.rallaren.bls.international.R;

import java.util.HashMap;
import java.util.List;

/**
 * What We Do groups. The map's child keys do not tell the groups apart (several groups share one
 * list), so each group's child shows that group's own description, in the order of the titles
 * WhatwedoActivity gives.
 */
public class ExpandableWhatwedoAdapter extends ExpandableAboutAdapter
{
	private static final int[][] DESCRIPTIONS = {
		{ R.string.BLsVisaPassport },
		{ R.string.BLsAttestationVerification },
		{ R.string.BlsconsularTxt },
		{ R.string.blsgetDubai },
		{ R.string.BlsTVonArrival },
		{ R.string.WVD_PhotocopyDesc, R.string.WVD_vAIVFRTDesc, R.string.WVD_vAPhotographsDesc,
			R.string.WVD_vASMSalertDesc, R.string.WVD_vAEmailServiceDesc, R.string.WVD_vACourSertDesc,
			R.string.WVD_vAFaxDesc, R.string.WVD_vAPreLoungeDesc, R.string.WVD_vATranSerDesc }
	};

	public ExpandableWhatwedoAdapter(Context context, List<String> expandableListTitle, HashMap<String, List<String>> expandableListDetail)
	{
		super(context, expandableListTitle, expandableListDetail);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		StringBuilder description = new StringBuilder();
		for (int id : DESCRIPTIONS[groupPosition])
		{
			description.append(description.length() > 0 ? "\n" : "").append(context.getString(id));
		}
		return description.toString();
	}
}
