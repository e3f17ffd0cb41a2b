/*
 * Builds the result pages of the free fortune features by appending views to a caller-supplied
 * LinearLayout, and returns matching share text for each page. addContentsPage picks a builder
 * from the LuckItem type passed as nImageResId. Each builder reads its entries from
 * StaticDBManager and appends title, spacers and body text, mostly through the ContentsViewPage
 * delegates at the bottom. It then optionally writes a history row through DynamicDBManager and
 * fills an SNSShareData. Views are appended in call order, so the order of add calls inside a
 * builder is the on-screen order.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.daily.DailyLuck;
import com.dratetia.tools.luck.dailyzodiacal.DailyZodiacalDBItem;
import com.dratetia.tools.luck.face.FaceDBItem;
import com.dratetia.tools.luck.hand.HandDBItem;
import com.dratetia.tools.luck.harmony.HarmonyAnalyzeDBItem;
import com.dratetia.tools.luck.harmony.HarmonyLightDBItem;
import com.dratetia.tools.luck.monthlyconstellation.ConstellationCharDBItem;
import com.dratetia.tools.luck.monthlyconstellation.MonthlyConstellationDBItem;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListItem;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Hashtable;
import java.util.Vector;

public class FreeLuckViewPage {
	/**
	 * Routes to one builder by comparing nImageResId with LuckItem constants. The meaning of big
	 * and small depends on the builder: face gets big, small and index as group, gender and
	 * appearance. Hand gets big and small as group and appearance. Daily zodiacal uses only big,
	 * as the zodiac index. The rest get big and small as two indices. Both psycho-test types share
	 * one builder, which tells them apart by nImageResId.
	 */
	public static SNSShareData addContentsPage(int nImageResId, int big, int small, int index, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		SNSShareData shareData = null;
		if(nImageResId ==LuckItem.FACE)
			shareData = addFaceViewPage(nImageResId, big, small, index, bAddHistory, parent, virtualLayout, listener, mActivity);
		else if(nImageResId ==LuckItem.HAND)
			shareData = addHandViewPage(nImageResId, big, small, bAddHistory, parent, virtualLayout, listener, mActivity);
		else if(nImageResId ==LuckItem.LUCK_DAILY_ZODIACAL)
			shareData = addDialyZodiacalViewPage(nImageResId, big, bAddHistory, parent, virtualLayout, listener, mActivity);
		else if(nImageResId ==LuckItem.LUCK_MONTYLY_CONSTELLATION)
			shareData = addMonthlyContellationViewPage(nImageResId, big, small, bAddHistory, parent, virtualLayout, listener, mActivity);
		else if(nImageResId ==LuckItem.HARMONY_CONSTELLATION)
			shareData = addHarmonyContellationViewPage(nImageResId, big, small, bAddHistory, parent, virtualLayout, listener, mActivity);
		else if(nImageResId ==LuckItem.HARMONY_ZODIACAL)
			shareData = addHarmonyZodiacalViewPage(nImageResId, big, small, bAddHistory, parent, virtualLayout, listener, mActivity);
		else if(nImageResId ==LuckItem.HARMONY_BLOOD)
			shareData = addHarmonyBloodViewPage(nImageResId, big, small, bAddHistory, parent, virtualLayout, listener, mActivity);
		else if(nImageResId ==LuckItem.LOVE_PSYCHOTEST || nImageResId ==LuckItem.FUN_PSYCHOTEST)
			shareData = addPsychoTestViewPage(nImageResId, big, small, bAddHistory, parent, virtualLayout, listener, mActivity);

		// Stays null when nImageResId matches none of the checked types, so callers must handle a
		// null result.
		return shareData;
	}
	
	/**
	 * Shows one face-reading entry: a spaced title, a 20-unit gap, the body text and a 60-unit
	 * bottom gap.
	 */
	public static SNSShareData addFaceViewPage(int nImageResId, int nFaceGroup, int nGender, int nApperence, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		// getFace(group, gender) yields a list indexed by nApperence, so an index outside that
		// list makes get throw before any view is added.
		FaceDBItem faceItem = StaticDBManager.getObject(mActivity).getFace(nFaceGroup, nGender).get(nApperence);		
		addDateLabel(ContentsViewPage.getSpaceTitle(faceItem.shapeName), false, 40, new Rect(0, 30, 0, 30), parent, mActivity);
		
		addSpace(20, parent, mActivity);
		
		addContents(faceItem.contents, parent, mActivity);
		addSpace(60, parent, mActivity);
		
		// History is keyed by the entry name and the type id, with the three selection indices
		// joined by "|", for example "1|0|3".
		if(bAddHistory){
			DynamicDBManager.getObject(mActivity).insertHistory(
					faceItem.shapeName, 
					nImageResId, 
					nFaceGroup + "|" + nGender+ "|" + nApperence);
		}
		
		// Share text follows the same layout in every builder. It has a referral line with
		// Env.USER_ID and a bracketed category tag, then the title and the full text, with addLine
		// calls between sections and addTail at the end.
		SNSShareData result = new SNSShareData();
		result.addContents("추천코드 : " + Env.USER_ID);
		result.addLine();
		result.addContents("[관상]");
		result.addLine();
		result.addContents("●" + faceItem.shapeName );
		result.addLine();
		result.addContents("●" + faceItem.contents);
		result.addTail();
		return result;
	}
	
	/**
	 * Same layout as the face page, but the entry comes from a single group list indexed by
	 * nApperence, and the history key holds two indices.
	 */
	public static SNSShareData addHandViewPage(int nImageResId, int nHandGroup, int nApperence, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		HandDBItem item = StaticDBManager.getObject(mActivity).getHand(nHandGroup).get(nApperence);		
		addDateLabel(ContentsViewPage.getSpaceTitle(item.shapeName), false, 40, new Rect(0, 30, 0, 30), parent, mActivity);
		
		addSpace(20, parent, mActivity);
		
		addContents(item.contents, parent, mActivity);
		addSpace(60, parent, mActivity);
		
		if(bAddHistory){
			DynamicDBManager.getObject(mActivity).insertHistory(
					item.shapeName, 
					nImageResId, 
					nHandGroup+ "|" + nApperence);
		}
		
		SNSShareData result = new SNSShareData();
		result.addContents("추천코드 : " + Env.USER_ID);
		result.addLine();
		result.addContents("[손금]");
		result.addLine();
		result.addContents("●" + item.shapeName );
		result.addLine();
		result.addContents("●" + item.contents);
		result.addTail();
		return result;
	}
	
	public static SNSShareData addDialyZodiacalViewPage(int nImageResId, int nGrade, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		// The three values are used as year, month and day, and the same date is reused for the
		// header, the DB lookup and the share text.
		int[] date = LuckUtility.getDate(0, 0, 0);
		addDailyDateLabel(date[0], date[1], date[2], parent, mActivity);
		
		// The entry index is derived from the zodiac index together with the date, so the text
		// shown for one sign depends on the current day.
		DailyZodiacalDBItem item = StaticDBManager.getObject(mActivity).getDailyZodiacal(
				DailyLuck.getZodiacalLuckIndex(nGrade, date[0], date[1], date[2]));
		
		addSpace(20, parent, mActivity);
		
		// Uses the four-part addContents: the total text under the sign title, then the guide text
		// under a sub-label built from guidePoint.
		addContents(ContentsViewPage.getSpaceTitle(Ganji.ZODIAC[nGrade] + "띠"), item.total, "지침☞" + item.guidePoint, item.guide, parent, mActivity);
		
		// Element order must match the year rows built below: age0 pairs with the oldest birth
		// year and age3 with the newest.
		String[] ageContents = new String[4];
		ageContents[0] = item.age0;
		ageContents[1] = item.age1;
		ageContents[2] = item.age2;
		ageContents[3] = item.age3;
		
		// step back to the nearest year whose zodiac sign matches
		int nFirstYear = LuckUtility.getYear(-4-15, 0, 0);
		// The loop ends only when getYearJI returns nGrade for some year, so nGrade must be a
		// value that method can produce.
		while(true){
			if(Ganji.getYearJI(nFirstYear, 5, 1, 4) == nGrade)
				break;
			nFirstYear--;
		}
		
		// Going back three 12-year cycles gives the oldest row. If the match is year Y, the rows
		// read Y-36, Y-24, Y-12 and Y, all sharing the sign.
		nFirstYear -= 36;
		
		addLabel("나이별 운세", parent, mActivity);
		
		// Each row gets a 36-unit gap, a birth-year caption at nFirstYear + 12*i, and the matching
		// age text.
		for(int i=0; i<ageContents.length; i++){
			addSpace(36, parent, mActivity);
			
			TextView textView = new TextView(mActivity);
			ViewInitializer.initText(textView, "▣ " + String.valueOf(nFirstYear + 12 * i) + "년생", 
					Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(20, 0, 20, 8));
			parent.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			ContentsViewPage.addContents(ageContents[i], 35, 48, parent, mActivity);
		}
		
		addSpace(60, parent, mActivity);
		
		if(bAddHistory){
			DynamicDBManager.getObject(mActivity).insertHistory(
					Ganji.ZODIAC[nGrade]+"띠", 
					nImageResId, 
					String.valueOf(nGrade) );
		}
		
		SNSShareData result = new SNSShareData();
		result.addContents("추천코드 : " + Env.USER_ID);
		result.addLine();
		result.addContents("[띠별오늘운세]");
		result.addLine();
		result.addContents("●" + Ganji.ZODIAC[nGrade]+"띠 " + date[1] + "월 " + date[2] + "일" );
		result.addLine();
		result.addContents("●" + item.total);
		result.addTail();
		return result;
		
	}
	
	/**
	 * nSex and nCharacter select the monthly entries and the sign profile. The month and year come
	 * from the current date.
	 */
	public static SNSShareData addMonthlyContellationViewPage(int nImageResId, int nSex, int nCharacter, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		int[] date = LuckUtility.getDate(0, 0, 0);
		// The DB sequence for the sign is taken at position nCharacter of a 12-entry sequence
		// computed from January 1 of the current year, so the row picked for a sign depends on the
		// year.
		int nSeq = LuckUtility.getAbsoluteSequence(LuckUtility.birthToString(date[0], 1, 1, null), 12)[nCharacter];
		
		// Entries are keyed by category for the given sex, current month and sequence.
		Hashtable<Integer, MonthlyConstellationDBItem> items = StaticDBManager.getObject(mActivity).getMonthlyConstellation(nSex, date[1], nSeq);
		
		addDateLabel(date[0] + "년 " + date[1] + "월 "+ LuckUser.CONSTELLATION_ARRAY[nCharacter] + "자리", 
				false, 40, new Rect(0, 30, 0, 30), parent, mActivity);
		
		addSpace(20, parent, mActivity);
		
		// Each of these four categories must be present; a missing key returns null, and the
		// contents access below throws.
		MonthlyConstellationDBItem loveItem = items.get(MonthlyConstellationDBItem.CATEGORY.LOVE);
		MonthlyConstellationDBItem luckTipItem = items.get(MonthlyConstellationDBItem.CATEGORY.LUCK_TIP);
		MonthlyConstellationDBItem workItem = items.get(MonthlyConstellationDBItem.CATEGORY.WORK);
		MonthlyConstellationDBItem relationItem = items.get(MonthlyConstellationDBItem.CATEGORY.RELATION);
		
		addContents(ContentsViewPage.getSpaceTitle("대인관계"), 
				relationItem.contents, 
				parent, mActivity);
		
		addContents(ContentsViewPage.getSpaceTitle("애정운"), 
				loveItem.contents, 
				parent, mActivity);
		
		addContents(ContentsViewPage.getSpaceTitle("나의일"), 
				workItem.contents, 
				parent, mActivity);
		
		// The tip record packs three fields separated by "|": gem, item and colour. Any other
		// field count skips the tip section entirely instead of failing.
		String[] luckTips = Utility.strSplit(luckTipItem.contents, "|");
		if(luckTips.length == 3){
			String tipContents = "보   석 : " + luckTips[0] + "\n"+
				 "아이템 : " + luckTips[1] + "\n"+
				 "색   상 : " + luckTips[2];
			
			addContents(ContentsViewPage.getSpaceTitle("행운팁"), 
					tipContents, 
					parent, mActivity);
		}
		
		// 별자리 성격
		Hashtable<Integer, ConstellationCharDBItem> charItems = StaticDBManager.getObject(mActivity).getConstellationChar(nSex, nCharacter);
		// items2 and labels are parallel arrays: index i of one pairs with index i of the other,
		// so reordering or adding a category means editing both.
		ConstellationCharDBItem[] items2 = new ConstellationCharDBItem[8];
		items2[0] = charItems.get(ConstellationCharDBItem.CATEGORY.CHARACTER);
		items2[1] = charItems.get(ConstellationCharDBItem.CATEGORY.APTITUDE);
		items2[2] = charItems.get(ConstellationCharDBItem.CATEGORY.HEALTH);
		items2[3] = charItems.get(ConstellationCharDBItem.CATEGORY.LOVE);
		items2[4] = charItems.get(ConstellationCharDBItem.CATEGORY.PARTNER);
		items2[5] = charItems.get(ConstellationCharDBItem.CATEGORY.FASHION);
		items2[6] = charItems.get(ConstellationCharDBItem.CATEGORY.DIET);
		items2[7] = charItems.get(ConstellationCharDBItem.CATEGORY.FRIENDSHIP);
		
		String[] labels = new String[8];
		labels[0] = "성격";
		labels[1] = "적성";
		labels[2] = "건강";
		labels[3] = "사랑&성";
		labels[4] = "연애성공법";
		labels[5] = "패션센스";
		labels[6] = "다이어트";
		labels[7] = "우정";
		
		addLabel(LuckUser.CONSTELLATION_ARRAY[nCharacter] + "자리 성격", parent, mActivity);
		
		// Each profile section is a 24-unit gap, a spaced sub-label, a 12-unit gap and the body
		// text. Every category looked up above must exist, or items2[i].contents throws.
		for(int i=0; i<items2.length; i++){
			addSpace(24, parent, mActivity);
			
			addSubLabel(ContentsViewPage.getSpaceTitle(labels[i]), parent, mActivity);
			
			addSpace(12, parent, mActivity);
			
			addContents(items2[i].contents, parent, mActivity);
		}
		
		addSpace(60, parent, mActivity);
		
		// The history key holds the sex and the sign index, for example "1|5".
		if(bAddHistory){
			DynamicDBManager.getObject(mActivity).insertHistory(
					LuckUser.CONSTELLATION_ARRAY[nCharacter] + "자리", 
					nImageResId, 
					nSex+ "|" + nCharacter);
		}
		
		// The share text carries only the love section of the month, not the other categories.
		SNSShareData result = new SNSShareData();
		result.addContents("추천코드 : " + Env.USER_ID);
		result.addLine();
		result.addContents("[별자리월별운세]");
		result.addLine();
		result.addContents("●" + LuckUser.CONSTELLATION_ARRAY[nCharacter] + "자리 " + date[1] + "월");
		result.addLine();
		result.addContents("●" + loveItem.contents);
		result.addTail();
		return result;
	}
	
	public static SNSShareData addHarmonyContellationViewPage(int nImageResId, int nBigCharacter, int nSmallCharacter, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		// The pair text is looked up by category and by the ordered pair of sign indices, where
		// the first is shown as the male side and the second as the female side.
		HarmonyLightDBItem item = StaticDBManager.getObject(mActivity).getHarmonyLight(
				HarmonyLightDBItem.CATEGORY.CONTELLATION, nBigCharacter, nSmallCharacter);

		String headTitle = LuckUser.CONSTELLATION_ARRAY[nBigCharacter] + "자리 "+"♥ "+LuckUser.CONSTELLATION_ARRAY[nSmallCharacter] + "자리";		
		addDateLabel(headTitle, false, 40, new Rect(0, 30, 0, 30), parent, mActivity);

		addSpace(20, parent, mActivity);
		
		addContents(item.contents, parent, mActivity);
		
		addSpace(60, parent, mActivity);
		
		// The first argument selects the analysis set: 1 here for constellations, 2 for zodiac and
		// 0 for blood type in the sibling builders. The male text comes from the big index and the
		// female text from the small one.
		HarmonyAnalyzeDBItem item1 = StaticDBManager.getObject(mActivity).getHarmonyAnalyze(
				1, LuckUser.SEX.MALE, nBigCharacter);
		HarmonyAnalyzeDBItem item2 = StaticDBManager.getObject(mActivity).getHarmonyAnalyze(
				1, LuckUser.SEX.FEMALE, nSmallCharacter);

		// Replaces the fixed name token in the stored text with the gender word. The result is
		// written back into the returned items' contents field.
		item1.contents = item1.contents.replace("홍길동님", "남성");
		item2.contents = item2.contents.replace("홍길동님", "여성");
		
		addLabel("분석남녀", parent, mActivity);
		addSpace(24, parent, mActivity);
		addSubLabel(LuckUser.CONSTELLATION_ARRAY[nBigCharacter] + "자리 남성", parent, mActivity);
		addSpace(12, parent, mActivity);
		addContents(item1.contents, parent, mActivity);
		addSpace(24, parent, mActivity);
		addSubLabel(LuckUser.CONSTELLATION_ARRAY[nSmallCharacter] + "자리 여성", parent, mActivity);
		addSpace(12, parent, mActivity);
		addContents(item2.contents, parent, mActivity);
		
		addSpace(60, parent, mActivity);
		
		// History uses the built head title as its label, with the two indices joined by "|".
		if(bAddHistory){
			DynamicDBManager.getObject(mActivity).insertHistory(
					headTitle,
					nImageResId, 
					nBigCharacter + "|" + nSmallCharacter);
		}
		
		SNSShareData result = new SNSShareData();
		result.addContents("추천코드 : " + Env.USER_ID);
		result.addLine();
		result.addContents("[별자리궁합]");
		result.addLine();
		result.addContents("●" + headTitle );
		result.addLine();
		result.addContents("●" + item.contents);
		result.addTail();
		return result;
	}
	
	/**
	 * Same structure as the constellation pair page, with zodiac names from Ganji.ZODIAC and
	 * analysis set 2.
	 */
	public static SNSShareData addHarmonyZodiacalViewPage(int nImageResId, int nBigCharacter, int nSmallCharacter, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		HarmonyLightDBItem item = StaticDBManager.getObject(mActivity).getHarmonyLight(
				HarmonyLightDBItem.CATEGORY.ZODIACAL, nBigCharacter, nSmallCharacter);
		
		String headTitle = Ganji.ZODIAC[nBigCharacter] + "띠 " + "♥ "+Ganji.ZODIAC[nSmallCharacter]+"띠";
		addDateLabel(headTitle, false, 40, new Rect(0, 30, 0, 30), parent, mActivity);

		addSpace(20, parent, mActivity);
		
		addContents(item.contents, parent, mActivity);
		
		addSpace(60, parent, mActivity);
		
		HarmonyAnalyzeDBItem item1 = StaticDBManager.getObject(mActivity).getHarmonyAnalyze(
				2, LuckUser.SEX.MALE, nBigCharacter);
		HarmonyAnalyzeDBItem item2 = StaticDBManager.getObject(mActivity).getHarmonyAnalyze(
				2, LuckUser.SEX.FEMALE, nSmallCharacter);

		item1.contents = item1.contents.replace("홍길동님", "남성");
		item2.contents = item2.contents.replace("홍길동님", "여성");
		
		addLabel("분석남녀", parent, mActivity);
		addSpace(24, parent, mActivity);
		addSubLabel(Ganji.ZODIAC[nBigCharacter] + "띠 남성", parent, mActivity);
		addSpace(12, parent, mActivity);
		addContents(item1.contents, parent, mActivity);
		addSpace(24, parent, mActivity);
		addSubLabel(Ganji.ZODIAC[nSmallCharacter] + "띠 여성", parent, mActivity);
		addSpace(12, parent, mActivity);
		addContents(item2.contents, parent, mActivity);
		
		addSpace(60, parent, mActivity);
		
		if(bAddHistory){
			DynamicDBManager.getObject(mActivity).insertHistory(
					headTitle, 
					nImageResId, 
					nBigCharacter + "|" + nSmallCharacter);
		}
		
		SNSShareData result = new SNSShareData();
		result.addContents("추천코드 : " + Env.USER_ID);
		result.addLine();
		result.addContents("[띠궁합]");
		result.addLine();
		result.addContents("●" + headTitle );
		result.addLine();
		result.addContents("●" + item.contents);
		result.addTail();
		return result;
	}
	
	/**
	 * Same structure again, with blood-type names from LuckUser.BLOOD_ARRAY and analysis set 0.
	 */
	public static SNSShareData addHarmonyBloodViewPage(int nImageResId, int nBigCharacter, int nSmallCharacter, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		HarmonyLightDBItem item = StaticDBManager.getObject(mActivity).getHarmonyLight(
				HarmonyLightDBItem.CATEGORY.BLOOD, nBigCharacter, nSmallCharacter);
		
		String headTitle = LuckUser.BLOOD_ARRAY[nBigCharacter] + "형 "+"♥ "+LuckUser.BLOOD_ARRAY[nSmallCharacter] + "형";
		addDateLabel(headTitle, false, 40, new Rect(0, 30, 0, 30), parent, mActivity);

		addSpace(20, parent, mActivity);
		
		addContents(item.contents, parent, mActivity);
		
		addSpace(60, parent, mActivity);
		
		HarmonyAnalyzeDBItem item1 = StaticDBManager.getObject(mActivity).getHarmonyAnalyze(
				0, LuckUser.SEX.MALE, nBigCharacter);
		HarmonyAnalyzeDBItem item2 = StaticDBManager.getObject(mActivity).getHarmonyAnalyze(
				0, LuckUser.SEX.FEMALE, nSmallCharacter);

		item1.contents = item1.contents.replace("홍길동님", "남성");
		item2.contents = item2.contents.replace("홍길동님", "여성");
		
		addLabel("분석남녀", parent, mActivity);
		addSpace(24, parent, mActivity);
		addSubLabel(LuckUser.BLOOD_ARRAY[nBigCharacter] + "형 남성", parent, mActivity);
		addSpace(12, parent, mActivity);
		addContents(item1.contents, parent, mActivity);
		addSpace(24, parent, mActivity);
		addSubLabel(LuckUser.BLOOD_ARRAY[nSmallCharacter] + "형 여성", parent, mActivity);
		addSpace(12, parent, mActivity);
		addContents(item2.contents, parent, mActivity);
		
		addSpace(60, parent, mActivity);
		
		if(bAddHistory){
			DynamicDBManager.getObject(mActivity).insertHistory(
					headTitle, 
					nImageResId, 
					nBigCharacter + "|" + nSmallCharacter);
		}
		
		SNSShareData result = new SNSShareData();
		result.addContents("추천코드 : " + Env.USER_ID);
		result.addLine();
		result.addContents("[혈액형궁합]");
		result.addLine();
		result.addContents("●" + headTitle );
		result.addLine();
		result.addContents("●" + item.contents);
		result.addTail();
		return result;
	}
	
	public static SNSShareData addPsychoTestViewPage(int nImageResId, int nGroup, int nIndex, boolean bAddHistory, LinearLayout parent, final VirtualLayout virtualLayout, View.OnClickListener listener, ExtActivity mActivity){
		// listItem is the test itself, with its question title and text. vecResultItem holds its
		// answer options, and nIndex picks the chosen one.
		PsychoTestDBListItem listItem = StaticDBManager.getObject(mActivity).getPsychoTest(nGroup);
		Vector<ExtListItem> vecResultItem = StaticDBManager.getObject(mActivity).getPsychoResult(nGroup);
		// Answer options are stored as ExtListItem and cast back; nIndex must be within the
		// vector's size.
		PsychoTestDBListItem testItem = (PsychoTestDBListItem) vecResultItem.elementAt(nIndex);
		
		addPsychoTestLabel(testItem.title, nImageResId, parent, mActivity);
		addSpace(30, parent, mActivity);
		ContentsViewPage.addContents(testItem.contents, 0, 60, parent, mActivity);		
		addSpace(60, parent, mActivity);

		// History must be written before the loop below, because that loop reassigns listItem.
		// Moving the insert after it would record the last option's title instead of the test
		// title.
		if(bAddHistory){
			DynamicDBManager.getObject(mActivity).insertHistory(
					listItem.title, 
					nImageResId, 
					nGroup+"|"+nIndex);
		}
		
		SNSShareData result = new SNSShareData();
		result.addContents("추천코드 : " + Env.USER_ID);
		result.addLine();
		result.addContents(nImageResId == LuckItem.LOVE_PSYCHOTEST ? "[애정심리테스트]" : "[재미심리테스트]");
		result.addLine();
		result.addContents("●" + listItem.title);
		result.addContents(listItem.contents);
		// Lists every option numbered from 1, for example "1. <title>", so the share text shows
		// the full choice set before the selected result.
		for(int i=0; i<vecResultItem.size(); i++){
			listItem = (PsychoTestDBListItem) vecResultItem.elementAt(i);
			result.addContents((i+1) + ". " + listItem.title);
		}
		result.addLine();
		result.addContents("●선택결과 : " + testItem.title);
		result.addContents(testItem.contents);
		result.addTail();
		return result;
	}
	
	/**
	 * Section pattern: label, 20-unit gap, body, then a 60-unit gap that separates it from the
	 * next section.
	 */
	public static void addContents(String subTitle, String subContents, LinearLayout parent, Activity mActivity){
		addLabel(subTitle, parent, mActivity);
		addSpace(20, parent, mActivity);
		addContents(subContents, parent, mActivity);
		addSpace(60, parent, mActivity);
	}
	
	/**
	 * Extends the two-part section with a sub-label and second body, each set off by 12-unit gaps,
	 * before the closing 60-unit gap.
	 */
	public static void addContents(String subTitle, String subContents, String subSubTitle, String subSubContents, LinearLayout parent, Activity mActivity){
		addLabel(subTitle, parent, mActivity);
		addSpace(20, parent, mActivity);
		addContents(subContents, parent, mActivity);

		addSpace(12, parent, mActivity);
		addSubLabel(subSubTitle, parent, mActivity);
		addSpace(12, parent, mActivity);
		addContents(subSubContents, parent, mActivity);
		
		addSpace(60, parent, mActivity);
	}
	
	/**
	 * These delegates take a plain Activity, so callers holding an ExtActivity pass it straight
	 * through to ContentsViewPage.
	 */
	public static void addLabel(String subTitle, LinearLayout parent, Activity mActivity){
		ContentsViewPage.addLabel(subTitle, parent, mActivity);
	}
	
	public static void addSubLabel(String subTitle, LinearLayout parent, Activity mActivity){
		ContentsViewPage.addSubLabel(subTitle, parent, mActivity);
	}
	
	public static void addContents(String subContents, LinearLayout parent, Activity mActivity){
		ContentsViewPage.addContents(subContents, parent, mActivity);
	}
	
	public static void addSpace(int height, LinearLayout parent, Activity mActivity){
		ContentsViewPage.addSpace(height, parent, mActivity);
	}
	
	public static void addDailyDateLabel(int year, int month, int day, LinearLayout parent, Activity mActivity){
		ContentsViewPage.addDailyDateLabel(year, month, day, parent, mActivity);
	}
	
	public static void addDateLabel(String title, boolean bNeedFormat, int nFontSize, Rect padding, LinearLayout parent, Activity mActivity){
		ContentsViewPage.addDateLabel(title, bNeedFormat, nFontSize, padding, parent, mActivity);
	}
	
	/**
	 * Draws the psycho-test header as white centred text with 125-unit side padding, over a
	 * background chosen by test type.
	 */
	public static void addPsychoTestLabel(String title, int nImageResId, LinearLayout parent, Activity mActivity){
		TextView textView = new TextView(mActivity);
		ViewInitializer.initText(textView, title, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 36, new Rect(125, 3, 125, 0));
		textView.setBackgroundResource( nImageResId == LuckItem.LOVE_PSYCHOTEST ? R.drawable.psytest_love_label_background : R.drawable.psytest_fun_label_background);
		// Called after initText, so Env.FONT_YETCHE replaces whatever typeface initText applied.
		textView.setTypeface(Env.FONT_YETCHE);
		textView.setTextScaleX(0.95f);
		// Fills the width, with a fixed height of 100 layout units converted through
		// VirtualLayoutParam.toReal.
		parent.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, VirtualLayoutParam.toReal(100)));	
	}
	
	/**
	 * Same styling as the header label, but top-centred with a 17-unit top pad, one shared
	 * background and a 70-unit height.
	 */
	public static void addPsychoTestSublabel(String title, LinearLayout parent, Activity mActivity){
		TextView textView = new TextView(mActivity);
		ViewInitializer.initText(textView, title, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(0, 17, 0, 0));
		textView.setBackgroundResource(R.drawable.psytest_sublabel_background);
		textView.setTypeface(Env.FONT_YETCHE);
		textView.setTextScaleX(0.95f);
		parent.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, VirtualLayoutParam.toReal(70)));	
	}
}
