/*
 * Builds a list row for one LuckUser from three scaled buttons side by side: a name and birthday
 * button, a modify button and a delete button. A click on any of them is passed on to the parent
 * ListView's item click listener. That listener can call getPressedButtonID to learn which of the
 * three was hit. reset must run before setCurrentUser or any click, since both read the stored
 * user.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class UserListItem extends VirtualLayout implements View.OnClickListener
{
	public static final int ID_BUTTON_THIS 			= 101;
	public static final int ID_BUTTON_MODIFY 		= 102;
	public static final int ID_BUTTON_DELETE 		= 103;
	
	private Activity activity;
	
	private ScaleButton thisButton;
	private ScaleButton modifyButton;
	private ScaleButton deleteButton;
	
	/**
	 * Indexed by selected*2 + getSex(). The first two entries are used when this row is not the
	 * current user and the last two when it is; getSex() must be 0 or 1 to stay in range.
	 */
	private int[] BACKGROUND_ID = {R.drawable.user_list_male_normal, R.drawable.user_list_female_normal,
			R.drawable.user_list_male_selected, R.drawable.user_list_female_selected};
	private int[] MODIFY_BACKGROUND_ID = {R.drawable.user_list_modify_normal, R.drawable.user_list_modify_selected};
	private int[] DELETE_BACKGROUND_ID = {R.drawable.user_list_delete_normal, R.drawable.user_list_delete_selected};
	
	/**
	 * Holds the last resource set on each button, with -1 meaning none yet, so setCurrentUser
	 * skips setBackgroundResource when a recycled row keeps the same image.
	 */
	private int oldBackground 			= -1;
	private int oldModifyBackground 	= -1;
	private int oldDeleteBackground 	= -1;
	
	private int pressedID;
	
	private LuckUser item;
	
	public UserListItem(Activity activity)
	{
		super(activity);
		this.activity = activity;
		init();
	}
	
	protected void init()
	{
		thisButton = new ScaleButton(activity);
		ViewInitializer.initText(thisButton, null, -1, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 36, new Rect(80, 15, 0, 0));
		ViewInitializer.initButton(thisButton, ID_BUTTON_THIS, this);
		ViewInitializer.setLineSpacing(thisButton, 50);
		thisButton.setCenterGap(10, 0);
		// Positions are in VirtualLayout units: the three buttons span x 0–498, 498–600 and
		// 600–720, all 110 high.
		addView(thisButton, VirtualLayoutParam.newInstance(0, 0, 498, 110));
		
		modifyButton = new ScaleButton(activity);
		ViewInitializer.initButton(modifyButton, ID_BUTTON_MODIFY, this);
		addView(modifyButton, VirtualLayoutParam.newInstance(498, 0, 102, 110));
		
		deleteButton = new ScaleButton(activity);
		ViewInitializer.initButton(deleteButton, ID_BUTTON_DELETE, this);
		deleteButton.setCenterGap(-10, 0);
		addView(deleteButton, VirtualLayoutParam.newInstance(600, 0, 120, 110));
	}
	@Override
	public void onClick(View view)
	{
		// Recorded before the listener runs, so the listener can ask getPressedButtonID which
		// button fired.
		pressedID = view.getId();
		ListView parent = (ListView)getParent();
		// Passes this row rather than the button as the clicked view. Header views are subtracted
		// so the position counts from the first adapter row.
		if(parent != null && parent.getOnItemClickListener() != null)
			parent.getOnItemClickListener().onItemClick(parent, this, parent.getPositionForView(this) - parent.getHeaderViewsCount(), item.getItemId());
	}
	
	public int getPressedButtonID() {
		return pressedID;
	}
	
	public void reset(LuckUser item, int current)
	{
		this.item = item;
		// The nested small tags shrink the birthday line under the name; Html.fromHtml turns the
		// markup into styled text.
		String str = this.item.getName() + "<br><small><small>" + this.item.getBirthdayString() + "</small></small>";
		thisButton.setText(Html.fromHtml(str));
		setCurrentUser(current);
	}
	
	public void setCurrentUser(int currentIndex)
	{
		// Example: the current user with sex 1 gives index 1*2+1 = 3, and any other user with sex
		// 0 gives index 0.
		int background = BACKGROUND_ID[(item.getID() == currentIndex ? 1 : 0) * 2 + item.getSex()];
		if(background != oldBackground)
		{
			oldBackground = background;
			thisButton.setBackgroundResource(background);
		}
		
		int modifyBackground = MODIFY_BACKGROUND_ID[(item.getID() == currentIndex ? 1 : 0)];
		if(modifyBackground != oldModifyBackground)
		{
			oldModifyBackground = modifyBackground;
			modifyButton.setBackgroundResource(modifyBackground);
		}
		
		int deleteBackground = DELETE_BACKGROUND_ID[(item.getID() == currentIndex ? 1 : 0)];
		if(deleteBackground != oldDeleteBackground)
		{
			oldDeleteBackground = deleteBackground;
			deleteButton.setBackgroundResource(deleteBackground);
		}
	}
	
	public LuckUser getItem() {
		return item;
	}
}
