/*
 * Backs a plain list with one row per map in the data list, in list order, and each row's text is
 * that map's KEY_TITLE value. A recycled row is reused with only its text reset; otherwise the
 * given layout is inflated, and it must hold a TextView with id rowHome_txt.
 */
package bls.viewhandler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaren.bls.international.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home list: one row of the given layout for each menu entry, showing its KEY_TITLE.
 */
public class HomeAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> data;
	private int layout;

	public HomeAdapter(Context context, ArrayList<HashMap<String, String>> data, int layout)
	{
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.layout = layout;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they shift if the data list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView != null ? convertView : inflater.inflate(layout, parent, false);
		((TextView) row.findViewById(R.id.rowHome_txt)).setText(data.get(position).get("KEY_TITLE"));
		return row;
	}
}
