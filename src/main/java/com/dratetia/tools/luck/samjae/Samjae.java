/*
 * Works out the three-year Samjae runs for a zodiac sign. getSamjaeList turns a birth date into a
 * zodiac index. getSamjaeStartYear finds the first year of the current or next run, and getSamjae
 * builds one object per run year. Each object derives a two-part index: a table entry and the
 * year's position in the run. That index selects its title, charm texts and category labels.
 */
package com.dratetia.tools.luck.samjae;

import com.dratetia.tools.luck.LuckUtility;

import java.util.Calendar;
import java.util.Vector;

public class Samjae {
	public static final int TOTAL = 0;
	public static final int LOVE = 1;
	public static final int MONEY = 2;
	public static final int HEALTH = 3;
	public static final int CHARM = 4;

	/**
	 * getSamjaeIndex picks the row from a sex-dependent value mod 8 and the column from (year + 8)
	 * % 12; each entry, 0..7, indexes SAMJAE_TITLE_ARRAY.
	 */
	private static int[][] SAMJAE_INDEX_ARRAY = {{6, 0, 0, 4, 1, 1, 3, 7, 7, 5, 2, 2},
	{4, 2, 2, 6, 3, 3, 1, 5, 5, 7, 0, 0},
	{3, 5, 5, 1, 4, 4, 6, 2, 2, 0, 7, 7},
	{7, 1, 1, 5, 0, 0, 2, 6, 6, 4, 3, 3},
	{1, 7, 7, 3, 6, 6, 4, 0, 0, 2, 5, 5},
	{5, 3, 3, 7, 2, 2, 0, 4, 4, 6, 1, 1},
	{0, 6, 6, 2, 7, 7, 5, 1, 1, 3, 4, 4},
	{2, 4, 4, 0, 5, 5, 7, 3, 3, 1, 6, 6}};

	private static String[] SAMJAE_TITLE_ARRAY = {"생기", "천의", "절체", "유혼", "화해", "복덕", "절명", "귀혼"};
	private static String[] SAMJAE_SUBTITLE_ARRAY = {"들삼재", "눌삼재", "날삼재"};
	public static String[] SAMJAE_CATEGORY_ARRAY = {"총운", "애정운", "재물운", "건강운"};
	public static String[] GUIDE_TITLE_ARRAY = {"지침", "애정지침", "재물지침", "건강지침"};

	protected String title = null;
	protected int[] index = null;
	protected int zodiacalIndex = -1;
	protected int nowYear = -1;
	protected int sex = -1;

	/**
	 * Returns null for an out-of-range category, whereas getGuideTitle falls back to the generic
	 * guide title.
	 */
	public static String getCTGTitle(int ctg) {
		if(ctg >= 0 && ctg < SAMJAE_CATEGORY_ARRAY.length)
			return SAMJAE_CATEGORY_ARRAY[ctg];

		return null;
	}
	public static String getGuideTitle(int ctg) {
		if(ctg >= 0 && ctg < GUIDE_TITLE_ARRAY.length)
			return GUIDE_TITLE_ARRAY[ctg];
		else
			return "지침";
	}

	public static Vector<Samjae> getSamjaeList(int year, int month, int day, int hour, int sex) {
		// Hours outside 0..11 are replaced by 0 before the zodiac lookup.
		int zodiacalIndex = LuckUtility.getZodiacalIndex(year, month, day, hour >= 0 && hour < 12 ? hour : 0);

		int startYear = getSamjaeStartYear(zodiacalIndex);
		Vector<Samjae> samjaeVec = new Vector<Samjae>();
		Samjae samjae;

		// Twenty-four years from a run start cover two runs of three, so the list holds six
		// entries; non-run years give null and are skipped.
		for(int i = startYear; i < startYear + 24; i++) {
			samjae = Samjae.getSamjae(zodiacalIndex, i, sex);

			if(samjae != null)
				samjaeVec.add(samjae);
		}
		return samjaeVec;
	}
	
	public static int getSamjaeStartYear(int zodiacalIndex) {
		Calendar nowTime = Calendar.getInstance();
		int startYear = nowTime.get(Calendar.YEAR);
		
		// Steps back to a run's first year when the current year is inside one; in its third year
		// it moves back twice.
		while(isSamjae(zodiacalIndex, startYear) && isSamjae(zodiacalIndex, startYear -1))
			startYear--;
		
		// Outside a run, scans ahead to the next run start, which lies within 12 years.
		for(int i = startYear; i < startYear + 12; i++)	{
			if(isSamjae(zodiacalIndex, i)) {
				startYear = i;				
				break;
			}
		}
		return startYear;
	}

	/**
	 * Returns null for years outside the sign's run.
	 */
	public static Samjae getSamjae(int zodiacalIndex, int nowYear, int sex) {
		if(!isSamjae(zodiacalIndex, nowYear))
			return null;

		return new Samjae(zodiacalIndex, nowYear, sex);
	}

	protected Samjae(int zodiacalIndex, int nowYear, int sex) {
		this.zodiacalIndex = zodiacalIndex;
		this.nowYear = nowYear;
		this.sex = sex;

		index = getSamjaeIndex(zodiacalIndex, nowYear, sex);
		title = getSamjaeTitle(index);
	}

	public int[] getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public int getYear() {
		return this.nowYear;
	}

	public int getZodiacalIndex() {
		return this.zodiacalIndex;
	}
	
	public int getSex() {
		return this.sex;
	}

	public String getCharmTitle() {
		String[] amjuArray = {"드는", "묵는", "날"};
		// index[1], the run position 0..2, chooses the charm word; getCharmContents uses the same
		// position.
		return amjuArray[index[1]] + " 삼재부";
	}

	public String getCharmContents() {
		String[] charmArray = {"이 부적은 삼재가 맨처음 드는 해에 사용합니다.",
		"묵는 삼재부는 삼재가 들어 두 번째 맞게 되는 해에 사용합니다.",
		"삼재가 끝나는 해에 삼재소멸부와 함께 사용합니다."};

		return charmArray[index[1]];
	}

	public String[] getCTGList() {
		String[] ctgArray = SAMJAE_CATEGORY_ARRAY.clone();

		// Prefixes every category but the last with the title; the last slot becomes the charm
		// title.
		for(int i = 0; i < ctgArray.length - 1; i++)
			ctgArray[i] = title + "] " + ctgArray[i];
		ctgArray[ctgArray.length - 1] = getCharmTitle();

		return ctgArray;
	}

	private static boolean isSamjae(int zodiacalIndex, int nowYear) {
		// Runs are three consecutive years where (year + 3) % 12 / 3 equals 3 - zodiacalIndex % 4;
		// for example, 2022 gives 2025 % 12 = 9, 9 / 3 = 3, matching index 0, as do 2023 and 2024.
		int samjae = 3 - zodiacalIndex % 4;
		int nowYearSamjae = (nowYear + 3) % 12 / 3;

		return (samjae == nowYearSamjae);
	}

	private static int[] getSamjaeIndex(int zodiacalIndex, int nowYear, int sex) {
		if(!isSamjae(zodiacalIndex, nowYear))
			return null;

		// The large constant keeps complete positive for either sex, so complete % 8 is a valid
		// row.
		int SAMJAE_SEX_IMPORT = 800000004;
		int complete;
		if(sex == 0)
			complete = SAMJAE_SEX_IMPORT + nowYear - zodiacalIndex;
		else
			complete = SAMJAE_SEX_IMPORT - nowYear + zodiacalIndex + 2;

		int rowIndex = complete % 8;

		int colIndex = (nowYear + 8) % 12;

		// For example, sex 0, year 2022, index 0 gives complete 800002026, row 2, column 2030 % 12
		// = 2, entry 5. Every run start year is divisible by 3, so year % 3 is 0, 1, 2 for a run's
		// first, second and third year.
		return new int[] {SAMJAE_INDEX_ARRAY[rowIndex][colIndex], nowYear % 3};
	}

	private static String getSamjaeTitle(int[] index) {
		if(index == null || index.length < 2)
			return null;

		// The modulo keeps both picks inside their arrays.
		return SAMJAE_TITLE_ARRAY[index[0] % SAMJAE_TITLE_ARRAY.length] +
		" " + SAMJAE_SUBTITLE_ARRAY[index[1] % SAMJAE_SUBTITLE_ARRAY.length];
	}
}
