/*
 * An Android activity that adds a new stored user or edits an existing one, holding a name, a sex,
 * a birth date with its calendar type, and a birth time slot. onCreate reads the intent extras to
 * load an existing user by ID or to choose a default sex, and then init builds the views and fills
 * them through setSex, setBirthday and setBirthTime. Taps on the date and time fields open
 * dialogs, and their callbacks feed back into those same setters, which keep the chosen values in
 * fields. The complete button checks the fields and writes them through DynamicDBManager,
 * modifying the user or inserting a new one, then leaves through backwardFinish.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.EDIT_TYPE;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.selector.DateInputDialog;
import com.dratetia.tools.view.selector.DateInputListener;
import com.dratetia.tools.view.selector.SelectDialog;
import com.dratetia.tools.view.selector.SelectListener;

import java.util.Calendar;

public class UserAddActivity extends ExtActivity implements OnClickListener, OnKeyListener, DateInputListener, SelectListener {
	
	/**
	 * These IDs are given to the clickable views through ViewInitializer.initButton, and onClick
	 * branches on them, so they must stay distinct from ID_BUTTON_BACK and ID_BUTTON_COMPLETE.
	 */
	static private int
		ID_BUTTON_SEX_MALE = 21,
		ID_BUTTON_SEX_FEMALE = 22;
	static private int
		ID_BUTTON_BIRTHDAY = 31,
		ID_BUTTON_BIRTH_TIME = 32;
	
	static public final int 
		ID_BUTTON_BACK = 1,
		ID_BUTTON_COMPLETE = 2;
	
	/**
	 * The array has thirteen labels: index 0 is unknown and indexes 1 to 12 are two-hour slots. A
	 * stored birthTime is shifted by one, with index = (birthTime+1) % 13, so stored 0 shows index
	 * 1 and stored 12 shows index 0.
	 */
	static public final String[] BIRTH_TIME_ARRAY = {
			"생시 모름", "23:30 ~ 01:30  자시", "01:30 ~ 03:30  축시", "03:30 ~ 05:30  인시", "05:30 ~ 07:30  묘시", "07:30 ~ 09:30  진시", 
			"09:30 ~ 11:30  사시", "11:30 ~ 13:30  오시", "13:30 ~ 15:30  미시", "15:30 ~ 17:30  신시", "17:30 ~ 19:30  유시", "19:30 ~ 21:30  술시", "21:30 ~ 23:30  해시",
	};
		
	/**
	 * This holds the record being edited. When it is null the form creates a new user, and the
	 * same null check picks the title text and chooses insert over modify.
	 */
	private LuckUser user;
	private int sex;
	private int defaultSex;
	/**
	 * When set, the user inserted on completion also becomes the current partner.
	 */
	private boolean isPartnerSelect;
	
	private ExtEditText nameEdit;
	private TextView 
		buttonSexMale,
		buttonSexFemale,
		buttonBirthday,
		buttonBirthTime;
	
	/**
	 * A value of -1 means not chosen yet. Completion rejects an unset date, while an unset
	 * birthTime of -1 is replaced with 12, which means unknown.
	 */
	private int
		birthYear = -1,
		birthMonth = -1,
		birthDay = -1,
		birthTime,
		birthType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing before the extras are read means init never builds views for this instance.
		if(!isAppAlive()) {
			finish();
			return;
		}
		Intent intent = getIntent();
		int userId = intent.getIntExtra("PARAM_NAME_USER_ID", -1);
		isPartnerSelect = intent.getBooleanExtra("PARAM_NAME_PARTNER_SELECT", false);
		// The default extra of -1 means no ID was passed, so the form starts empty and only
		// defaultSex is chosen.
		if(userId >= 0) {
			DynamicDBManager dm = DynamicDBManager.getObject(this);
			user = dm.getUser(userId);
		}
		else {
			if(isPartnerSelect) {
				// a partner defaults to the opposite sex of the current user
				LuckUser user = Env.getCurrentUser(this);
				defaultSex = (user != null  &&  user.getSex() == LuckUser.SEX.MALE) ? LuckUser.SEX.FEMALE : LuckUser.SEX.MALE;
			}
			else {
				defaultSex = intent.getIntExtra("PARAM_NAME_USER_SEX", LuckUser.SEX.MALE);
			}
		}
		// init reads user and defaultSex, so it has to run after they are resolved above.
		init();
	}
	
	public void init() {
		VirtualLayout root = new VirtualLayout(this);
		root.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setPadding(0, VirtualLayoutParam.toReal(140), 0, VirtualLayoutParam.toReal(20));
		root.addView(scrollView, VirtualLayoutParam.newInstance(0, 0, -1, -1));
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		scrollView.addView(layout);
		
		TextView title = new TextView(this);
		ViewInitializer.initText(title, user != null ? "사용자수정" : "사용자추가", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		title.setTypeface(Env.FONT_YETCHE);
		title.setTextScaleX(0.95f);
        title.setBackgroundResource(R.drawable.contents_title_background);
        root.addView(title, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton btnLeft = new ScaleButton(this);
		ViewInitializer.initButton(btnLeft, ID_BUTTON_BACK, this);
		btnLeft.setBackgroundResource(R.drawable.common_title_button_back);
		root.addView(btnLeft, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton btnRight = new ScaleButton(this);
		ViewInitializer.initButton(btnRight, ID_BUTTON_COMPLETE, this);
		btnRight.setBackgroundResource(R.drawable.common_title_button_complete);
		root.addView(btnRight, VirtualLayoutParam.newInstance(600, 10, 100, 100));

		// This is a fixed 680 by 500 panel. The name, sex, date and time views below are placed on
		// it at absolute positions.
		VirtualLayout rootInput = new VirtualLayout(this);
		rootInput.setBackgroundResource(R.drawable.user_add_background);
		layout.addView(rootInput, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(500)));
		
		//NAME

		nameEdit = new ExtEditText(this);
		ViewInitializer.initText(nameEdit, "", Color.argb(255, 51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initEdit(nameEdit, EDIT_TYPE.SINGLE, "터치하여 입력하세요", Color.argb(255, 188, 147, 108));
		// The name is capped at 8 characters as it is typed.
		nameEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });
		// The key listener lets onKey hide the keyboard when Enter is pressed.
		nameEdit.setOnKeyListener(this);
		nameEdit.invisibleKeyboardFirst();
		nameEdit.setBackgroundColor(Color.TRANSPARENT);
		rootInput.addView(nameEdit, VirtualLayoutParam.newInstance(180, 35, 470, 70));
		
		//SEX
		
		buttonSexMale = new TextView(this);
		ViewInitializer.initText(buttonSexMale, "남자", Color.argb(255, 51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(80, 30, 0, 0));
		ViewInitializer.initButton(buttonSexMale, ID_BUTTON_SEX_MALE, this);
		rootInput.addView(buttonSexMale, VirtualLayoutParam.newInstance(165, 144, 160, 90));
		
		buttonSexFemale = new TextView(this);
		ViewInitializer.initText(buttonSexFemale, "여자", Color.argb(255, 51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(80, 30, 0, 0));
		ViewInitializer.initButton(buttonSexFemale, ID_BUTTON_SEX_FEMALE, this);
		rootInput.addView(buttonSexFemale, VirtualLayoutParam.newInstance(345, 144, 160, 90));
		
		//BIRTHDAY

		buttonBirthday = new TextView(this);
		ViewInitializer.initText(buttonBirthday, "터치하여 입력하세요", Color.argb(255, 188, 147, 108), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initButton(buttonBirthday, ID_BUTTON_BIRTHDAY, this);
		rootInput.addView(buttonBirthday, VirtualLayoutParam.newInstance(180, 275, 470, 70));
		
		//BIRTH TIME

		buttonBirthTime = new TextView(this);
		ViewInitializer.initText(buttonBirthTime, "터치하여 입력하세요", Color.argb(255, 188, 147, 108), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initButton(buttonBirthTime, ID_BUTTON_BIRTH_TIME, this);
		rootInput.addView(buttonBirthTime, VirtualLayoutParam.newInstance(180, 395, 470, 70));
		
		//NOTICE
		
		TextView notice = new TextView(this);
		ViewInitializer.initText(notice, Html.fromHtml("※생년월일등의 사주정보는 서버로 전송되지 않으며,<br><small>&nbsp;&nbsp;&nbsp;</small>&nbsp;앱 삭제시 같이 삭제됩니다."), Color.argb(255, 51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(0, 30, 0, 0));
		ViewInitializer.setLineSpacing(notice, 45);
		layout.addView(notice, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), LinearLayout.LayoutParams.WRAP_CONTENT));
		
		//init data
		
		if(user != null) {
			nameEdit.setText(user.getName());
			setSex(user.getSex());
			birthType = user.getBirthType();
			setBirthday(user.getBirthYear(), user.getBirthMonth(), user.getBirthDay());
			setBirthTime(user.getBirthTime());
		}
		else {
			setSex(defaultSex);
			birthType = -1;
			setBirthday(-1, -1, -1);
			setBirthTime(-1);
		}
		// The view tree is attached only once it is fully populated.
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ID_BUTTON_BACK) {
			backwardFinish();
		}
		else if(id == ID_BUTTON_COMPLETE) {
			// Trimming means a name made only of spaces counts as empty and is rejected.
			String name = nameEdit.getText().toString().trim();
			if(name == null  ||  name.length() <= 0) {
				Utility.toast("이름을 입력해주세요", this);
				return;
			}
			if(birthYear == -1 || birthMonth == -1 || birthDay == -1) {
				Utility.toast("생년월일을 입력해주세요", this);
				return;
			}
			String additionalMessage = "";
			// A missing time is stored as 12, which setBirthTime shows as the unknown label. The
			// note built here is shown only in the toast for a newly added user.
			if(birthTime == -1) {
				// 12 maps to index 0 ("unknown") in BIRTH_TIME_ARRAY
				birthTime = 12;
				additionalMessage = "생시 정보를 선택하지 않아 '모름'으로 등록됩니다.";
			}
			if(user != null) {
				DynamicDBManager dm = DynamicDBManager.getObject(this);
				dm.modifyUser(user.getID(), name, sex, birthYear, birthMonth, birthDay, birthTime, birthType);
				Utility.toast(name+"님의 사용자 정보가 수정되었습니다.", this);
			}
			else {
				DynamicDBManager dm = DynamicDBManager.getObject(this);
				int id2 = dm.insertUser(name, sex, birthYear, birthMonth, birthDay, birthTime, birthType);
				Utility.toast(name+"님이 사용자로 등록되었습니다.\n"+additionalMessage, this);
				// A negative ID from insertUser is not made the current partner.
				if(isPartnerSelect  &&  id2 >= 0) Env.setCurrentPartner(id2, this);
			}
			backwardFinish();
		}
		else if(id == ID_BUTTON_SEX_MALE  ||  id == ID_BUTTON_SEX_FEMALE) {
			sex = id == ID_BUTTON_SEX_MALE ? LuckUser.SEX.MALE : LuckUser.SEX.FEMALE;
			setSex(sex);
		}
		else if(id == ID_BUTTON_BIRTHDAY) {
			DateInputDialog dialog = new DateInputDialog(this, this, 0);
			// When a date is already set, the dialog reopens on it together with its calendar
			// type.
			if(birthYear != -1  &&  birthMonth != -1  &&  birthDay != -1) {
				dialog.show(birthYear, birthMonth, birthDay, birthType);
			}
			else {
				Calendar cal = Calendar.getInstance();
				// Calendar.MONTH counts from zero, so 1 is added to match the 1-based month used
				// by setBirthday. A March date gives 2, which is passed as 3. The calendar type
				// defaults to solar.
				dialog.show(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE), LuckUser.BIRTH_TYPE.SOLAR);
			}
		}
		else if(id == ID_BUTTON_BIRTH_TIME) {
			SelectDialog dialog = new SelectDialog(this, this, "생시 선택", BIRTH_TIME_ARRAY, 100);
			// The dialog opens on the current slot. An unset -1 gives 0, the unknown entry, and a
			// stored 5 gives 6.
			int sel = (birthTime+1) % BIRTH_TIME_ARRAY.length;
			dialog.show(sel);
		}
	}

	/**
	 * The sex is stored in the field and the matching button gets the pressed background. Any
	 * value other than MALE or FEMALE leaves both buttons normal.
	 */
	public void setSex(int sex) {
		this.sex = sex;
		buttonSexMale.setBackgroundResource(sex == LuckUser.SEX.MALE ? R.drawable.user_add_button_pressed : R.drawable.user_add_button_normal);
		buttonSexFemale.setBackgroundResource(sex == LuckUser.SEX.FEMALE ? R.drawable.user_add_button_pressed : R.drawable.user_add_button_normal);
	}
	
	/**
	 * The label changes only when all three parts are positive, so calling this with -1 keeps the
	 * placeholder text. For birthType, any value other than SOLAR or LUNAR shows the third label.
	 */
	public void setBirthday(int year, int month, int day) {
		birthYear = year;
		birthMonth = month;
		birthDay = day;
		if(birthYear > 0  &&  birthMonth > 0  &&  birthDay > 0) {
			String textBirthday = birthType == LuckUser.BIRTH_TYPE.SOLAR ? "양력" : birthType == LuckUser.BIRTH_TYPE.LUNAR ? "음력" : "윤달";
			textBirthday += "  "+birthYear+"년  "+birthMonth+"월  "+birthDay+"일";
			buttonBirthday.setTextColor(Color.argb(255, 51, 40, 28));
			buttonBirthday.setText(textBirthday);
		}
	}
	/**
	 * A value outside 0 to 12, such as -1, is stored but leaves the placeholder text and its
	 * colour unchanged.
	 */
	public void setBirthTime(int birthTime) {
		this.birthTime = birthTime;
		if(birthTime >= 0  &&  birthTime < BIRTH_TIME_ARRAY.length) {
			buttonBirthTime.setTextColor(Color.argb(255, 51, 40, 28));
			// the stored value is shifted by one relative to BIRTH_TIME_ARRAY
			int idx = (birthTime+1) % BIRTH_TIME_ARRAY.length;
			buttonBirthTime.setText(BIRTH_TIME_ARRAY[idx]);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		// Pressing Enter hides the keyboard and consumes the event, so the single-line field takes
		// no further action. Other keys return false and are handled as usual.
		if(keyCode == KeyEvent.KEYCODE_ENTER  &&  action == KeyEvent.ACTION_DOWN) {
			Utility.hideKeyboard(this, nameEdit);
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
        // The system back key leaves through the same backwardFinish path as the on-screen back
        // button.
        backwardFinish();
	}

	@Override
	public void dateInputComplete(int year, int month, int day, int birthType) {
		// The type must be stored first, because setBirthday reads it when it builds the label.
		this.birthType = birthType;
		setBirthday(year, month, day);
	}

	/**
	 * Cancelling the dialog keeps any earlier date.
	 */
	@Override
	public void dateInputCancel() {
	}

	@Override
	public void selectComplete(int position) {
		// This reverses the shift used for display: position 0 (unknown) becomes 12, position 1
		// becomes 0, and position 12 becomes 11.
		setBirthTime((position+12) % BIRTH_TIME_ARRAY.length);
	}

	/**
	 * Cancelling the dialog keeps the earlier time slot.
	 */
	@Override
	public void selectCancel() {
	}
}
