/*
 * Supplies the rows of a user list: each position's element is cast to LuckUser and drawn by a
 * UserListItem, highlighted against the current user index Env reports for the activity.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class UserListAdapter extends ExtListAdapter
{
	protected Activity activity;
	public UserListAdapter(Vector<ExtListItem> container, Activity activity)
	{
		super(container);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		UserListItem item;
		// Recycled rows are reused by casting, so any convertView passed in must be a
		// UserListItem.
		if(convertView != null)
			item = (UserListItem)convertView;
		else
			item = new UserListItem(activity);
		LuckUser user = (LuckUser)getItem(position);
		if(user != null)
		{
			item.reset(user, Env.getCurrentUserIndex(activity));
			return item;
		}
		return null;
	}

	@Override
	public ExtListItem getDynamicLabelItem(String labelLine)
	{
		return null;
	}

}
