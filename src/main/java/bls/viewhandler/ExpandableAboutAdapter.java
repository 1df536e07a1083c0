/*
 * Turns a list of group titles and a map from each title to its lines into an expandable list,
 * with one group per title and one child per line under it. Every count and every group or child
 * lookup goes through the title at the group position, so the title list sets the order and the
 * map supplies the contents. Both kinds of row are built by row(), which reuses a recycled view
 * when the list offers one and only resets its text. A subclass can override getChild to supply
 * child text another way while the counts still come from the map.
 */
package bls.viewhandler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rallaren.bls.international.R;

import java.util.HashMap;
import java.util.List;

/**
 * About sections: each title is a group, opening to the texts listed under it in the map.
 */
public class ExpandableAboutAdapter extends BaseExpandableListAdapter
{
	protected Context context;
	protected List<String> expandableListTitle;
	protected HashMap<String, List<String>> expandableListDetail;

	public ExpandableAboutAdapter(Context context, List<String> expandableListTitle, HashMap<String, List<String>> expandableListDetail)
	{
		this.context = context;
		this.expandableListTitle = expandableListTitle;
		this.expandableListDetail = expandableListDetail;
	}

	@Override
	public int getGroupCount()
	{
		return expandableListTitle.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Each title must be a key in the map; a missing key makes get return null and size()
		// fail.
		return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return expandableListTitle.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids repeat across groups, so ids are not stable, which hasStableIds reports.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		return row(R.layout.row_about_activity, R.id.rowAbout_txt, (String) getGroup(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		return row(R.layout.row_about_inner_row, R.id.rowAboutInner_txt, (String) getChild(groupPosition, childPosition), convertView, parent);
	}

	protected View row(int layout, int textId, String text, View convertView, ViewGroup parent)
	{
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
		((TextView) row.findViewById(textId)).setText(text);
		return row;
	}
}
