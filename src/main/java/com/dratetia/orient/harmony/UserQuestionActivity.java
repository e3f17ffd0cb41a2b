/*
 * Shows a screen where the user reads FAQ entries and sends a question. init builds a scrolling
 * column of FAQ buttons, a notice and two edit fields under a title bar with back and complete
 * buttons, and onClick routes every button. Complete checks the email and the text, asks the user
 * to confirm the address, then registUserQuestion sends both through RequestClient. On failure it
 * offers to put the same details into an email composed in another app.
 */
package com.dratetia.orient.harmony;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtButton;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class UserQuestionActivity extends ExtActivity implements View.OnClickListener, View.OnKeyListener
{
	public static final int ID_BUTTON_BACK			= 101;
	public static final int ID_BUTTON_COMPLETE		= 102;
	
	public static final int ID_BUTTON_FAQ_START		= 1101;
	/**
	 * FAQ button i gets id 1101 + i, and onClick only treats ids from 1101 to 1200 as FAQ buttons.
	 */
	public static final int ID_BUTTON_FAQ_END		= 1200;
	
	private ExtEditText emailEdit;
	private ExtEditText contentsEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// When isAppAlive reports false the screen closes before init runs, so no views or edit
		// fields are created.
		if(!isAppAlive())
		{
			finish();
			return;
		}
		
		init();
	}
	
	public void init()
	{
		VirtualLayout layout = new VirtualLayout(this);
		layout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		ExtScrollView scrollview = new ExtScrollView(this);
		scrollview.setVerticalFadingEdgeEnabled(false);
		// The 130-unit top padding keeps scrolled content below the 120-unit title bar, which is
		// added to layout above the scroll view.
		scrollview.setPadding(0, VirtualLayoutParam.toReal(130), 0, VirtualLayoutParam.toReal(20));
		layout.addView(scrollview, VirtualLayoutParam.newInstance(0, 0, -1, -1));
		
		LinearLayout elementLayout = new LinearLayout(this);
		elementLayout.setOrientation(LinearLayout.VERTICAL);
		elementLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		scrollview.addView(elementLayout);
		
		TextView titleText = new TextView(this);
		ViewInitializer.initText(titleText, "문의하기", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleText.setTypeface(Env.FONT_YETCHE);
		titleText.setTextScaleX(0.95f);
		titleText.setBackgroundResource(R.drawable.contents_title_background);
		layout.addView(titleText, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		layout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton completeButton = new ScaleButton(this);
		ViewInitializer.initButton(completeButton, ID_BUTTON_COMPLETE, this);
		completeButton.setBackgroundResource(R.drawable.common_title_button_complete);
		layout.addView(completeButton, VirtualLayoutParam.newInstance(600, 10, 100, 100));
		
		// Each Env.FAQ entry is a string array: index 0 is the button label, and indexes 1 and 2
		// are the title and body that onClick shows in an alert.
		for(int i = 0 ; i < Env.FAQ.size() ; i++)
		{
			ExtButton button = new ExtButton(this);
			ViewInitializer.initText(button, Env.FAQ.get(i)[0], Color.BLUE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(10, 10, 0, 0));
			button.setButtonColor(Color.BLUE, 0xff008000);
			ViewInitializer.initButton(button, ID_BUTTON_FAQ_START + i, this);
			elementLayout.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(50)));
		}
		
		// An empty TextView 20 units high acts as a vertical spacer.
		elementLayout.addView(new TextView(this), new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(20)));
		
		TextView centerText = new TextView(this);
		ViewInitializer.initText(centerText, Html.fromHtml("※고객센터운영시간&nbsp;&nbsp;&nbsp;평일 10:00 ~ 17:00<br>※업무시간 외에 주신 문의는 다음 업무시간에<br><small>&nbsp;&nbsp;&nbsp;&nbsp;</small>최대한 빠르게 답변드리겠습니다."), 
				0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(10, 0, 10, 0));
		ViewInitializer.setLineSpacing(centerText, 40);
		elementLayout.addView(centerText, new LinearLayout.LayoutParams(-1, -2));
		
		elementLayout.addView(new TextView(this), new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(20)));
		
		// The two edit fields sit on this 680×700 background at x 180, with the email box above
		// the contents box.
		VirtualLayout questionLayout = new VirtualLayout(this);
		questionLayout.setBackgroundResource(R.drawable.user_question_background);
		elementLayout.addView(questionLayout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(700)));
		
		emailEdit = new ExtEditText(this);
		ViewInitializer.initText(emailEdit, "", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 100));
		ViewInitializer.initEdit(emailEdit, ViewInitializer.EDIT_TYPE.SINGLE, "터치하여 입력하세요", Color.argb(255, 188, 147, 108));
		emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Input is capped at 100 characters here and at 2000 for the contents field.
		emailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		// Only the email field gets the key listener, so Enter closes the keyboard here, while the
		// contents field has no such handler.
		emailEdit.setOnKeyListener(this);
		emailEdit.invisibleKeyboardFirst();
		emailEdit.setBackgroundColor(Color.TRANSPARENT);
		if(Env.SET_USER_QUESTION_WEB_DEFAULT)
		{
			String savedUserKey = Env.getUserKey(this);
			if(savedUserKey != null)
			{
				String email = Utility.replaceAll(savedUserKey, "Account_", "");
				emailEdit.setText(email);
			}
		}
		questionLayout.addView(emailEdit, VirtualLayoutParam.newInstance(180, 35, 470, 170));
		
		contentsEdit = new ExtEditText(this);
		ViewInitializer.initText(contentsEdit, "", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 100));
		ViewInitializer.initEdit(contentsEdit, ViewInitializer.EDIT_TYPE.MULTI, "터치하여 입력하세요", Color.argb(255, 188, 147, 108));
		contentsEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
		contentsEdit.invisibleKeyboardFirst();
		contentsEdit.setBackgroundColor(Color.TRANSPARENT);
		questionLayout.addView(contentsEdit, VirtualLayoutParam.newInstance(180, 191, 470, 575));
		
		setContentView(layout);
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if(id == ID_BUTTON_BACK)
		{
			backwardFinish();
		}
		else if(id == ID_BUTTON_COMPLETE)
		{
			// Checks run in order: empty email, then email format via Utility.isEmailAddress, then
			// empty contents. Each failure hides the keyboard from both fields, shows a toast and
			// returns with the screen still open.
			String email = emailEdit.getText().toString();
			if(email == null || email.trim().length() <= 0)
			{
				Utility.hideKeyboard(this, emailEdit);
				Utility.hideKeyboard(this, contentsEdit);
				
				Utility.toast("이메일을 입력해주세요.", this);
				return;
			}
			
			// Trimmed values are held in final locals so the confirm dialog's listener can capture
			// them; only the positive button submits.
			final String emailForMail = email.trim();
			if(!Utility.isEmailAddress(emailForMail))
			{
				Utility.hideKeyboard(this, emailEdit);
				Utility.hideKeyboard(this, contentsEdit);
				
				Utility.toast("이메일이 잘못 입력되었습니다.", this);
				return;
			}
			
			String contents = contentsEdit.getText().toString();
			if(contents == null || contents.trim().length() <= 0)
			{
				Utility.hideKeyboard(this, emailEdit);
				Utility.hideKeyboard(this, contentsEdit);
				
				Utility.toast("내용을 입력해주세요.", this);
				return;
			}
			
			final String contentsForMail = contents.trim();
			
			View.OnClickListener listener = new View.OnClickListener()
			{
				public void onClick(View view)
				{
					if(view.getId() == Dialog.BUTTON_POSITIVE)
					{
						registUserQuestion(emailForMail, contentsForMail);
					}
				}
			};
			
			Utility.showAlert(this, "이메일 확인", emailForMail + "\n\n위의 이메일로 답변을 보내드립니다.\n이메일 주소가 맞습니까?", "예", "아니오", listener);
		}
		else if(id >= ID_BUTTON_FAQ_START && id <= ID_BUTTON_FAQ_END)
		{
			// Example: id 1103 gives index 2. The size check skips ids that have no matching
			// entry.
			int faqIndex = id - ID_BUTTON_FAQ_START;
			if(faqIndex < Env.FAQ.size())
			{
				Utility.showAlert(this, Env.FAQ.get(faqIndex)[1], Env.FAQ.get(faqIndex)[2], 3, "확인", null, null);
			}
		}
	}
	
	public void registUserQuestion(String email, String contents)
	{
		// Sends the service id, device id and saved user key along with the question. On success a
		// second call reports device information under a fixed label, then the screen closes.
		if(RequestClient.registUserQuestion(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), email, contents))
		{
			Utility.toast("문의 완료하였습니다.", this);
			
			RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "문의 단말 정보 전달");
			backwardFinish();
		}
		else
		{
			Utility.hideKeyboard(this, emailEdit);
			Utility.hideKeyboard(this, contentsEdit);
			
			Utility.showAlert(this, "안  내", 
					"죄송합니다. 문의 실패했습니다.\n해당 내용을 이메일로 발송하시겠습니까??\n", 
					"이메일발송", "취소", new View.OnClickListener()
			{
				public void onClick(View view)
				{
					if(view.getId() == Dialog.BUTTON_POSITIVE)
					{
						// The message carries the app version, device id, saved user key, reply
						// address and question text, the same details the failed request carried.
						String message = "Version : " + Utility.getVersionName(UserQuestionActivity.this) + "\n";
						message += "AD_ID : " + Utility.getDeviceID(UserQuestionActivity.this) + "\n";
						message += "EMAIL : " + Env.getUserKey(UserQuestionActivity.this) + "\n";
						message += "수신할 이메일 : " + email + "\n(위의 내용을 지우지 마세요).\n\n";
						message += "문의 : " + contents;
						
						// ACTION_SENDTO with a mailto: URI for Env.INQUERY_ADDRESS hands the
						// prepared subject and text to an email app.
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
						emailIntent.setType("text/plain");
						
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, Env.APP_NAME + " 문의");
						emailIntent.putExtra(Intent.EXTRA_TEXT, message);
						
						Uri data = Uri.parse("mailto:" + Env.INQUERY_ADDRESS);
						
						emailIntent.setData(data);
						emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						forwardStartActivity(emailIntent);
					}
				}
			});
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Hardware back takes the same backwardFinish path as the title back button.
		backwardFinish();
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		// Only an Enter key-down is consumed; every other key returns false and is handled by the
		// field as usual.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
		{
			Utility.hideKeyboard(this, emailEdit);
			return true;
		}
		return false;
	}
}
