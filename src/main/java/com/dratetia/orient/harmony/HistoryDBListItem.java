/*
 * Holds one saved history row (id, title, content type, raw parameter string, write time) as a
 * list entry. The constructor splits the parameter string on '|' once into paramArray. getSubtitle
 * reads that array to build a Korean label for each type, falling back to a generic label when the
 * array is missing or too short. getItemId exposes the row id, which the history screen uses to
 * delete the stored row.
 */
package com.dratetia.orient.harmony;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtListItem;

public class HistoryDBListItem implements ExtListItem
{
	/**
	 * Row id from the history store; getItemId widens it to long, and the history screen casts it
	 * back to int when deleting, so no value is lost.
	 */
	public int id;
	public String title;
	public int contentsType;
	/**
	 * Raw '|'-separated parameters as stored; kept next to paramArray because the history screen
	 * forwards this unsplit string to the content screens.
	 */
	public String contentsParam;
	public String writeTime;
	/**
	 * Stays null when contentsParam is null; every indexed read in getSubtitle checks for null and
	 * a minimum length first.
	 */
	public String[] paramArray;

	public HistoryDBListItem(int id, String title, int contentsType,
			String contentsParam, String writeTime) {
		this.id = id;
		this.title = title;
		this.contentsType = contentsType;
		this.contentsParam = contentsParam;
		this.writeTime = writeTime;
		// Splitting once here means getSubtitle never has to parse the string itself.
		if (contentsParam != null)
			paramArray = Utility.strSplit(contentsParam, "|");
	}

	@Override
	public long getItemId() {
		return id;
	}

	@Override
	public String getLabel() {
		// Always null: this item supplies its text through getTitle and getSubtitle rather than a
		// label.
		return null;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Maps contentsType to a fixed Korean label through a chain of comparisons against LuckItem
	 * constants. Dated types read paramArray from index 7. The daily types need at least 10
	 * pieces, with 7, 8 and 9 shown as year, month and day. The weekly type needs 13 pieces for a
	 * start and an end date, the monthly type needs 9, and the TOJUNG types need 8 for a year
	 * only.
	 */
	public String getSubtitle() {
		if (contentsType == LuckItem.FACE)
			return "관상";
		else if (contentsType == LuckItem.HAND)
			return "손금";
		else if (contentsType == LuckItem.LUCK_DAILY_ZODIACAL)
			return "띠별운세";
		else if (contentsType == LuckItem.LUCK_MONTYLY_CONSTELLATION)
			return "별자리월별운";
		else if (contentsType == LuckItem.HARMONY_CONSTELLATION)
			return "별자리궁합";
		else if (contentsType == LuckItem.HARMONY_ZODIACAL)
			return "띠궁합";
		else if (contentsType == LuckItem.HARMONY_BLOOD)
			return "혈액형궁합";
		else if (contentsType == LuckItem.LOVE_PSYCHOTEST)
			return "애정심리테스트";
		else if (contentsType == LuckItem.FUN_PSYCHOTEST)
			return "재미심리테스트";
		else if (contentsType == LuckItem.DREAM)
			return "정통꿈해몽";
		else if (contentsType == LuckItem.LUCK_DAILY) {
			// Example: a parameter string that splits into 9 pieces fails the length-10 test, so
			// the plain daily label is returned instead of indexing past the end.
			if (paramArray != null && paramArray.length >= 10)
				return paramArray[7] + "년 " + paramArray[8] + "월 "
						+ paramArray[9] + "일 운세";
			else
				return "일별운세";
		} else if (contentsType == LuckItem.DAILY_TAROT) {
			if (paramArray != null && paramArray.length >= 10)
				return paramArray[7] + "년 " + paramArray[8] + "월 "
						+ paramArray[9] + "일 타로운세";
			else
				return "오늘의 타로";
		} else if (contentsType == LuckItem.LUCK_DAILY_TOTAL) {
			if (paramArray != null && paramArray.length >= 10)
				return paramArray[7] + "년 " + paramArray[8] + "월 "
						+ paramArray[9] + "일 총운";
			else
				return "총운";
		} else if (contentsType == LuckItem.LUCK_DAILY_LOVE) {
			if (paramArray != null && paramArray.length >= 10)
				return paramArray[7] + "년 " + paramArray[8] + "월 "
						+ paramArray[9] + "일 애정운";
			else
				return "애정운";
		} else if (contentsType == LuckItem.LUCK_DAILY_MONEY) {
			if (paramArray != null && paramArray.length >= 10)
				return paramArray[7] + "년 " + paramArray[8] + "월 "
						+ paramArray[9] + "일 재물운";
			else
				return "재물운";
		} else if (contentsType == LuckItem.LUCK_DAILY_HEALTH) {
			if (paramArray != null && paramArray.length >= 10)
				return paramArray[7] + "년 " + paramArray[8] + "월 "
						+ paramArray[9] + "일 건강운";
			else
				return "건강운";
		} else if (contentsType == LuckItem.LUCK_DAILY_SEX) {
			if (paramArray != null && paramArray.length >= 10)
				return paramArray[7] + "년 " + paramArray[8] + "월 "
						+ paramArray[9] + "일 황홀경";
			else
				return "황홀경";
		} else if (contentsType == LuckItem.LUCK_WEEK) {
			// Pieces 7 to 9 give the start date and pieces 10 to 12 give the end date, joined with
			// a tilde.
			if (paramArray != null && paramArray.length >= 13) {
				return paramArray[7] + "년 " + paramArray[8] + "월 "
						+ paramArray[9] + "일 ~ " + paramArray[10] + "년 "
						+ paramArray[11] + "월 " + paramArray[12] + "일 운세";
			} else {
				return "주간운세";
			}
		} else if (contentsType == LuckItem.LUCK_MONTH) {
			if (paramArray != null && paramArray.length >= 9) {
				return paramArray[7] + "년 " + paramArray[8] + "월 운세";
			} else {
				return "월별운세";
			}
		} else if (contentsType == LuckItem.TOJUNG) {
			// TOJUNG, TOJUNG_TOTAL and TOJUNG_TOTAL2 all produce the same label text.
			if (paramArray != null && paramArray.length >= 8) {
				return paramArray[7] + "년 토정비결";
			} else {
				return "토정비결";
			}
		} else if (contentsType == LuckItem.TOJUNG_TOTAL) {
			if (paramArray != null && paramArray.length >= 8) {
				return paramArray[7] + "년 토정비결";
			} else {
				return "토정비결";
			}
		} else if (contentsType == LuckItem.TOJUNG_TOTAL2) {
			if (paramArray != null && paramArray.length >= 8) {
				return paramArray[7] + "년 토정비결";
			} else {
				return "토정비결";
			}
		} else if (contentsType == LuckItem.TOJUNG_LOVE) {
			if (paramArray != null && paramArray.length >= 8) {
				return paramArray[7] + "년 애정운";
			} else {
				return "애정운";
			}
		} else if (contentsType == LuckItem.TOJUNG_MONEY) {
			if (paramArray != null && paramArray.length >= 8) {
				return paramArray[7] + "년 재물운";
			} else {
				return "재물운";
			}
		} else if (contentsType == LuckItem.TOJUNG_HEALTH) {
			if (paramArray != null && paramArray.length >= 8) {
				return paramArray[7] + "년 건강운";
			} else {
				return "건강운";
			}
		} else if (contentsType == LuckItem.TOJUNG_JOB) {
			if (paramArray != null && paramArray.length >= 8) {
				return paramArray[7] + "년 직업운";
			} else {
				return "직업운";
			}
		} else if (contentsType == LuckItem.TOJUNG_MONTH) {
			if (paramArray != null && paramArray.length >= 8) {
				return paramArray[7] + "년 월별운";
			} else {
				return "월별운";
			}
		} else if (contentsType == LuckItem.SAJU)
			return "평생사주";
		else if (contentsType == LuckItem.SAJU_TOTAL)
			return "사주총운";
		else if (contentsType == LuckItem.SAJU_EARLY)
			return "초년운";
		else if (contentsType == LuckItem.SAJU_MIDDLE)
			return "중년운";
		else if (contentsType == LuckItem.SAJU_LATER)
			return "말년운";
		else if (contentsType == LuckItem.SAJU_LIFE)
			return "평생운";
		else if (contentsType == LuckItem.SAJU_HAPPY)
			return "행복운";
		else if (contentsType == LuckItem.SAJU_JOB)
			return "직업운";
		else if (contentsType == LuckItem.SAJU_HARMONY)
			return "부부금슬운";
		else if (contentsType == LuckItem.SAJU_CHILDREN)
			return "자손운";
		else if (contentsType == LuckItem.SAJU_CHARACTER)
			return "성품운";
		else if (contentsType == LuckItem.SAJU_BODY)
			return "신체8궁";
		else if (contentsType == LuckItem.SINSAL)
			return "살풀이";
		else if (contentsType == LuckItem.SAMJAE)
			return "삼재";
		else if (contentsType == LuckItem.HARMONY)
			return "궁합";
		else if (contentsType == LuckItem.HARMONY_TOTAL)
			return "궁합총운";
		else if (contentsType == LuckItem.HARMONY_SEX)
			return "속궁합";
		else if (contentsType == LuckItem.HARMONY_GUIDE)
			return "연애길잡이";
		else if (contentsType == LuckItem.HARMONY_MARRY_AFTER)
			return "결혼후생활";
		else if (contentsType == LuckItem.HARMONY_MARRY_GUIDE)
			return "결혼생활지침";
		else if (contentsType == LuckItem.HARMONY_ANALYZE)
			return "분석남녀";
		else if (contentsType == LuckItem.LOVE_TAROT)
			return "러브타로";

		// Any contentsType not matched above, including unknown values, gets an empty subtitle
		// rather than null.
		return "";
	}

	@Override
	public int getType() {
		// Always 0, so every history row reports the same type.
		return 0;
	}

}
