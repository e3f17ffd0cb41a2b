/*
 * Maps numeric content ids to display titles, explanation texts and a title background, and keeps
 * a shared price table that is filled from outside. addPriceInfo sorts each incoming row by its
 * type code into contentsPointHash, periodItemVector or pointItemVector. getPrice reads back from
 * the hash, and clearPriceInfo empties all three tables, so a reload should clear first and then
 * add every row. getTitle also asks LuckUtility for the current date, so daily, weekly and monthly
 * ids get titles relative to today. Every member is static, so all callers share the same tables.
 */
package com.dratetia.orient.harmony;

import com.dratetia.tools.luck.LuckUtility;

import java.util.Hashtable;
import java.util.Vector;

public class LuckItem {

	// 각각의 운세별 아이디 설정
	public static int LUCK_PERIOD = 1000;

	// 일일 운세 세부 항목
	public static int LUCK_DAILY_TOTAL = 11;
	public static int LUCK_DAILY_LOVE = 12;
	public static int LUCK_DAILY_MONEY = 13;
	public static int LUCK_DAILY_HEALTH = 14;
	public static int LUCK_DAILY_SEX = 15;
	
	// 일일 운세 / 타로
	public static int LUCK_DAILY = 10;
	/**
	 * The tarot ids get a title from getTitle but have no branch in getExplain, which therefore
	 * returns an empty string for them.
	 */
	public static int DAILY_TAROT = 230;
	public static int LOVE_TAROT = 240;

	// 띠 / 별자리 운세
	public static int LUCK_DAILY_ZODIACAL = 120;
	/**
	 * The zodiac and constellation ids below are also covered only by getTitle, not by getExplain.
	 */
	public static int LUCK_MONTYLY_CONSTELLATION = 130;
	public static int HARMONY_CONSTELLATION = 140;

	// 주간 / 월간 운세
	public static int LUCK_WEEK = 20;
	public static int LUCK_MONTH = 30;

	// 토정비결
	public static int TOJUNG = 40;
	/**
	 * TOJUNG_TOTAL and TOJUNG_TOTAL2 map to the same title in getTitle but to different texts in
	 * getExplain.
	 */
	public static int TOJUNG_TOTAL = 41;
	public static int TOJUNG_TOTAL2 = 47;
	public static int TOJUNG_MONTH = 46;
	public static int TOJUNG_LOVE = 42;
	public static int TOJUNG_MONEY = 43;
	public static int TOJUNG_HEALTH = 44;
	public static int TOJUNG_JOB = 45;

	// 평생사주
	public static int SAJU = 50;
	/**
	 * The saju detail ids use the 200 to 210 range rather than sitting next to SAJU (50). getTitle
	 * and getExplain test each id one by one, so a new detail id needs a branch in both methods.
	 */
	public static int SAJU_TOTAL = 200;
	public static int SAJU_EARLY = 201;
	public static int SAJU_MIDDLE = 202;
	public static int SAJU_LATER = 203;
	public static int SAJU_LIFE = 204;
	public static int SAJU_HAPPY = 205;
	public static int SAJU_JOB = 206;
	public static int SAJU_HARMONY = 207;
	public static int SAJU_CHILDREN = 208;
	public static int SAJU_CHARACTER = 209;
	public static int SAJU_BODY = 210;
	
	// 신살풀이
	public static int SINSAL = 60;
	
	// 삼재
	public static int SAMJAE = 70;
	
	public static int HARMONY = 80;
	
	/**
	 * The zodiac and blood-type harmony ids have titles but no explanation text.
	 */
	public static int HARMONY_ZODIACAL = 150;
	public static int HARMONY_BLOOD = 160;


	/**
	 * The harmony detail ids use the 220 to 225 range, apart from HARMONY (80), and each has its
	 * own branch in both lookup methods.
	 */
	public static int HARMONY_TOTAL = 220;
	public static int HARMONY_SEX = 221;
	public static int HARMONY_GUIDE = 222;
	public static int HARMONY_MARRY_AFTER = 223;
	public static int HARMONY_MARRY_GUIDE = 224;
	public static int HARMONY_ANALYZE = 225;
	
	public static int DREAM = 90;

	/**
	 * These two ids only change the result of getTitleBackground. getTitle has no branch for them
	 * and returns an empty string.
	 */
	public static int LOVE_PSYCHOTEST = 170;
	public static int FUN_PSYCHOTEST = 180;

	/**
	 * FACE and HAND have titles but no explanation text.
	 */
	public static int FACE = 100;
	public static int HAND = 110;
	
	/**
	 * These price ids form a numbering separate from the content ids. addPriceInfo reuses the
	 * values 1, 2 and 3 as its row type selector.
	 */
	public static final int ID_PRICE_CONTENTS_FREE = 0;
	public static final int ID_PRICE_CONTENTS_DAY = 1;
	public static final int ID_PRICE_CONTENTS_DAY_SUB = 2;
	public static final int ID_PRICE_CONTENTS_WEEK = 3;
	public static final int ID_PRICE_CONTENTS_MONTH = 4;
	public static final int ID_PRICE_CONTENTS_TOJUNG = 5;
	public static final int ID_PRICE_CONTENTS_SAJU = 6;
	public static final int ID_PRICE_CONTENTS_HARMONY = 7;
	public static final int ID_PRICE_CONTENTS_SINSAL = 8;
	public static final int ID_PRICE_CONTENTS_SAMJAE = 9;
	public static final int ID_PRICE_CONTENTS_DREAM = 10;
	public static final int ID_PRICE_CONTENTS_TOJUNG_TOTAL = 16;
	public static final int ID_PRICE_CONTENTS_TOJUNG_SUB = 17;
	public static final int ID_PRICE_CONTENTS_TOJUNG_MONTH = 18;
	public static final int ID_PRICE_CONTENTS_DREAM_ELEMENT = 15;
	public static final int ID_PRICE_CONTENTS_HARMONY_TOTAL = 12;
	public static final int ID_PRICE_CONTENTS_HARMONY_SUB = 13;
	public static final int ID_PRICE_CONTENTS_HARMONY_ANALYZE = 14;
	public static final int ID_PRICE_CONTENTS_SAJU_SUB = 11;
	public static final int ID_PRICE_CONTENTS_DAILY_TAROT = 19;
	public static final int ID_PRICE_CONTENTS_LOVE_TAROT = 20;
	public static final int ID_PRICE_CONTENTS_SAJU_TOTAL = 21;
	public static final int ID_PRICE_CONTENTS_TOJUNG_TOTAL2 = 22;

	/**
	 * Maps a content id to its ticket count. It is filled only from type 1 rows and read by
	 * getPrice.
	 */
	public static Hashtable<Integer, Integer> contentsPointHash = new Hashtable<Integer, Integer>();
	/**
	 * Holds the type 3 rows in the order they arrived. Duplicate ids are kept as separate entries.
	 */
	public static Vector<PointItem> pointItemVector = new Vector<PointItem>();
	/**
	 * Holds the type 2 rows in the order they arrived, with duplicates kept, just like
	 * pointItemVector.
	 */
	public static Vector<PeriodItem> periodItemVector = new Vector<PeriodItem>();

	/**
	 * The vectors only ever append, so loading twice without this call would duplicate every
	 * period and point row. The hash would just overwrite its entries.
	 */
	public static void clearPriceInfo() {
		contentsPointHash.clear();
		periodItemVector.clear();
		pointItemVector.clear();
	}

	// type 1: 컨텐츠 가격, 2: 기간 상품, 3: 포인트 상품
	public static void addPriceInfo(int type, int contentsId, int ticketCount,
			String contentsName, String description) {
		// A null or the literal text "NULL", in any letter case, becomes an empty string. This way
		// the item objects never get null name or description fields.
		if (contentsName == null || contentsName.equalsIgnoreCase("NULL")) {
			contentsName = "";
		}
		if (description == null || description.equalsIgnoreCase("NULL")) {
			description = "";
		}
		// Only type codes 1, 2 and 3 store anything. Any other type, such as 0 or 4, is dropped
		// without notice.
		if (type == ID_PRICE_CONTENTS_DAY) {
			// A repeated contentsId replaces the earlier count, so the last row for an id wins.
			contentsPointHash.put(contentsId, ticketCount);
		} else if (type == ID_PRICE_CONTENTS_DAY_SUB) {
			periodItemVector.add(new PeriodItem(contentsId, ticketCount,
					contentsName, description));
		} else if (type == ID_PRICE_CONTENTS_WEEK) {
			pointItemVector.add(new PointItem(contentsId, ticketCount,
					contentsName, description));
		}
	}

	/**
	 * An id that is missing from the hash yields 0, the same as a stored price of 0. Callers
	 * cannot tell the two cases apart.
	 */
	public static int getPrice(int contentId) {
		Integer iPrice = contentsPointHash.get(contentId);
		if (iPrice == null)
			return 0;
		return iPrice;
	}
	/**
	 * Returns one of three background constants: one for each psychotest id and a shared default
	 * for every other id.
	 */
	public static int getTitleBackground(int contentId) {
    	if(contentId == LOVE_PSYCHOTEST) {
    		 return R.drawable.psytest_love_title_background;    		
    	} else if(contentId == FUN_PSYCHOTEST) {
    		return R.drawable.psytest_fun_title_background;
    	} else {
    		 return R.drawable.contents_title_background;
    	}
	}
	
	/**
	 * Chooses a title from a fixed if-chain over the content id. For daily, weekly and monthly
	 * ids, it compares the given year, month and day with today so the title reads as this or next
	 * period. Ids with no branch fall through to an empty string.
	 */
	public static String getTitle(int contentId, int year, int month, int day) {
		if (contentId == LUCK_DAILY 
				|| contentId == LUCK_DAILY_TOTAL
				|| contentId == LUCK_DAILY_LOVE
				|| contentId == LUCK_DAILY_MONEY
				|| contentId == LUCK_DAILY_HEALTH
				|| contentId == LUCK_DAILY_SEX) {
			// getDate returns the year, month and day in slots 0, 1 and 2; these are compared one
			// by one with the arguments. The day offset 1 gives tomorrow's date, month and year
			// rollovers included.
			int[] today = LuckUtility.getDate(0, 0, 0);
			int[] tomorrow = LuckUtility.getDate(0, 0, 1);
			// Index 2 is the generic by-date title, used when the date is neither today nor
			// tomorrow. For example, with today 10 March, a date of 11 March gives index 1 and 15
			// March gives index 2.
			int index = 2;
			if ((today[0] == year) && (today[1] == month)
					&& (today[2] == day)) {
				index = 0;
			} else if ((tomorrow[0] == year) && (tomorrow[1] == month)
					&& (tomorrow[2] == day)) {
				index = 1;
			} 
			// The outer condition limits this chain to the six daily ids, so only LUCK_DAILY_SEX
			// reaches the final else.
			if(contentId == LUCK_DAILY) 
				return new String[] { "오늘운세", "내일운세", "일별운세" }[index];
			else if(contentId == LUCK_DAILY_TOTAL)
				return new String[] { "오늘총운", "내일총운", "일별총운" }[index];
			else if(contentId == LUCK_DAILY_LOVE)
				return new String[] { "오늘애정운", "내일애정운", "일별애정운"}[index];
			else if(contentId == LUCK_DAILY_MONEY)
				return new String[] { "오늘재물운", "내일재물운", "일별재물운"}[index];
			else if(contentId == LUCK_DAILY_HEALTH)
				return new String[] { "오늘건강운", "내일건강운", "일별건강운"}[index];
			else 
				return new String[] { "오늘황홀경", "내일황홀경", "일별황홀경"}[index];

		} else if (contentId == LUCK_WEEK) {
			// Week numbers come from getWeekOfYear for today, for the date seven days ahead, and
			// for the target date. Those three numbers decide which weekly title is used.
			int[] today = LuckUtility.getDate(0, 0, 0);
			int nowWeek = LuckUtility.getWeekOfYear(today[0], today[1],
					today[2]);
			int[] nextWeekDate = LuckUtility.getDate(0, 0,
					7);
			int nextWeek = LuckUtility.getWeekOfYear(nextWeekDate[0],
					nextWeekDate[1], nextWeekDate[2]);
			int targetWeek = LuckUtility.getWeekOfYear(year, month, day);
			int index = 2;
			// The year is checked as well as the week number, so the same week number in another
			// year is not taken as this week. A target inside the coming week misses the first
			// test but matches nextWeek, which gives index 1.
			if ((today[0] == year) && (nowWeek == targetWeek)) {
				index = 0;
			} else if ((nextWeekDate[0] == year) && (nextWeek == targetWeek)) {
				index = 1;
			} else {
				index = 2;
			}
			return new String[] { "이번주운세", "다음주운세", "주간운세"}[index];
		} else if (contentId == LUCK_MONTH) {
			int[] today = LuckUtility.getDate(0, 0, 0);
			// The month offset 1 gives next month's date, so next month's year is used when
			// December rolls over into January.
			int[] nextMonthDate = LuckUtility.getDate(0, 1,
					0);

			int index = 2;
			// Only the year and month are compared; the target day is ignored. Any day in the
			// current month gives the "this month" title.
			if ((today[0] == year) && (today[1] == month)) {
				index = 0;
			} else if ((nextMonthDate[0] == year)
					&& (nextMonthDate[1] == month)) {
				index = 1;
			} else {
				index = 2;
			}
			return new String[] { "이번달운세", "다음달운세", "월별운세"}[index];
		} else if (contentId == TOJUNG) {
			return "토정비결";
		} else if (contentId == TOJUNG_TOTAL || contentId == TOJUNG_TOTAL2) {
			return "토정비결";
		} else if (contentId == TOJUNG_LOVE) {
			return "애정운";
		} else if (contentId == TOJUNG_MONEY) {
			return "재물운";
		} else if (contentId == TOJUNG_HEALTH) {
			return "건강운";
		} else if (contentId == TOJUNG_JOB) {
			return "직업운";
		} else if (contentId == TOJUNG_MONTH) {
			return "월별운";
		} else if (contentId == SAJU) {
			return "평생사주";
		} else if (contentId == SAJU_TOTAL) {
				return "사주총운";
		} else if (contentId == SAJU_EARLY) {
			return "초년운";
		} else if (contentId == SAJU_MIDDLE) {
			return "중년운";
		} else if (contentId == SAJU_LATER) {
			return "말년운";
		} else if (contentId == SAJU_LIFE) {
			return "평생운";
		} else if (contentId == SAJU_HAPPY) {
			return "행복운";
		} else if (contentId == SAJU_JOB) {
			return "직업운";
		} else if (contentId == SAJU_HARMONY) {
			return "부부금슬운";
		} else if (contentId == SAJU_CHILDREN) {
			return "자손운";
		} else if (contentId == SAJU_CHARACTER) {
			return "성품운";
		} else if (contentId == SAJU_BODY) {
			return "신체8궁";
		} else if (contentId == LUCK_DAILY_ZODIACAL) {
			return "띠별오늘운세";
		} else if (contentId == LUCK_MONTYLY_CONSTELLATION) {
			return "별자리월별운세";
		} else if (contentId == SINSAL) {
			return "살풀이";
		} else if (contentId == SAMJAE) {
			return "삼재";
		} else if (contentId == HARMONY) {
			return "정통궁합";
		} else if (contentId == HARMONY_TOTAL) {
			return "궁합총운";
		} else if (contentId == HARMONY_SEX) {
			return "속궁합";
		} else if (contentId == HARMONY_GUIDE) {
			return "연애길잡이";
		} else if (contentId == HARMONY_MARRY_AFTER) {
			return "결혼후생활";
		} else if (contentId == HARMONY_MARRY_GUIDE) {
			return "결혼생활지침";
		} else if (contentId == HARMONY_ANALYZE) {
			return "분석남녀";
		} else if (contentId == DREAM) {
			return "정통꿈해몽";
		} else if (contentId == FACE) {
			return "관상풀이";
		} else if (contentId == HAND) {
			return "손금풀이";
		} else if (contentId == HARMONY_CONSTELLATION) {
			return "별자리궁합";
		} else if (contentId == HARMONY_ZODIACAL) {
			return "띠궁합";
		} else if (contentId == HARMONY_BLOOD) {
			return "혈액형궁합";
		} else if (contentId == DAILY_TAROT) {
			return "오늘의타로";
		} else if (contentId == LOVE_TAROT) {
			return "러브타로";
		} 
		// Reached for every id without a branch, including LUCK_PERIOD and both psychotest ids.
		return "";
	}

	/**
	 * Returns a fixed explanation text for each listed id. Ids without a branch, such as
	 * LUCK_DAILY_TOTAL, the tarot ids, FACE and HAND, get an empty string.
	 */
	public static String getExplain(int contentId) {
		if (contentId == LUCK_DAILY) {
			return "명리학 기반의 프리미엄 정통운세로, 하루동안의 신수를 점쳐보세요. 종합적인내용과 더불어 애정/재물/건강등 세부적인내용에, 행동지침까지 한번에 알아볼 수 있습니다.";
		}  else if (contentId == LUCK_DAILY_LOVE) {
			return "타고난 사주와 해당일의 간지로 애정운을 점쳐보고, 부족한 부분을 보완할 수 있는 지침까지 지금 확인해 보세요.";
		} else if (contentId == LUCK_DAILY_MONEY) {
			return "타고난 사주와 해당일의 간지로 재물운을 점쳐보고, 부족한 부분을 보완할 수 있는 지침까지 지금 확인해 보세요.";
		} else if (contentId == LUCK_DAILY_HEALTH) {
			return "타고난 사주와 해당일의 간지로 건강운을 점쳐보고, 부족한 부분을 보완할 수 있는 지침까지 지금 확인해 보세요.";
		} else if (contentId == LUCK_DAILY_SEX) {
			return "타고난 사주와 해당일의 간지로 황홀경을 점쳐보고, 부족한 부분을 보완할 수 있는 지침까지 지금 확인해 보세요.";
		} else if (contentId == LUCK_WEEK) {
			return "명리학 기반의 프리미엄 정통운세로, 한주동안의 신수를 점쳐보세요. 종합적인내용과 더불어 애정/재물/건강등 세부적인내용에, 행동지침까지 한번에 알아볼 수 있습니다.";
		} else if (contentId == LUCK_MONTH) {
			return "명리학 기반의 프리미엄 정통운세로, 한달동안의 신수를 점쳐보세요. 종합적인내용과 더불어 애정/재물/건강등 세부적인내용에, 행동지침까지 한번에 알아볼 수 있습니다.";
		} else if (contentId == TOJUNG || contentId == TOJUNG_TOTAL2) {
			// TOJUNG and TOJUNG_TOTAL2 share this text, and the TOJUNG_MONTH branch below returns
			// the same text as well.
			return "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 월별로 기술된 상세운세를 지금바로 확인하세요.";
		} else if (contentId == TOJUNG_TOTAL) {
			return "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 총운을 지금바로 확인하세요.";
		} else if (contentId == TOJUNG_LOVE) {
			return "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 애정운을 지금바로 확인하세요.";
		} else if (contentId == TOJUNG_MONEY) {
			return "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 재물운을 지금바로 확인하세요.";
		} else if (contentId == TOJUNG_HEALTH) {
			return "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 건강운을 지금바로 확인하세요.";
		} else if (contentId == TOJUNG_JOB) {
			return "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 직업운을 지금바로 확인하세요.";
		} else if (contentId == TOJUNG_MONTH) {
			return "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 월별로 기술된 상세운세를 지금바로 확인하세요.";
		} else if (contentId == SAJU) {
			return "년주/월주/일주/시주 즉 생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내어 타고난 운명을 알아볼 수 있습니다.";
		} else if (contentId == SAJU_TOTAL) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 총운입니다.";
		} else if (contentId == SAJU_EARLY) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 초년운입니다.";
		} else if (contentId == SAJU_MIDDLE) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 중년운입니다.";
		} else if (contentId == SAJU_LATER) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 말년운입니다.";
		} else if (contentId == SAJU_LIFE) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 평생운입니다.";
		} else if (contentId == SAJU_HAPPY) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 행복운입니다.";
		} else if (contentId == SAJU_JOB) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 직업운입니다.";
		} else if (contentId == SAJU_HARMONY) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 부부금슬운입니다.";
		} else if (contentId == SAJU_CHILDREN) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 자손운입니다.";
		} else if (contentId == SAJU_CHARACTER) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 성품운입니다.";
		} else if (contentId == SAJU_BODY) {
			return "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 신체8궁입니다.";
		} else if (contentId == SINSAL) {
			return "사주팔자에 따라 초년/장년/중년/말년에 끼어있는 여러신살들을 알아보고, 해당신살들의 의미 및 장단점, 대처방법을 알아보세요.";
		} else if (contentId == SAMJAE) {
			return "삼재란 12년마다 3년씩 천재, 인재, 지재의 세 가지 재앙이 사람에게 미치는 것을 의미합니다. 삼재가 들면 자신에게 여덟가지 어려움이 발생할 수 있으며, 이를 삼재팔난이라 합니다.";
		} else if (contentId == HARMONY) {
			return "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 겉궁합, 속궁합등 미래의 길흉을 미리점쳐보고, 대처할 수 있습니다.";
		} else if (contentId == HARMONY_TOTAL) {
			return "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 궁합총운입니다.";
		} else if (contentId == HARMONY_SEX) {
			return "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 속궁합입니다.";
		} else if (contentId == HARMONY_GUIDE) {
			return "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 연애길잡이입니다.";
		} else if (contentId == HARMONY_MARRY_AFTER) {
			return "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 결혼후생활궁합입니다.";
		} else if (contentId == HARMONY_MARRY_GUIDE) {
			return "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 결혼생활지침입니다.";
		} else if (contentId == HARMONY_ANALYZE) {
			return "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 궁합분석남녀입니다.";
		} else if (contentId == DREAM) {
			return "연관검색, 순차검색 알고리즘으로 빠르고 정확하게 꿈분석결과를 얻을 수 있으며, 33가지 키워드, 14개 카테고리의 꿈백과사전 및 다양한 길몽정보를 제공합니다.";
		}
		// The fallback for any unlisted id, so callers always get a non-null string.
		return "";
	}
}
