/*
 * Serves read-only lookups from a bundled SQLite database. A synchronized lazy singleton places
 * the asset file at Env.STATIC_DB_NAME and opens it read-only, and every query method then runs
 * rawQuery against that one handle. Most text columns pass through Encryption.decryptHex with one
 * shared key before they are copied into item objects, while the dream search columns that are
 * matched with LIKE are read as stored. Single-row fetchers return null when no row matches or
 * anything throws. Collecting fetchers return a Hashtable keyed by category or a Vector in query
 * order, which may be empty or only partly filled after a failure. Two caches fill on first use:
 * the daily grades ordered by num, and the dream synonym groups that getSimilar feeds into the
 * search query built by getListCursor.
 */
package com.dratetia.orient.harmony;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratetia.tools.common.AssetCopyManager;
import com.dratetia.tools.common.Closer;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.encrypt.Encryption;
import com.dratetia.tools.luck.daily.DailyLuckDBItem;
import com.dratetia.tools.luck.dailytarot.DailyTarotDBItem;
import com.dratetia.tools.luck.dailyzodiacal.DailyZodiacalDBItem;
import com.dratetia.tools.luck.face.FaceDBItem;
import com.dratetia.tools.luck.hand.HandDBItem;
import com.dratetia.tools.luck.harmony.HarmonyAnalyzeDBItem;
import com.dratetia.tools.luck.harmony.HarmonyDBItem;
import com.dratetia.tools.luck.harmony.HarmonyLightDBItem;
import com.dratetia.tools.luck.lovetarot.LoveTarotDBItem;
import com.dratetia.tools.luck.monthly.MonthlyLuckDBItem;
import com.dratetia.tools.luck.monthlyconstellation.ConstellationCharDBItem;
import com.dratetia.tools.luck.monthlyconstellation.MonthlyConstellationDBItem;
import com.dratetia.tools.luck.saju.SajuDBItem;
import com.dratetia.tools.luck.saju.SajuSubDBItem;
import com.dratetia.tools.luck.samjae.SamjaeDBItem;
import com.dratetia.tools.luck.sinsal.SinsalDBItem;
import com.dratetia.tools.luck.tojung.TojungDBItem;
import com.dratetia.tools.luck.weekly.WeeklyLuckDBItem;
import com.dratetia.tools.view.ExtListItem;

import java.util.Hashtable;
import java.util.Vector;

public class StaticDBManager {
    /**
     * Shared instance created by getObject. It stays null after a failed construction, so a later
     * call tries again.
     */
    private static StaticDBManager instance = null;

    /**
     * Read-only handle that every query method uses. It is opened once in the constructor and
     * never closed here.
     */
    private SQLiteDatabase staticDB;

    /**
     * Daily grades of the category 0 rows, ordered by num ascending. It is static and stays null
     * until the first getDailyGrade call.
     */
    private static Vector<Integer> gradeVector = null;

    /**
     * Maps each synonym word to the whole group array it belongs to. It stays null until
     * loadingSimilar runs.
     */
    private Hashtable<String, String[]> similarHash = null;

    /**
     * Builds the instance on the first successful call and returns the same object afterwards. If
     * the constructor throws, this call returns null and instance stays null, so the next call
     * repeats the copy and open. The method is synchronized, so two threads cannot both construct
     * an instance.
     */
    public static synchronized StaticDBManager getObject(Context context) {
        try {
            if (instance == null) {
                instance = new StaticDBManager(context);
            }
        } catch (Exception e) {
            return null;
        }

        return instance;
    }

    private StaticDBManager(Context context) throws Exception {
        if (staticDB != null)
            return;

        // The asset must sit at Env.STATIC_DB_NAME before openDatabase below reads that same path.
        // Any exception here propagates, and getObject turns it into a null result.
        AssetCopyManager.copyAssetToFile("orient.db", Env.STATIC_DB_NAME, context);

        // OPEN_READONLY means no write can go through staticDB. NO_LOCALIZED_COLLATORS skips
        // setting up the locale collator, which would otherwise need the android_metadata table.
        staticDB = SQLiteDatabase.openDatabase(Env.STATIC_DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Returns every DAILY_LUCK row for one num, keyed by its category. If two rows share a
     * category, the later one replaces the earlier. On an exception the rows read so far are kept,
     * and the table is empty if nothing was read.
     */
    public Hashtable<Integer, DailyLuckDBItem> getDailyLuck(int num) {
        Hashtable<Integer, DailyLuckDBItem> hash = new Hashtable<Integer, DailyLuckDBItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(num)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT category, num, grade, point, contents, guide, guide_point");
            sQuery.append(" FROM DAILY_LUCK");
            sQuery.append(" WHERE num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                DailyLuckDBItem dailyLuck = new DailyLuckDBItem();

                dailyLuck.category = mCursor.getInt(0);
                dailyLuck.num = mCursor.getInt(1);
                dailyLuck.grade = mCursor.getInt(2);
                // Columns 3 to 6 are stored encrypted. Columns 0 to 2 are plain integers.
                dailyLuck.point = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
                dailyLuck.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
                dailyLuck.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(5));
                dailyLuck.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(6));

                hash.put(dailyLuck.category, dailyLuck);
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return hash;
    }

    /**
     * Rebuilds gradeVector from the category 0 rows, so that index i holds the grade of the i-th
     * smallest num. The vector is assigned before the query runs, so a failed query leaves it
     * empty rather than null, and getDailyGrade then returns 0 without reloading.
     */
    private void loadingDailyGrade() {
        gradeVector = new Vector<Integer>();

        Cursor mCursor = null;

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT grade");
            sQuery.append(" FROM DAILY_LUCK");
            sQuery.append(" WHERE category = 0");
            sQuery.append(" ORDER BY num ASC");

            mCursor = staticDB.rawQuery(sQuery.toString(), null);
            while (mCursor.moveToNext()) {
                int nGrade = mCursor.getInt(0);
                gradeVector.add(nGrade);
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }
    }

    /**
     * Reads the grade at position today from the cached vector, loading it on first use. An empty
     * vector gives 0. An index at or past the end is clamped to the last entry: with 30 grades,
     * today = 45 returns element 29.
     */
    public int getDailyGrade(int today) {
        if (gradeVector == null)
            loadingDailyGrade();

        if (gradeVector.isEmpty() == true)
            return 0;

        if (today >= gradeVector.size())
            today = gradeVector.size() - 1;

        return gradeVector.elementAt(today);
    }

    /**
     * Returns the first DAILY_LUCK_ZODIACAL row for num, with all text columns decrypted. The
     * result is null when no row matches or any step throws.
     */
    public DailyZodiacalDBItem getDailyZodiacal(int num) {
        DailyZodiacalDBItem zodiacal = null;
        Cursor mCursor = null;
        String[] Query = {String.valueOf(num)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT num, total, guide, guide_point, age0, age1, age2, age3");
            sQuery.append(" FROM DAILY_LUCK_ZODIACAL");
            sQuery.append(" WHERE num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);

            if (mCursor.moveToNext()) {
                zodiacal = new DailyZodiacalDBItem();

                zodiacal.num = mCursor.getInt(0);
                zodiacal.total = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(1));
                zodiacal.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
                zodiacal.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
                zodiacal.age0 = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
                zodiacal.age1 = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(5));
                zodiacal.age2 = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(6));
                zodiacal.age3 = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(7));
            }
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return zodiacal;
    }

    /**
     * Same shape as getDailyLuck but reads WEEKLY_LUCK. Rows are keyed by category, a later
     * duplicate category wins, and rows read before an exception are kept.
     */
    public Hashtable<Integer, WeeklyLuckDBItem> getWeeklyLuck(int num) {
        Hashtable<Integer, WeeklyLuckDBItem> hash = new Hashtable<Integer, WeeklyLuckDBItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(num)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT category, num, grade, point, contents, guide, guide_point");
            sQuery.append(" FROM WEEKLY_LUCK");
            sQuery.append(" WHERE num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                WeeklyLuckDBItem weeklyLuck = new WeeklyLuckDBItem();

                weeklyLuck.category = mCursor.getInt(0);
                weeklyLuck.num = mCursor.getInt(1);
                weeklyLuck.grade = mCursor.getInt(2);
                weeklyLuck.point = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
                weeklyLuck.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
                weeklyLuck.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(5));
                weeklyLuck.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(6));

                hash.put(weeklyLuck.category, weeklyLuck);
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return hash;
    }

    /**
     * Reads MONTHLY_LUCK, whose columns are named differently: ctg is the category key, and core
     * fills the point field. No grade column is read, so grade keeps whatever default
     * MonthlyLuckDBItem has.
     */
    public Hashtable<Integer, MonthlyLuckDBItem> getMonthlyLuck(int num) {
        Hashtable<Integer, MonthlyLuckDBItem> hash = new Hashtable<Integer, MonthlyLuckDBItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(num)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, num, core, contents, guide, guidepoint");
            sQuery.append(" FROM MONTHLY_LUCK");
            sQuery.append(" WHERE num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                MonthlyLuckDBItem monthly = new MonthlyLuckDBItem();

                monthly.category = mCursor.getInt(0);
                monthly.num = mCursor.getInt(1);
                // core is column 2 here, and contents through guidepoint follow at 3 to 5. That
                // puts every text index one lower than in the daily and weekly readers.
                monthly.point = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
                monthly.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
                monthly.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
                monthly.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(5));

                hash.put(monthly.category, monthly);
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return hash;
    }

    /**
     * Looks up MONTHLY_LUCK_ASTERISM rows for one sex, month and asterism triple, keyed by ctg.
     * The constellation argument is compared against the asterism column.
     */
    public Hashtable<Integer, MonthlyConstellationDBItem> getMonthlyConstellation(int sex, int month, int constellation) {
        Hashtable<Integer, MonthlyConstellationDBItem> yearHash = new Hashtable<Integer, MonthlyConstellationDBItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(sex), String.valueOf(month), String.valueOf(constellation)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, sex, month, asterism, contents");
            sQuery.append(" FROM MONTHLY_LUCK_ASTERISM");
            sQuery.append(" WHERE sex = ?");
            sQuery.append(" AND month = ?");
            sQuery.append(" AND asterism = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                MonthlyConstellationDBItem item = new MonthlyConstellationDBItem();

                item.category = mCursor.getInt(0);
                item.sex = mCursor.getInt(1);
                item.month = mCursor.getInt(2);
                item.constellation = mCursor.getInt(3);
                item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));

                yearHash.put(item.category, item);
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return yearHash;
    }

    /**
     * Returns the ASTERISM_CHAR rows for one sex and asterism, keyed by ctg. A later row with the
     * same ctg replaces the earlier one, and an exception keeps the rows read so far.
     */
    public Hashtable<Integer, ConstellationCharDBItem> getConstellationChar(int sex, int constellation) {
        Hashtable<Integer, ConstellationCharDBItem> yearHash = new Hashtable<>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(sex), String.valueOf(constellation)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, sex, asterism, contents");
            sQuery.append(" FROM ASTERISM_CHAR");
            sQuery.append(" WHERE sex = ?");
            sQuery.append(" AND asterism = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                ConstellationCharDBItem item = new ConstellationCharDBItem();

                item.category = mCursor.getInt(0);
                item.sex = mCursor.getInt(1);
                item.constellation = mCursor.getInt(2);
                item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));

                yearHash.put(item.category, item);
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return yearHash;
    }

    /**
     * Reads one SINSAL row. Whichever period part selects, its three columns land in the same
     * joo_contents, joo_guide and joo_guide_point fields, so callers cannot tell the periods apart
     * from the item alone. For example, part = 7 falls through to the hour columns.
     */
    public SinsalDBItem getSinsal(int num, int part) {
        SinsalDBItem sinsal = null;

        StringBuffer sQuery = new StringBuffer();

        // part: 0 = year, 1 = month, 2 = day, otherwise hour
        if (part == 0) {
            sQuery.append("SELECT num, title, contents, year_contents, year_guide, year_guide_point");
            sQuery.append(" FROM SINSAL");
            sQuery.append(" WHERE num = ?");
        } else if (part == 1) {
            sQuery.append("SELECT num, title, contents, month_contents, month_guide, month_guide_point");
            sQuery.append(" FROM SINSAL");
            sQuery.append(" WHERE num = ?");
        } else if (part == 2) {
            sQuery.append("SELECT num, title, contents, day_contents, day_guide, day_guide_point");
            sQuery.append(" FROM SINSAL");
            sQuery.append(" WHERE num = ?");
        } else {
            sQuery.append("SELECT num, title, contents, hour_contents, hour_guide, hour_guide_point");
            sQuery.append(" FROM SINSAL");
            sQuery.append(" WHERE num = ?");
        }

        Cursor mCursor = null;
        String[] Query = {String.valueOf(num)};

        try {
            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            // No matching num returns null. The finally block still closes the cursor.
            if (mCursor.moveToNext() != true)
                return null;

            sinsal = new SinsalDBItem();

            sinsal.num = mCursor.getInt(0);
            sinsal.title = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(1));
            sinsal.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
            sinsal.joo_contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            sinsal.joo_guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
            sinsal.joo_guide_point = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(5));
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return sinsal;
    }

    /**
     * Lists the FACE rows for one sex and ctg in shape_num order, so the vector position follows
     * the shape number ordering. shape_num is copied into shapeIndex.
     */
    public Vector<FaceDBItem> getFace(int sex, int ctg) {
        Vector<FaceDBItem> faceVector = new Vector<FaceDBItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(sex), String.valueOf(ctg)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT sex, ctg, shape_num, shape_name, contents");
            sQuery.append(" FROM FACE");
            sQuery.append(" WHERE sex = ?");
            sQuery.append(" AND ctg = ?");
            sQuery.append(" ORDER BY shape_num");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                FaceDBItem item = new FaceDBItem();

                item.sex = mCursor.getInt(0);
                item.ctg = mCursor.getInt(1);
                item.shapeIndex = mCursor.getInt(2);
                item.shapeName = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
                item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));

                faceVector.add(item);
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return faceVector;
    }

    /**
     * Lists the HAND rows for one ctg in shape_num order. The result is empty when nothing matches
     * or the query fails before the first row.
     */
    public Vector<HandDBItem> getHand(int ctg) {
        Vector<HandDBItem> handVector = new Vector<HandDBItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(ctg)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, shape_num, shape_name, contents");
            sQuery.append(" FROM HAND");
            sQuery.append(" WHERE ctg = ?");
            sQuery.append(" ORDER BY shape_num");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);

            while (mCursor.moveToNext()) {
                HandDBItem item = new HandDBItem();

                item.ctg = mCursor.getInt(0);
                item.shapeIndex = mCursor.getInt(1);
                item.shapeName = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
                item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));

                handVector.add(item);
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return handVector;
    }

    /**
     * Fetches the first HARMONY row that matches all three of ctg, m_num and f_num. Only contents
     * is decrypted. The result is null when there is no match or on any exception.
     */
    public HarmonyDBItem getHarmony(int ctg, int mNum, int fNum) {
        HarmonyDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(ctg), String.valueOf(mNum), String.valueOf(fNum)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, m_num, f_num, contents");
            sQuery.append(" FROM HARMONY");
            sQuery.append(" WHERE ctg = ?");
            sQuery.append(" AND m_num = ?");
            sQuery.append(" AND f_num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() == true) {
                item = new HarmonyDBItem();

                item.ctg = mCursor.getInt(0);
                item.mNum = mCursor.getInt(1);
                item.fNum = mCursor.getInt(2);

                item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            }
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Fills a HarmonyDBItem from HARMONY_GUIDE, which has no ctg column, so item.ctg is left at
     * its default. Unlike getHarmony, this also sets point.
     */
    public HarmonyDBItem getHarmonyGuide(int mNum, int fNum) {
        HarmonyDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(mNum), String.valueOf(fNum)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT m_num, f_num, point, contents");
            sQuery.append(" FROM HARMONY_GUIDE");
            sQuery.append(" WHERE m_num = ?");
            sQuery.append(" AND f_num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() == true) {
                item = new HarmonyDBItem();

                item.mNum = mCursor.getInt(0);
                item.fNum = mCursor.getInt(1);
                item.point = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
                item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            }
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Fetches the first HARMONY_ANALYZE row matching ctg, sex and num. The result is null when
     * there is no row or on failure.
     */
    public HarmonyAnalyzeDBItem getHarmonyAnalyze(int ctg, int sex, int num) {
        HarmonyAnalyzeDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(ctg), String.valueOf(sex), String.valueOf(num)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, sex, num, contents");
            sQuery.append(" FROM HARMONY_ANALYZE");
            sQuery.append(" WHERE ctg = ?");
            sQuery.append(" AND sex = ?");
            sQuery.append(" AND num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() == true) {
                item = new HarmonyAnalyzeDBItem();

                item.ctg = mCursor.getInt(0);
                item.sex = mCursor.getInt(1);
                item.num = mCursor.getInt(2);
                item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            }
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }


    /**
     * Same lookup as getHarmony against HARMONY_LIGHT, returning the separate HarmonyLightDBItem
     * type.
     */
    public HarmonyLightDBItem getHarmonyLight(int ctg, int mNum, int fNum) {
        HarmonyLightDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(ctg), String.valueOf(mNum), String.valueOf(fNum)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, m_num, f_num, contents");
            sQuery.append(" FROM HARMONY_LIGHT");
            sQuery.append(" WHERE ctg = ?");
            sQuery.append(" AND m_num = ?");
            sQuery.append(" AND f_num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() == true) {
                item = new HarmonyLightDBItem();

                item.ctg = mCursor.getInt(0);
                item.mNum = mCursor.getInt(1);
                item.fNum = mCursor.getInt(2);

                item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            }
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }


    /**
     * Uses only key[0] as onelife and key[1] as longlife; any further elements are ignored. A null
     * array or one shorter than two returns null before any query runs.
     */
    public SajuDBItem getSaju(int[] key) {
        SajuDBItem item = null;

        if (key == null || key.length < 2)
            return null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(key[0]), String.valueOf(key[1])};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT onelife, longlife, contents");
            sQuery.append(" FROM SAJU");
            sQuery.append(" WHERE onelife = ?");
            sQuery.append(" AND longlife = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() != true)
                return null;

            item = new SajuDBItem();

            item.oneLife = mCursor.getInt(0);
            item.longLife = mCursor.getInt(1);

            item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Fetches the SAJU_SUB row for a ctg and rst_key pair, decrypting title and contents. The
     * result is null when there is no row or on failure.
     */
    public SajuSubDBItem getSajuSub(int ctg, int key) {
        SajuSubDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(ctg), String.valueOf(key)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, rst_key, title, contents");
            sQuery.append(" FROM SAJU_SUB");
            sQuery.append(" WHERE ctg = ?");
            sQuery.append(" AND rst_key = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() != true)
                return null;

            item = new SajuSubDBItem();

            item.ctg = mCursor.getInt(0);
            item.rstKey = mCursor.getInt(1);

            item.title = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
            item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));

        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Matches SAMJAE on the full ctg, num and sub_num triple and decrypts contents, guide and
     * guidePoint.
     */
    public SamjaeDBItem getSamjae(int ctg, int num, int subNum) {
        SamjaeDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(ctg), String.valueOf(num), String.valueOf(subNum)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT ctg, num, sub_num, contents, guide, guide_point");
            sQuery.append(" FROM SAMJAE");
            sQuery.append(" WHERE ctg = ?");
            sQuery.append(" AND num = ?");
            sQuery.append(" AND sub_num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() != true)
                return null;

            item = new SamjaeDBItem();

            item.ctg = mCursor.getInt(0);
            item.num = mCursor.getInt(1);
            item.subNum = mCursor.getInt(2);

            item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            item.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
            item.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(5));

        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Reads one TOJUNG row of 31 columns. Columns 1 to 18 are decrypted into named fields, and the
     * twelve month columns follow.
     */
    public TojungDBItem getTojung(int code) {
        TojungDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(code)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT code, summary, total, total_guide, total_guidepoint,");
            sQuery.append(" love, love_guide, love_guidepoint,");
            sQuery.append(" money, money_guide, money_guidepoint,");
            sQuery.append(" health, health_guide, health_guidepoint,");
            sQuery.append(" job, fortunate, unfortunate, han, chn,");
            sQuery.append(" month01, month02, month03, month04, month05, month06, month07, month08, month09, month10, month11, month12");
            sQuery.append(" FROM TOJUNG");
            sQuery.append(" WHERE code = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() != true)
                return null;

            item = new TojungDBItem();

            item.code = mCursor.getInt(0);
            item.summary = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(1));
            item.total = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
            item.totalGuide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            item.totalGuidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
            item.love = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(5));
            item.loveGuide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(6));
            item.loveGuidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(7));
            item.money = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(8));
            item.moneyGuide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(9));
            item.moneyGuidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(10));
            item.health = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(11));
            item.healthGuide = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(12));
            item.healthGuidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(13));
            item.job = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(14));
            item.fortunate = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(15));
            item.unfortunate = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(16));
            item.han = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(17));
            item.chn = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(18));

            // Month slots are filled from column 19 onward for as many slots as item.month has.
            // With twelve slots, month[0] comes from month01 at index 19 and month[11] from
            // month12 at index 30.
            for (int i = 0; i < item.month.length; i++)
                item.month[i] = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(19 + i));

        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Lists the PSYCHOTEST_QUESTION rows of one ctg in num order. The category stored in each item
     * is the ctg argument, not column 1, which is equal under the WHERE clause anyway.
     */
    public Vector<ExtListItem> getPsychoTestList(int ctg) {
        Vector<ExtListItem> vector = new Vector<ExtListItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(ctg)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT num, ctg, title, question");
            sQuery.append(" FROM PSYCHOTEST_QUESTION");
            sQuery.append(" WHERE ctg = ?");
            sQuery.append(" ORDER BY num ASC");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                int num = mCursor.getInt(0);
                int category = ctg;
                String title = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
                String question = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
                vector.add(new PsychoTestDBListItem(num, category, title, question));
            }
        } catch (Exception e) {

        } finally {
            Closer.close(mCursor);
        }

        return vector;
    }

    /**
     * Looks up one question by num and builds the same list item type that getPsychoTestList
     * produces. Here the category is read from column 1.
     */
    public PsychoTestDBListItem getPsychoTest(int num) {
        PsychoTestDBListItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(num)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT num, ctg, title, question");
            sQuery.append(" FROM PSYCHOTEST_QUESTION");
            sQuery.append(" WHERE num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() != true) {
                return null;
            }

            int category = mCursor.getInt(1);
            String title = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
            String question = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            item = new PsychoTestDBListItem(num, category, title, question);
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Lists the answers of question num in list_order order. list_order goes into the second
     * constructor slot of PsychoTestDBListItem, the one getPsychoTestList fills with the category.
     */
    public Vector<ExtListItem> getPsychoResult(int num) {
        Vector<ExtListItem> vector = new Vector<ExtListItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(num)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT num, list_order, title, answer");
            sQuery.append(" FROM PSYCHOTEST_ANSWER");
            sQuery.append(" WHERE num = ?");
            sQuery.append(" ORDER BY list_order ASC");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                int order = mCursor.getInt(1);
                String title = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
                String answer = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
                vector.add(new PsychoTestDBListItem(num, order, title, answer));
            }
        } catch (Exception e) {

        } finally {
            Closer.close(mCursor);
        }

        return vector;
    }

    /**
     * Fetches one DAILY_TAROT row for a card num and direction, decrypting all seven text columns
     * before the item is built.
     */
    public DailyTarotDBItem getDailyTarot(int num, int direction) {
        DailyTarotDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(num), String.valueOf(direction)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT num, direction, cardtitle, mean1, mean2, total, love, money, health");
            sQuery.append(" FROM DAILY_TAROT");
            sQuery.append(" WHERE num = ?");
            sQuery.append(" AND direction = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() != true) {
                return null;
            }

            String ctgTitle = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
            String mean1 = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3));
            String mean2 = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
            String total = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(5));
            String love = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(6));
            String money = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(7));
            String health = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(8));

            // Card number 21 ignores its stored mean1 and uses the fixed literal below as the
            // first meaning. Every other card uses the decrypted mean1. mean2 and the remaining
            // texts always come from the row.
            String means1 = (num != 21 ? mean1 : "\uc138\uacc4\ub294 \uc131\uacf5, \uc815\uc0c1, \uc870\ud654, \uc601\uad11, \uc644\uc131 \ub4f1\uc744 \uc758\ubbf8\ud569\ub2c8\ub2e4. \uc790\uae30 \uc644\uc131 \uc989 \ub73b\uc744 \uc774\ub8ec \ubaa8\uc2b5\uc744 \uc554\uc2dc\ud558\ub098 \ud558\ub098\uc758 \uc644\uc131\uc774\ub098 \uacb0\ub9d0\uc740 \uace7 \uc0c8\ub85c\uc6b4 \uc2dc\uc791\uc744 \uc758\ubbf8\ud558\uae30\ub3c4 \ud569\ub2c8\ub2e4. \ub2f9\uc2e0\uc774 \ubaa8\ub4e0 \uac83\uc744 \ub2e4 \uc774\ub8e8\uc5c8\ub2e4\uace0 \ub290\ub080 \uc2dc\uc810\uc5d0\uc11c \uc0c8\ub85c\uc6b4 \ub3c4\uc804\uc774\ub098 \ubb38\uc81c\uac00 \uc2dc\uc791 \ub420 \uac83\uc785\ub2c8\ub2e4. \uc774 \uce74\ub4dc\ub294 \uc778\uc0dd\uc774 \ud558\ub098\uc758 \uc815\uc810\uc5d0 \uba38\ubb34\ub974\uc9c0 \uc54a\uace0 \ub610 \ub2e4\ub978 \uc2dc\uc791\uacfc \uacb0\ub9d0\uc744 \ubc18\ubcf5\ud55c\ub2e4\ub294 \uc0ac\uc2e4\uc744 \uc54c\ub824\uc8fc\ub2c8 \ud604\uc7ac \uc704\uce58\uc5d0 \uba38\ubb34\ub974\uc9c0 \ub9d0\uace0 \ub04a\uc784\uc5c6\uc774 \ub098\uc544\uac00\ub3c4\ub85d \ud558\uc2ed\uc2dc\uc624.");

            item = new DailyTarotDBItem(num, direction, ctgTitle, means1, mean2, total, love, money, health);
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Lists the LOVE_TAROT questions of one type in num order as LoveTarotDBListItem entries. Only
     * the question text is decrypted for the list.
     */
    public Vector<ExtListItem> getLoveTarotList(int type) {
        Vector<ExtListItem> vector = new Vector<ExtListItem>();

        Cursor mCursor = null;
        String[] Query = {String.valueOf(type)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT type, num, question");
            sQuery.append(" FROM LOVE_TAROT");
            sQuery.append(" WHERE type = ?");
            sQuery.append(" ORDER BY num ASC");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            while (mCursor.moveToNext()) {
                int num = mCursor.getInt(1);
                String question = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
                vector.add(new LoveTarotDBListItem(type, num, question));
            }
        } catch (Exception e) {

        } finally {
            Closer.close(mCursor);
        }

        return vector;
    }

    /**
     * Reads a LOVE_TAROT row together with its 22 card answer columns, actor through world.
     */
    public LoveTarotDBItem getLoveTarot(int type, int num) {
        LoveTarotDBItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(type), String.valueOf(num)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT type, num, question,");
            sQuery.append(" actor, wizard, priest, queen, king,");
            sQuery.append(" pope, lover, tramcar, power, predict,");
            sQuery.append(" wagonwheel, law, hangman, dead, temperate,");
            sQuery.append(" satan, falltop, star, moon, sun,");
            sQuery.append(" rescue, world");
            sQuery.append(" FROM LOVE_TAROT");
            sQuery.append(" WHERE type = ?");
            sQuery.append(" AND num = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() != true) {
                return null;
            }

            String question = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(2));
            // The loop relies on the SELECT listing exactly 22 answer columns straight after
            // question. answers[0] is actor at index 3, and answers[21] is world at index 24.
            String[] answers = new String[22];
            for (int i = 0; i < answers.length; i++) {
                answers[i] = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(3 + i));
            }

            item = new LoveTarotDBItem(type, num, question, answers);
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    //////////////////////////////
    /////////// 꿈 상세해몽 쿼리 //////////

    public void loadingSimilar() {
        // Each call replaces the whole map, so calling again rebuilds it from the table instead of
        // adding to it.
        similarHash = new Hashtable<String, String[]>();

        Cursor mCursor = null;

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT word");
            sQuery.append(" FROM DREAM_SEARCH_SIMILAR");

            mCursor = staticDB.rawQuery(sQuery.toString(), null);
            while (mCursor.moveToNext()) {
                String sSimlar = mCursor.getString(0);
                // Each row holds one synonym group separated by "/". Null pieces and pieces that
                // are empty after trimming are dropped below.
                String[] sArray = Utility.strSplit(sSimlar, "/");

                Vector<String> bunchVector = new Vector<String>();
                for (int i = 0; i < sArray.length; i++) {
                    if (sArray[i] == null)
                        continue;

                    sArray[i] = sArray[i].trim();
                    if (sArray[i].length() <= 0)
                        continue;

                    bunchVector.add(sArray[i]);
                }

                int size = bunchVector.size();
                String[] sSimlarArray = new String[size];

                bunchVector.toArray(sSimlarArray);

                // Every word in the group maps to the same shared array, so a lookup of any member
                // returns the whole group. A word that appears in several rows keeps the group
                // from the last row read.
                for (int i = 0; i < size; i++) {
                    similarHash.put(sSimlarArray[i], sSimlarArray);
                }
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }
    }

    /**
     * Loads the synonym map on first use. A keyword in no group comes back as a one-element array
     * holding just itself, so callers always get at least one term.
     */
    public String[] getSimilar(String keyword) {
        if (similarHash == null)
            loadingSimilar();

        String[] sResult = similarHash.get(keyword);
        if (sResult != null)
            return sResult;

        return new String[]{keyword};
    }

    /**
     * Builds a dream search query whose placeholders are filled from argVector strictly in the
     * order they are appended. The score arguments come first, then the keyword groups, then the
     * categories, then good. Any reordering of the appends would bind values to the wrong
     * placeholders. The returned cursor is open and must be closed by the caller. Exceptions from
     * rawQuery propagate.
     */
    public Cursor getListCursor(String[] keywords, String[] ctgs, int good) {
        StringBuffer sQuery = new StringBuffer();
        Vector<String> argVector = new Vector<String>();

        sQuery.append("SELECT _id, title,");

        if (keywords != null && keywords.length > 0) {
            sQuery.append(" CASE WHEN (");

            for (int i = 0; i < keywords.length; i++) {
                if (i != 0)
                    sQuery.append(" OR");
                // Wrapping the term in slashes matches only a whole slash-delimited entry:
                // '%/cat/%' matches '/cat/dog/' but not '/cats/'. Such a match scores 200.
                sQuery.append(" keyword LIKE ?");
                argVector.add("%/" + keywords[i] + "/%");
            }

            sQuery.append(" ) THEN 200");
            sQuery.append(" WHEN (");

            for (int i = 0; i < keywords.length; i++) {
                if (i != 0)
                    sQuery.append(" OR");
                // A plain substring hit on title scores 100. It is checked only when no keyword
                // entry matched, and anything else scores 0.
                sQuery.append(" title LIKE ?");
                argVector.add("%" + keywords[i] + "%");
            }

            sQuery.append(" ) THEN 100");
            sQuery.append(" ELSE 0 END AS score");
        } else {
            sQuery.append(" 0 AS score");
        }

        sQuery.append(" FROM DREAM_SEARCH_DATA");

        boolean bWhere = false;
        int k;

        // Each keyword adds one parenthesised OR group, and the groups are joined with AND, so a
        // row must match every keyword through at least one of its synonyms.
        for (int i = 0; keywords != null && i < keywords.length; i++) {
            if (bWhere == false) {
                sQuery.append(" WHERE (");
                bWhere = true;
            } else {
                sQuery.append(" AND (");
            }

            // Expands the keyword to its synonym group. Each synonym then adds two placeholders,
            // one for keyword and one for title. For keywords {"x"} with group {"x","y"},
            // argVector ends up as %/x/%, %x%, %x%, %x%, %y%, %y%.
            String[] similar = getSimilar(keywords[i]);

            for (k = 0; k < similar.length; k++) {
                if (k != 0)
                    sQuery.append(" OR");
                sQuery.append(" keyword LIKE ?");
                argVector.add("%" + similar[k] + "%");

                sQuery.append(" OR title LIKE ?");
                argVector.add("%" + similar[k] + "%");
            }
            sQuery.append(" )");
        }

        // Categories form one OR group, matched as whole slash-delimited entries of ctg_keyword,
        // in the same style as the score test.
        if (ctgs != null && ctgs.length > 0) {
            if (bWhere == false) {
                sQuery.append(" WHERE (");
                bWhere = true;
            } else {
                sQuery.append(" AND (");
            }

            for (int i = 0; i < ctgs.length; i++) {
                if (i != 0)
                    sQuery.append(" OR");
                sQuery.append(" ctg_keyword LIKE ?");
                argVector.add("%/" + ctgs[i] + "/%");
            }
            sQuery.append(" )");
        }

        // Any good value of 0 or more restricts the results to ids listed in GOOD_DREAM under that
        // ctg. Negative values skip this filter. bWhere is not updated here because no clause
        // follows.
        if (good >= 0) {
            if (bWhere == false) {
                sQuery.append(" WHERE (");
            } else {
                sQuery.append(" AND (");
            }

            sQuery.append(" _id IN (SELECT dream_id FROM GOOD_DREAM WHERE ctg = ?)");
            argVector.add(String.valueOf(good));

            sQuery.append(" )");
        }

        // Higher scores come first, and _id breaks ties so that equal scores keep a stable order.
        sQuery.append(" ORDER BY score DESC, _id ASC");

        String[] arg = null;
        // When there are no placeholders, arg stays null and rawQuery runs with no bound
        // arguments.
        if (argVector.size() > 0) {
            arg = new String[argVector.size()];
            argVector.toArray(arg);
        }

        return staticDB.rawQuery(sQuery.toString(), arg);
    }

    /**
     * Turns the search cursor into DreamDBListItem entries of id and plain title. Only when ctgs
     * is null, good is -1 and no keywords are given does it return null instead of searching. A
     * non-null empty ctgs array gets past that check, and getListCursor then adds no clause for
     * it.
     */
    public Vector<ExtListItem> getSearchList(String[] keywords, String[] ctgs, int good) {
        Cursor mCursor = null;

        if (ctgs == null && good == -1 && (keywords == null || keywords.length <= 0))
            return null;

        Vector<ExtListItem> vector = new Vector<ExtListItem>();

        try {
            mCursor = getListCursor(keywords, ctgs, good);
            while (mCursor.moveToNext()) {
                int id = mCursor.getInt(0);
                String title = mCursor.getString(1);
                // title is taken as stored, without decryptHex. It is the same column that
                // getListCursor matches with LIKE.
                vector.add(new DreamDBListItem(id, title));
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return vector;
    }

    /**
     * Loads the full DREAM_SEARCH_DATA row for one _id. Only contents is decrypted; keyword,
     * ctg_keyword and title are plain text, and the remaining five columns are integers.
     */
    public DreamDBContentsItem getDreamContents(int id) {
        DreamDBContentsItem item = null;

        Cursor mCursor = null;
        String[] Query = {String.valueOf(id)};

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT _id, keyword, ctg_keyword, title, contents, good, interpersonal, money, health, hitcount");
            sQuery.append(" FROM DREAM_SEARCH_DATA");
            sQuery.append(" WHERE _id = ?");

            mCursor = staticDB.rawQuery(sQuery.toString(), Query);
            if (mCursor.moveToNext() != true) {
                return null;
            }

            item = new DreamDBContentsItem();

            item.id = mCursor.getInt(0);
            item.keyword = mCursor.getString(1);
            item.ctgKeyword = mCursor.getString(2);
            item.title = mCursor.getString(3);
            item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, mCursor.getString(4));
            item.good = mCursor.getInt(5);
            item.interpersonal = mCursor.getInt(6);
            item.money = mCursor.getInt(7);
            item.health = mCursor.getInt(8);
            item.hitcount = mCursor.getInt(9);
        } catch (Exception e) {
            return null;
        } finally {
            Closer.close(mCursor);
        }

        return item;
    }

    /**
     * Returns every DREAM_SEARCH_KEYWORD word in _id order, read without decryption. The vector is
     * empty if the query fails before any row.
     */
    public Vector<String> getAllKeyword() {
        Vector<String> vector = new Vector<String>();

        Cursor mCursor = null;

        try {
            StringBuffer sQuery = new StringBuffer();

            sQuery.append("SELECT word");
            sQuery.append(" FROM DREAM_SEARCH_KEYWORD");
            sQuery.append(" ORDER BY _id");

            mCursor = staticDB.rawQuery(sQuery.toString(), null);
            while (mCursor.moveToNext()) {
                vector.add(mCursor.getString(0));
            }
        } catch (Exception e) {
        } finally {
            Closer.close(mCursor);
        }

        return vector;
    }
}
