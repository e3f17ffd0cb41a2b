/*
 * Tracks, in one shared in-memory instance, which paid contents the user may open and the user's
 * point balance. addPurchaseContents feeds one of two stores: ordinary purchases go to a list and
 * to a hash keyed by item and param, while LUCK_PERIOD purchases become date ranges.
 * isPurchaseContents asks first whether a date-based item falls inside a recent period, then looks
 * up the item's own key, then the keys of broader items that include it. The static
 * purchaseContents checks these records before it asks RequestClient to charge points, and shows a
 * toast or an alert with the result.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.view.View;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

/***********************************************************
 *  결제된 컨텐츠 상태 관리 객체
 * 
 */
public class PurchaseStatus {

	private static PurchaseStatus instance = null;
	
	/**
	 * Lazily creates the single instance; only this getter is synchronized, and the collections
	 * below rely on Vector and Hashtable for their own locking.
	 */
	public static synchronized PurchaseStatus getObject(){
		if(instance == null) instance = new PurchaseStatus();
		return instance;
	}
	
	/**
	 * Each entry is {item_id, param, point, purchase_time} as strings; getPurchaseContents hands
	 * out this same list, so callers see later additions.
	 */
	private Vector<String[]> purchaseContentsVector = new Vector<String[]>();
	/**
	 * Key is "item_id&param" and the value is the purchase time. A repeated purchase of the same
	 * key overwrites the earlier time.
	 */
	private Hashtable<String,String> purchaseContentsHash = new Hashtable<String,String>();
	/**
	 * Each entry is the result of splitting a "begin~end" param; only elements 0 and 1 are read.
	 */
	private Vector<String[]> purchasePeriodVector = new Vector<String[]>();
	/**
	 * Balance set from outside; purchaseContents shows it in the "not enough points" alert.
	 */
	private int point;

	public void setPoint(int point){
		this.point = point;
	}
	
	public int getPoint(){return point;}
	
	/**
	 * Period purchases never reach the hash, so they count only through isPeriodPurchase; a period
	 * param that does not split into at least two parts is dropped without notice.
	 */
	public void addPurchaseContents(int item_id, String param, int point, String purchase_time){
		if(item_id != LuckItem.LUCK_PERIOD){
			purchaseContentsVector.add(new String[]{String.valueOf(item_id),param,String.valueOf(point),purchase_time});
			purchaseContentsHash.put(getContentsHashKey(item_id,param), purchase_time);
		}else{
			String[] period = Utility.strSplit(param, "~");
			if(period != null && period.length >= 2) purchasePeriodVector.add(period);
		}
	}
	
	/**
	 * Picks the latest end by string comparison, which matches date order for zero-padded dates
	 * ("2014-03-31" > "2014-03-05"); returns null when no period was added.
	 */
	public String getEndingPeriod(){
		String endingPeriod = null;
		for(String[] period : purchasePeriodVector){
			if(endingPeriod == null || period[1].compareTo(endingPeriod) > 0){
				endingPeriod = period[1];
			}
		}
		return endingPeriod;
	}
	
	public boolean isPeriodPurchase(){
		int[] today = LuckUtility.getDate(0, 0, 0);
		return isPeriodPurchase(getDateParam(today[0], today[1], today[2]));
	}
	
	/**
	 * date_param must be non-null, and each period bound at least as long as date_param. A shorter
	 * param such as the month "2014-03" is compared against same-length prefixes, so the period
	 * "2014-02-20~2014-03-05" matches because "2014-02" <= "2014-03" <= "2014-03".
	 */
	public boolean isPeriodPurchase(String date_param){
		int dLength = date_param.length();
		for(String[] period : purchasePeriodVector){
			// skip periods that ended more than one week (in ms) ago
			if(parseTimeString(period[1]) < System.currentTimeMillis()-604800000L) continue;
			if(dLength < 10){
				if(date_param.compareTo(period[0].substring(0, dLength)) >= 0 && date_param.compareTo(period[1].substring(0, dLength)) <= 0) return true;
			}else{
				if(date_param.compareTo(period[0]) >= 0 && date_param.compareTo(period[1]) <= 0) return true;
			}
		}
		return false;
	}
	
	/**
	 * Only DREAM treats any stored record as valid regardless of age; every other item needs a
	 * purchase from the last week.
	 */
	public boolean isPurchaseContents(int item_id, String param){ return isPurchaseContents(item_id, param, item_id == LuckItem.DREAM);}
	
	public boolean isPurchaseContents(int item_id, String param, boolean unique){
		if(item_id == LuckItem.LUCK_WEEK){
			// The week is reduced to its Monday, and it counts as covered when an active period
			// holds its Monday or its Sunday (Monday + 6). param is also rewritten, so the hash
			// lookup below uses the Monday date; an unparseable week returns false without any
			// hash lookup.
			int[] monday = LuckUtility.getMonday(param);
			if(monday != null){
				int[] sunday = LuckUtility.dateAdd(monday[0], monday[1], monday[2], 6);
				param = getDateParam(monday[0], monday[1], monday[2]);
				String sunday_param = getDateParam(sunday[0], sunday[1], sunday[2]);
				if(isPeriodPurchase(param)) return true;
				if(isPeriodPurchase(sunday_param)) return true;
			}else return false;
		}else if(item_id == LuckItem.LUCK_DAILY || item_id == LuckItem.LUCK_DAILY_LOVE || item_id == LuckItem.LUCK_DAILY_MONEY 
				|| item_id == LuckItem.LUCK_DAILY_HEALTH  || item_id == LuckItem.LUCK_DAILY_SEX){
			if(isPeriodPurchase(param)) return true;
		}else if(item_id == LuckItem.LUCK_MONTH){
			if(isPeriodPurchase(param)) return true;
		}
		
		if(checkContentsHash(getContentsHashKey(item_id,param),unique)) return true;
		
		// A single daily category is also granted by a LUCK_DAILY purchase for the same date.
		if(item_id == LuckItem.LUCK_DAILY_LOVE || item_id == LuckItem.LUCK_DAILY_MONEY || item_id == LuckItem.LUCK_DAILY_HEALTH || item_id == LuckItem.LUCK_DAILY_SEX){
			if(checkContentsHash(getContentsHashKey(LuckItem.LUCK_DAILY,param),unique)) return true;
		}else if(item_id == LuckItem.TOJUNG_TOTAL || item_id == LuckItem.TOJUNG_TOTAL2 || item_id == LuckItem.TOJUNG_LOVE || item_id == LuckItem.TOJUNG_MONEY 
				|| item_id == LuckItem.TOJUNG_HEALTH || item_id == LuckItem.TOJUNG_JOB || item_id == LuckItem.TOJUNG_MONTH){
			if(checkContentsHash(getContentsHashKey(LuckItem.TOJUNG,param),unique)) return true;
		}
		
		// TOJUNG_TOTAL and TOJUNG_MONTH accept a TOJUNG_TOTAL2 purchase, and TOJUNG_TOTAL2 accepts
		// either of them.
		if(item_id == LuckItem.TOJUNG_TOTAL || item_id == LuckItem.TOJUNG_MONTH){
			if(checkContentsHash(getContentsHashKey(LuckItem.TOJUNG_TOTAL2,param),unique)) return true;
		}else if(item_id == LuckItem.TOJUNG_TOTAL2){
			if(checkContentsHash(getContentsHashKey(LuckItem.TOJUNG_TOTAL,param),unique)) return true;
			if(checkContentsHash(getContentsHashKey(LuckItem.TOJUNG_MONTH,param),unique)) return true;
		}
		
		if(item_id == LuckItem.SAJU_TOTAL || item_id == LuckItem.SAJU_EARLY || item_id == LuckItem.SAJU_MIDDLE
				 || item_id == LuckItem.SAJU_LATER || item_id == LuckItem.SAJU_LIFE || item_id == LuckItem.SAJU_HAPPY
				 || item_id == LuckItem.SAJU_JOB || item_id == LuckItem.SAJU_HARMONY || item_id == LuckItem.SAJU_CHILDREN
				 || item_id == LuckItem.SAJU_CHARACTER || item_id == LuckItem.SAJU_BODY) {
			if(checkContentsHash(getContentsHashKey(LuckItem.SAJU,param),unique)) return true;
		}
		
		if(item_id == LuckItem.HARMONY_TOTAL || item_id == LuckItem.HARMONY_SEX || item_id == LuckItem.HARMONY_GUIDE 
				|| item_id == LuckItem.HARMONY_MARRY_AFTER || item_id == LuckItem.HARMONY_MARRY_GUIDE || item_id == LuckItem.HARMONY_ANALYZE) {
			if(checkContentsHash(getContentsHashKey(LuckItem.HARMONY,param),unique)) return true;
		}
		
		// The lookup uses getNullParam instead of param, so one DREAM record stored under that key
		// covers every dream param.
		if(item_id == LuckItem.DREAM){
			if(checkContentsHash(getContentsHashKey(LuckItem.DREAM,getNullParam()),unique)) return true;
		}
		
		return false;
	}
	
	/**
	 * Needs a period that covers today, then the same date checks as isPurchaseContents but
	 * without any hash lookup; item ids outside the week, daily and month groups return false.
	 */
	public boolean isPremiumPurchase(int item_id, String param){
		if(!isPeriodPurchase()) return false;
		
		if(item_id == LuckItem.LUCK_WEEK){
			int[] monday = LuckUtility.getMonday(param);
			if(monday != null){
				int[] sunday = LuckUtility.dateAdd(monday[0], monday[1], monday[2], 6);
				param = getDateParam(monday[0], monday[1], monday[2]);
				String sunday_param = getDateParam(sunday[0], sunday[1], sunday[2]);
				if(isPeriodPurchase(param)) return true;
				if(isPeriodPurchase(sunday_param)) return true;
			}else return false;
		}else if(item_id == LuckItem.LUCK_DAILY || item_id == LuckItem.LUCK_DAILY_LOVE || item_id == LuckItem.LUCK_DAILY_MONEY 
				|| item_id == LuckItem.LUCK_DAILY_HEALTH  || item_id == LuckItem.LUCK_DAILY_SEX){
			if(isPeriodPurchase(param)) return true;
		}else if(item_id == LuckItem.LUCK_MONTH){
			if(isPeriodPurchase(param)) return true;
		}
		return false;
	}
	
	/**
	 * With unique false, a purchase made 8 days ago fails the test and one made 6 days ago passes.
	 */
	private boolean checkContentsHash(String contents_hash, boolean unique){
		String purchase_date = purchaseContentsHash.get(contents_hash);
		if(purchase_date == null) return false;
		else{
			if(unique) return true;
			// non-unique contents stay valid for one week (in ms)
			else return parseTimeString(purchase_date)>=System.currentTimeMillis()-604800000L;
		}
	}
	
	/**
	 * Pads partial times to the last moment they cover: "2014-03-05" becomes "2014-03-05 23:59:59"
	 * and "2014-03-05 10" becomes "2014-03-05 10:59:59". Null input or any exception gives 0.
	 */
	private long parseTimeString(String time_str){
		if(time_str == null) return 0;
		
		long time = 0;
		try{
			if(time_str.length() == 10) time_str += " 23:59:59";
			else if(time_str.length() == 13) time_str += ":59:59";
			else if(time_str.length() == 16) time_str += ":59";
			time = Utility.parseTimestamp(time_str, 0L).getTime();
		}catch(Exception e){}
		return time;
	}

	public Vector<String[]> getPurchaseContents(){ return purchaseContentsVector;}
	
	/**
	 * For example, item 3 with param "2014-03" gives "3&2014-03"; the same format is used for
	 * storing and looking up.
	 */
	private static String getContentsHashKey(int item_id, String param){ return item_id+"&"+param; }
	
	/**
	 * Current time as a Timestamp string, so each call yields a new param and a new hash key.
	 */
	public static String getUnicParam(){return (new Timestamp(System.currentTimeMillis())).toString();}
	
	public static String getDreamParam(int dream_id){ return String.valueOf(dream_id); }
	
	/**
	 * Years before 1900 map to getNullParam; a month or day below 1 is left out, giving "2014" or
	 * "2014-03", which isPeriodPurchase then matches by prefix.
	 */
	public static String getDateParam(int year, int month, int day){
		
		if(year < 1900) return getNullParam();
		
		String date = Utility.fillString(year, 4);
		if(month >= 1) date += "-"+Utility.fillString(month, 2);
		if(day >= 1) date += "-"+Utility.fillString(day, 2);
		return date;
	}
	
	/**
	 * Both arrays need at least three elements; the "~" joint is the one addPurchaseContents
	 * splits on.
	 */
	public static String getPeriodParam(int[] begin, int[] end){
		return getDateParam(begin[0], begin[1], begin[2])+"~"+getDateParam(end[0], end[1], end[2]);
	}
	
	/**
	 * The male user's birth string goes first, otherwise the partner's does, so for a male user
	 * with a female partner the param is the same whichever of them is the user.
	 */
	public static String getPartnerParam(LuckUser user, LuckUser partner){
		if(user == null || partner == null) return null;
		if(user.getSex() == LuckUser.SEX.MALE) return user.getSolarBirthParamString()+"~"+partner.getSolarBirthParamString();
		else return partner.getSolarBirthParamString()+"~"+user.getSolarBirthParamString();
	}
	
	public static boolean isPurchasedContents(int item_id, String param){
		
		if(param == null) return false;
		
		return getObject().isPurchaseContents(item_id,param);
	}
	
	/**
	 * Returns true when the content is free (point <= 0), already owned, or the server reports
	 * SUCCESS. It returns false for a null param and for every failure, after showing an alert; it
	 * waits for RequestClient's result on the calling thread.
	 */
	public static boolean purchaseContents(int item_id, String param, int point, final ExtActivity activity){
		
		if(point <= 0) return true;
		
		if(param == null) return false;
		
		if(isPurchasedContents(item_id,param)) return true;
		
		int result = RequestClient.purchaseContents(VersionControl.SERVICE.getServiceID(),Utility.getDeviceID(activity), Env.getUserKey(activity), item_id, param, point);
		if(result == RequestClient.PURCHASE_RESULT.SUCCESS){
			Utility.toast(point+"포인트가 차감되었습니다.", activity);
			return true;
		}else if(result == RequestClient.PURCHASE_RESULT.FAIL){
			View.OnClickListener clickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// -1: the dialog's positive button
					if(v.getId() == -1){
						Intent i = new Intent(activity, StoreActivity.class);
						activity.forwardStartActivity(i);
					}
				}
			};
			Utility.showAlert(activity,"안  내","포인트가 부족합니다.\n스토어로 이동하시겠습니까?\n\n현재보유포인트 : "+PurchaseStatus.getObject().getPoint(),
					"예","아니오", clickListener);
		}else Utility.showAlert(activity,"안  내","서버에 연결할 수 없습니다. 네트웍 상태를 확인해주세요.","확인",null,null);
		return false;
	}
	
	/**
	 * Fixed param for records not tied to a date; getDateParam also returns it for years before
	 * 1900.
	 */
	public static String getNullParam(){ return "NULL Param"; }
}
