/*
 * Shows a stack of 22 face-down tarot cards, plays a multi-stage shuffle animation, and once the
 * user taps a card opens PreviewActivity with a drawn card number. The shuffle is a chain of
 * calls. shuffleStart either begins at once or first gathers the cards from the grid; shuffle1
 * splits and interleaves the stack; shuffle2 restacks it; shuffle3 deals the cards into a 6-column
 * grid; shuffleEnd restores the shuffle button and touch. Each stage is scheduled on a
 * java.util.Timer and goes back to the UI thread through runOnUiThread before touching views.
 * Positions are in a 720-wide virtual space converted by VirtualLayoutParam, and touch stays off
 * while the sequence runs.
 */
package com.dratetia.orient.harmony;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Timer;
import java.util.TimerTask;

public class TarotChoiceActivity extends ExtActivity implements OnClickListener
{

	/**
	 * Used to center the initial stack vertically: (832-183)/2 = 324, the stack top that the
	 * shuffle methods reuse as a literal.
	 */
	public static final int TAROT_LAYOUT_HEIGHT = 832 ;
	public static final int TAROT_WIDTH = 110 ;
	public static final int TAROT_HEIGHT = 183 ;
	
	/**
	 * A grid step is TAROT_WIDTH+TAROT_H_PADDING = 114 across and TAROT_HEIGHT+TAROT_V_PADDING =
	 * 203 down, the literals used in shuffleStart and shuffle3; the grid origin is 20 units in.
	 */
	public static final int TAROT_H_PADDING = 4 ;
	public static final int TAROT_V_PADDING = 20 ;
	public static final int TAROT_SPACING = 20 ;
	
	/**
	 * Per-card offset in the stacked deck; (int)(i*0.5f) equals i/2, so card 7 sits 3 units right
	 * of and below card 0.
	 */
	public static final float TAROT_OVERLAP_X = 0.5f ;
	public static final float TAROT_OVERLAP_Y = 0.5f ;
	
	/**
	 * Card buttons get ids 1001+index, so only 1001..1022 occur; onClick subtracts the start to
	 * recover the index.
	 */
	public static final int ID_BUTTON_TAROTCARD_START = 1001 ;
	public static final int ID_BUTTON_TAROTCARD_END = 1100 ;
	
	public static final int ID_BUTTON_BACK = 1; 
	public static final int ID_BUTTON_USER = 2; 

	public static final int ID_BUTTON_GUIDE = 11;
	public static final int ID_BUTTON_SHUFFLE = 12; 

	
	private VirtualLayout tarotLayout ;

	/**
	 * Indexed by position on screen, not by tarot card; the drawn card comes from getTarotCard
	 * whichever button is tapped.
	 */
	private ScaleButton[] tarotView = new ScaleButton[22] ;
	
	private TextView explainView ;
	private ScaleButton guideButton ;
	private ScaleButton shuffleButton ;
	
	private UserLayer userLayer ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Returns before any field is set, so init never runs and userLayer stays null.
		if(!isAppAlive()) {
			finish();
			return ;
		}
		Intent intent = getIntent() ;
		
		// -1 matches neither tarot type, so selectCard leaves contentsParam as it is and
		// getTarotCard uses the plain random draw.
		contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1) ;
		contentsParam = intent.getStringExtra("PARAM_NAME_CONTENTS_PARAM") ;
		contentsPoint = intent.getIntExtra("PARAM_NAME_CONTENTS_POINT", 0) ;
		titleText = intent.getStringExtra("PARAM_NAME_TITLE_TEXT") ;
		
		init() ;
	}
	
	/**
	 * Builds the view tree in virtual coordinates: a title bar with back and user buttons, then
	 * tarotLayout below it, which holds the guide button, the stacked cards, the hint text and the
	 * shuffle button.
	 */
	public void init()
	{
		VirtualLayout parentLayout = new VirtualLayout(this) ;
		
		parentLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720) );
		
		TextView titleView = new TextView(this) ;
		ViewInitializer.initText(titleView, titleText, Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0)) ;
		titleView.setTypeface(Env.FONT_YETCHE) ;
		titleView.setTextScaleX(0.95f) ;
		
		titleView.setBackgroundResource(R.drawable.contents_title_background) ;
		
		parentLayout.addView(titleView, VirtualLayoutParam.newInstance(0, 0, 720, 120)) ;
		
		ScaleButton backButton = new ScaleButton(this) ;
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this) ;
		backButton.setBackgroundResource(R.drawable.common_title_button_back) ;
		parentLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100)) ;
		
		ScaleButton userButton = new ScaleButton(this) ;
		ViewInitializer.initButton(userButton, ID_BUTTON_USER, this) ;
		userButton.setBackgroundResource(R.drawable.common_title_button_user) ;
		parentLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100)) ;
		
		tarotLayout = new VirtualLayout(this) ;
		parentLayout.addView(tarotLayout, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT-120)) ;

		guideButton = new ScaleButton(this) ;
		ViewInitializer.initButton(guideButton, ID_BUTTON_GUIDE, this) ;
		ViewInitializer.initText(guideButton, "ⓘ", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.CENTER, 40, new Rect(0, 0, 0, 0)) ;
		tarotLayout.addView(guideButton, VirtualLayoutParam.newInstance(620, 20, 80, 80)) ;
		
		// Added from 21 down to 0, so card 0 is added last and drawn on top; the stack origin is
		// ((720-110)/2, (832-183)/2) = (305, 324).
		for(int i=21;i>=0;i--)
		{
			tarotView[i] = new ScaleButton(this) ;
			tarotView[i].setBackgroundResource(ContentsViewPage.TAROT_BACK_IMAGE) ;
			tarotLayout.addView(tarotView[i], 
					VirtualLayoutParam.newInstance((int)(i*TAROT_OVERLAP_X)+(720-TAROT_WIDTH)/2, (int)(i*TAROT_OVERLAP_Y)+(TAROT_LAYOUT_HEIGHT-TAROT_HEIGHT)/2, TAROT_WIDTH, TAROT_HEIGHT)) ;
		}
		
		explainView = new TextView(this) ;
		ViewInitializer.initText(explainView, "카드를 섞으세요", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.CENTER, 50, new Rect(0, 0, 0, 0)) ;
		explainView.setTypeface(Env.FONT_YETCHE) ;
		explainView.setTextScaleX(0.95f) ;
		tarotLayout.addView(explainView, VirtualLayoutParam.newInstance(0, 112, 720, 100)) ;
		
		shuffleButton = new ScaleButton(this) ;
		ViewInitializer.initButton(shuffleButton, ID_BUTTON_SHUFFLE, this) ;
		ViewInitializer.initText(shuffleButton, "카드섞기", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 120, 0, 0)) ;
		shuffleButton.setBackgroundResource(R.drawable.tarot_choice_button_shuffle) ;
		tarotLayout.addView(shuffleButton, VirtualLayoutParam.newInstance(268, 629, 183, 183)) ;
		
		userLayer = new UserLayer(this) ;
		userLayer.add(parentLayout, 120) ;
		setContentView(parentLayout);
		

		// Opens the guide on first use; the dialog's second button sets this flag to 1, after
		// which the guide appears only when its button is tapped.
		if(Config.getIntValue(this, "PARAM_NAME_TAROT_GUIDE_VIEW", 0)==0)
			onClick(ID_BUTTON_GUIDE) ;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Null when onCreate returned early.
		if(userLayer!=null)
			userLayer.setVisible(false, false) ;
	}
	
	private void shuffleStart()
	{
		// Touch stays off until shuffleEnd turns it back on, and the shuffle button is re-added
		// there.
		setTouchEnable(false) ;
		
		tarotLayout.removeView(shuffleButton) ;
		
		// guideButton serves as the first-shuffle flag: it is non-null only before the first
		// shuffle, while the cards still sit in the initial stack.
		if(guideButton!=null)
		{
			tarotLayout.removeView(guideButton) ;
			tarotLayout.removeView(explainView) ;
			guideButton = null ;
			explainView = null ;
			
			// Cards receive their ids and this click listener only here, so the initial stack
			// cannot be picked.
			for(int i=0;i<tarotView.length;i++)
				ViewInitializer.initButton(tarotView[i], 1001+i, this) ;
			
			shuffle1() ;
		}
		else
		{
			// Reshuffle: each card is moved to its stack slot and animated from its grid cell back
			// to it; card 7 has grid (134, 223) and stack (308, 327), so it starts (-174, -104)
			// units away.
			for(int i=21;i>=0;i--)
			{
				// Bringing cards forward in descending order leaves card 0 on top.
				tarotView[i].bringToFront() ;
				tarotView[i].setLayoutParams(VirtualLayoutParam.newInstance(i/2+305, i/2+324, 110, 183)) ;
				
				int temp = i>=20?i+2:i ;
				AnimateTool.translateAnimate(-VirtualLayoutParam.toReal(i/2+305-(temp%6*114+20)), 0
						, -VirtualLayoutParam.toReal(i/2+324-(temp/6*203+20)), 0, 100, false, tarotView[i], null) ;
			}
			
			TimerTask task = new TimerTask()
			{
				
				@Override
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						
						@Override
						public void run()
						{
							shuffle1();
						}
					});
				}
			};
			// The 300 ms delay lets the 100 ms gather animation finish before the deck splits.
			Timer timer = new Timer();
			timer.schedule(task, 300);
			
		}
	}
	
	private void shuffle1()
	{
		// The left half sits at x=40 and the right half at x=570, each 265 units from the stack x
		// of 305, so both halves start at the center and slide apart.
		int move1 = VirtualLayoutParam.toReal(265) ;
		
		for(int i=0;i<11;i++)
		{
			tarotView[i].setLayoutParams(VirtualLayoutParam.newInstance(i/2+40, i/2+324, 110, 183)) ;
		}
			
		for(int i=11;i<22;i++)
			tarotView[i].setLayoutParams(VirtualLayoutParam.newInstance(i/2+570, i/2+324, 110, 183)) ;
		
		for(int i=0;i<11;i++)
			AnimateTool.translateAnimate(move1, 0, 0, 0, 100, true, tarotView[i], null) ;
		
		for(int i=11;i<22;i++)
		{
			AnimateTool.translateAnimate(-move1, 0, 0, 0, 100, true, tarotView[i], null) ;
		}
		
		// Then one card every 40 ms is riffled back; the counter i belongs to the TimerTask and
		// advances on the UI thread.
		Timer timer = new Timer() ;
		TimerTask task = new TimerTask()
		{
			int i = 0 ;
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						int index = i++ ;
						// Ticks posted before cancel can still run, so indexes past 22 just
						// return, and shuffle2 starts exactly once.
						if(index>=22)
						{
							if(index==22)
							{
								timer.cancel() ;
								shuffle2() ;
							}
							return ;
						}
						
						// Alternates halves: steps 0, 1, 2, 3 pick cards 0, 11, 1, 12, and step 21
						// picks card 21.
						index = index%2==0?index/2:index/2+11 ;
						
						// i has already been advanced, so i-1 is the current step
						tarotView[index].bringToFront() ;
						// Step s lands at offset (21-s)/2, so the first card goes deepest (offset
						// 10) and the last, brought forward last, lands at offset 0.
						tarotView[index].setLayoutParams(VirtualLayoutParam.newInstance((21-i+1)/2+305, (21-i+1)/2+324, 110, 183)) ;

						// The start offsets roughly match the card's place in its half relative to
						// its new stack slot, with the 265-unit move1 term giving the horizontal
						// gap, so the card seems to fly in from its half.
						int move2 = (index-21+i-1)/2 ;
						move2 = VirtualLayoutParam.toReal(move2) ;
						int y = VirtualLayoutParam.toReal((index-21+i-1)/2) ;
						
						if(index<11)
							AnimateTool.translateAnimate(-move1+move2, 0, y, 0, 100, true, tarotView[index], null) ;
						else
							AnimateTool.translateAnimate(move1+move2, 0, y, 0, 100, true, tarotView[index], null) ;
					}
				});
			}
		};
		timer.schedule(task, 300, 40);
	}
	
	/**
	 * After 300 ms, snaps every card back to its index-ordered stack slot without animation,
	 * replacing the interleaved z-order, then starts the deal.
	 */
	private void shuffle2()
	{
		TimerTask task = new TimerTask()
		{

			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						for(int i=21;i>=0;i--)
						{
							tarotView[i].bringToFront();
							tarotView[i].setLayoutParams(VirtualLayoutParam.newInstance(i/2+305, i/2+324, 110, 183)) ;
						}
						shuffle3() ;
					}
				});
			}
			
		};
		Timer timer = new Timer() ;
		timer.schedule(task, 300);
	}
	
	private void shuffle3()
	{
		// Deals one card every 40 ms, starting at once: card index goes to grid cell temp and
		// animates in from its stack slot.
		Timer timer = new Timer() ;
		TimerTask task = new TimerTask()
		{
			int i=0 ;
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						int index = i++ ;
						// Same guard as in shuffle1: late ticks are ignored and shuffleEnd runs
						// once.
						if(index>=22)
						{
							if(index==22)
							{
								timer.cancel() ;
								shuffleEnd() ;
							}
							return ;
						}
						
						// the last two cards skip the grid cells covered by the shuffle button
						int temp = index>=20?index+2:index ;
						tarotView[index].bringToFront();
						// Card 21 uses cell 23 (column 5, row 3) at (590, 629), and its animation
						// starts (315-590, 334-629) = (-275, -295) units away, at its stack slot.
						tarotView[index].setLayoutParams(VirtualLayoutParam.newInstance(temp%6*114+20, temp/6*203+20, 110, 183)) ;
						AnimateTool.translateAnimate(VirtualLayoutParam.toReal(index/2+305-(temp%6*114+20)), 0
								, VirtualLayoutParam.toReal(index/2+324-(temp/6*203+20)), 0, 100, false, tarotView[index], null) ;
						
					}
				});
			}
		};
		timer.schedule(task, 0, 40) ;
	}
	
	private void shuffleEnd()
	{
		// Waits 200 ms so the last 100 ms deal animation finishes, then relabels and re-adds the
		// shuffle button at its original place and turns touch back on, making the grid cards
		// selectable.
		TimerTask task = new TimerTask()
		{
			
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						shuffleButton.setText("다시섞기") ;
						tarotLayout.addView(shuffleButton, VirtualLayoutParam.newInstance(268, 629, 183, 183)) ;
						Utility.toast("카드를 한장 선택하세요", TarotChoiceActivity.this) ;
						setTouchEnable(true) ;	
					}
				});
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, 200);
	}

	private void selectCard(int pos)
	{
		// Touch stays off until the delayed task below, which then closes the activity.
		setTouchEnable(false) ;
		// Exceptions from removing views are swallowed so the enlargement still runs.
		try
		{
			tarotLayout.removeView(shuffleButton) ;
			for(int i=0;i<=21;i++)
			{
				if(i!=pos)
					tarotLayout.removeView(tarotView[i]) ;
			}
		}
		catch(Exception e)
		{}
		
		// The final height is 1100 capped at FULL_HEIGHT-600, and the width follows a 360:600
		// ratio; with a 600-unit cap, w = 360 and ratio = 183/600 ≈ 0.305.
		int h = 1100 ;
		h = Math.min(Env.FULL_HEIGHT-200-400, h) ;
		int w = Math.round(h*1f*360/600) ;
		float ratio = TAROT_HEIGHT*1f/h  ;
		
		tarotView[pos].setLayoutParams(VirtualLayoutParam.newInstance((720-w)/2, 80,w, h)) ;
		
		// mx and my run from the final frame to a same-size frame centered on the card's grid
		// cell. Together with a scale starting at ratio, the card first appears at its grid size
		// and place and then grows.
		int temp = pos>=20?pos+2:pos ;
		int mx = VirtualLayoutParam.toReal(TAROT_SPACING+(TAROT_WIDTH-w)/2+temp%6*(TAROT_WIDTH+TAROT_H_PADDING)-(720-w)/2) ;
		int my = VirtualLayoutParam.toReal(TAROT_V_PADDING+(TAROT_HEIGHT-h)/2+temp/6*(TAROT_HEIGHT+TAROT_V_PADDING)-80) ;
		
		AnimationSet as = new AnimationSet(true);
		as.setDuration(200) ;
		as.setFillAfter(true) ;
		as.addAnimation(new ScaleAnimation(ratio, 1f, ratio, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)) ;
		as.addAnimation(new TranslateAnimation(mx, 0, my, 0));
		tarotView[pos].startAnimation(as) ;

		// Fires 400 ms later, after the 200 ms animation, to draw the card and forward the result.
		Timer timer = new Timer() ;
		TimerTask task = new TimerTask()
		{
			
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						setTouchEnable(true) ;
						// Runs before contentsParam is rewritten, so for love tarot it still reads
						// the incoming category fields.
						int selectedCard = getTarotCard() ;
						
						if(contentsType==LuckItem.DAILY_TAROT) {
							int[] today = LuckUtility.getDate(0, 0, 0) ;
							// Daily format: the three values from LuckUtility.getDate(0, 0, 0),
							// then the card, joined by '|'.
							contentsParam = today[0]+"|"+today[1]+"|"+today[2]+"|"+selectedCard ;
						}
						else if(contentsType==LuckItem.LOVE_TAROT) {
							// Love format: the card is put in front of the incoming parameter
							// string.
							contentsParam = selectedCard+"|"+contentsParam ;
						}
						
						Intent intent = new Intent(TarotChoiceActivity.this, PreviewActivity.class) ;
						intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType) ;
						intent.putExtra("PARAM_NAME_CONTENTS_PARAM", contentsParam) ;
						intent.putExtra("PARAM_NAME_CONTENTS_POINT", contentsPoint) ;
						startActivity(intent) ;
						AnimateTool.fadeinActivityAnimate(TarotChoiceActivity.this) ;
						finish() ;
					}
				});
			}
		};
		
		timer.schedule(task, 400) ;
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Routes view clicks to the id-based dispatcher, which init also calls directly to open
		// the guide.
		onClick(v.getId()) ;
	}
	
	public void onClick(int id)
	{
		if(id==ID_BUTTON_BACK)
			backwardFinish();
		else if(id==ID_BUTTON_USER)
			userLayer.setVisible(!userLayer.getVisible(), true) ;
		else if(id==ID_BUTTON_GUIDE)
		{
			// While the flag is still 0 the dialog gets a second button, and its listener sets the
			// flag to 1 when the click id is DialogInterface.BUTTON_NEGATIVE.
			if(Config.getIntValue(this, "PARAM_NAME_TAROT_GUIDE_VIEW", 0)==0) {
				OnClickListener listener = new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						if(v.getId()==DialogInterface.BUTTON_NEGATIVE) {
							Config.setIntValue(TarotChoiceActivity.this, "PARAM_NAME_TAROT_GUIDE_VIEW", 1) ;
						}
					}
				} ;
				
				Utility.showAlert(this, "타로란", "타로는 미래에대한 예언이 아니라, 더나은 미래를 위한 조언입니다.\n카드를 섞고 뽑는 그순간의 행위로 얻어진 결과로부터 포츈텔링을 하는 것이기때문에, 같은 질문에 대해 반복적으로 카드를 뽑아보고 진위여부를 따지는 것은 의미가 없습니다. 통계학적 기반인 동양운세와 다른이유가 바로 이것입니다.\n장난스럽게 카드를뽑는것보다는 마음가짐을 차분히 하고, 집중해서 카드를 뽑아보세요." ,
						ViewInitializer.GRAVITY.TOP_LEFT, "확인", "더이상보지않기", listener) ;
			}
			else {
				Utility.showAlert(this, "타로란", "타로는 미래에대한 예언이 아니라, 더나은 미래를 위한 조언입니다.\n카드를 섞고 뽑는 그순간의 행위로 얻어진 결과로부터 포츈텔링을 하는 것이기때문에, 같은 질문에 대해 반복적으로 카드를 뽑아보고 진위여부를 따지는 것은 의미가 없습니다. 통계학적 기반인 동양운세와 다른이유가 바로 이것입니다.\n장난스럽게 카드를뽑는것보다는 마음가짐을 차분히 하고, 집중해서 카드를 뽑아보세요." ,
						ViewInitializer.GRAVITY.TOP_LEFT, "확인", null, null) ;
			}
		}
		else if(id==ID_BUTTON_SHUFFLE)
		{
			shuffleStart() ;
		}
		else if(id>=ID_BUTTON_TAROTCARD_START && id<=ID_BUTTON_TAROTCARD_END)
		{
			// Converts the button id back to its tarotView index.
			selectCard(id-ID_BUTTON_TAROTCARD_START) ;
		}
	
	}
	
	public int getTarotCard()
	{
		// Love tarot takes category and subcategory from the first two '|' fields of
		// contentsParam, each defaulting to 1 when missing, and draws from the matching database
		// entry.
		if(contentsType == LuckItem.LOVE_TAROT)
		{
			String[] param = Utility.strSplit(contentsParam, "|") ;
			int cat = param.length>=1?Utility.parseInt(param[0]):1 ;
			int subCat = param.length>=2?Utility.parseInt(param[1]):1 ;
			return StaticDBManager.getObject(this).getLoveTarot(cat, subCat).getRandomIndex() ;
		}
		
		// Otherwise the card comes from getRandomInt(22), and 100 is added when a second draw from
		// getRandomInt(10) is 6 or more, so 5 becomes 105.
		int ret = Utility.getRandomInt(22) ;
		float rand = Utility.getRandomInt(10) ;
		if(rand>=6)
			ret += 100 ;
		
		return ret ;
	}
	
	@Override
	public void onBackPressed()
	{
		// A first back press closes an open user layer; only a later press leaves the activity.
		if(userLayer!=null && userLayer.getVisible())
			userLayer.setVisible(false, true) ;
		else
			backwardFinish() ;
	}
	
	/**
	 * Set from the intent in onCreate: contentsType selects the parameter format, contentsPoint is
	 * passed on unchanged, and contentsParam is rewritten in selectCard before it is forwarded.
	 */
	private int contentsType ;
	private int contentsPoint ;
	private String contentsParam ;
	private String titleText ;
}
