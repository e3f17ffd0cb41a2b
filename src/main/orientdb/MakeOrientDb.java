/*
 * Writes src/main/assets/orient.db, the static database StaticDBManager reads, with short
 * placeholder texts made from each row's own keys. It lives outside src/main/java and
 * src/main/assets, so it is neither compiled into the app nor packaged.
 *
 * Run from the project root (needs a JDK 11+ and the sqlite3 command):
 *   javac -d /tmp/orientdb-enc src/main/java/com/dratetia/tools/encrypt/Encryption.java
 *   java -cp /tmp/orientdb-enc src/main/orientdb/MakeOrientDb.java src/main/assets/orient.db
 *
 * SINSAL titles 0..17 are the names of the sinsal Sinsal.getIndex returns; rows 18..39 keep
 * generic titles.
 *
 * Encrypted columns hold Encryption.encryptHex(DRATETIA_KEY, text), the 2-argument (EUC-KR) form
 * every StaticDBManager decrypt uses. Every text is checked to be EUC-KR encodable with each
 * Hangul syllable taking exactly 2 bytes (KS X 1001 only).
 */

import com.dratetia.tools.encrypt.Encryption;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Builds the database by streaming SQL text into a sqlite3 child process. main must set out before
 * any row call. Every stored text passes check, either directly through p or after the words are
 * joined in e.
 */
public class MakeOrientDb {
    /**
     * One CREATE TABLE per line, all run inside the BEGIN in main on a freshly deleted file. Each
     * row call below lists its values in the column order of the matching statement here, not in
     * primary-key order.
     */
    static final String SCHEMA =
        "CREATE TABLE DAILY_LUCK (category INTEGER NOT NULL, num INTEGER NOT NULL, grade INTEGER NOT NULL, point TEXT, contents TEXT, guide TEXT, guide_point TEXT, PRIMARY KEY (num, category));\n"
      + "CREATE TABLE DAILY_LUCK_ZODIACAL (num INTEGER PRIMARY KEY, total TEXT, guide TEXT, guide_point TEXT, age0 TEXT, age1 TEXT, age2 TEXT, age3 TEXT);\n"
      + "CREATE TABLE WEEKLY_LUCK (category INTEGER NOT NULL, num INTEGER NOT NULL, grade INTEGER NOT NULL, point TEXT, contents TEXT, guide TEXT, guide_point TEXT, PRIMARY KEY (num, category));\n"
      + "CREATE TABLE MONTHLY_LUCK (ctg INTEGER NOT NULL, num INTEGER NOT NULL, core TEXT, contents TEXT, guide TEXT, guidepoint TEXT, PRIMARY KEY (num, ctg));\n"
      + "CREATE TABLE MONTHLY_LUCK_ASTERISM (ctg INTEGER NOT NULL, sex INTEGER NOT NULL, month INTEGER NOT NULL, asterism INTEGER NOT NULL, contents TEXT, PRIMARY KEY (sex, month, asterism, ctg));\n"
      + "CREATE TABLE ASTERISM_CHAR (ctg INTEGER NOT NULL, sex INTEGER NOT NULL, asterism INTEGER NOT NULL, contents TEXT, PRIMARY KEY (sex, asterism, ctg));\n"
      + "CREATE TABLE SINSAL (num INTEGER PRIMARY KEY, title TEXT, contents TEXT, year_contents TEXT, year_guide TEXT, year_guide_point TEXT, month_contents TEXT, month_guide TEXT, month_guide_point TEXT, day_contents TEXT, day_guide TEXT, day_guide_point TEXT, hour_contents TEXT, hour_guide TEXT, hour_guide_point TEXT);\n"
      + "CREATE TABLE FACE (sex INTEGER NOT NULL, ctg INTEGER NOT NULL, shape_num INTEGER NOT NULL, shape_name TEXT, contents TEXT, PRIMARY KEY (sex, ctg, shape_num));\n"
      + "CREATE TABLE HAND (ctg INTEGER NOT NULL, shape_num INTEGER NOT NULL, shape_name TEXT, contents TEXT, PRIMARY KEY (ctg, shape_num));\n"
      + "CREATE TABLE HARMONY (ctg INTEGER NOT NULL, m_num INTEGER NOT NULL, f_num INTEGER NOT NULL, contents TEXT, PRIMARY KEY (ctg, m_num, f_num));\n"
      + "CREATE TABLE HARMONY_GUIDE (m_num INTEGER NOT NULL, f_num INTEGER NOT NULL, point TEXT, contents TEXT, PRIMARY KEY (m_num, f_num));\n"
      + "CREATE TABLE HARMONY_ANALYZE (ctg INTEGER NOT NULL, sex INTEGER NOT NULL, num INTEGER NOT NULL, contents TEXT, PRIMARY KEY (ctg, sex, num));\n"
      + "CREATE TABLE HARMONY_LIGHT (ctg INTEGER NOT NULL, m_num INTEGER NOT NULL, f_num INTEGER NOT NULL, contents TEXT, PRIMARY KEY (ctg, m_num, f_num));\n"
      + "CREATE TABLE SAJU (onelife INTEGER NOT NULL, longlife INTEGER NOT NULL, contents TEXT, PRIMARY KEY (onelife, longlife));\n"
      + "CREATE TABLE SAJU_SUB (ctg INTEGER NOT NULL, rst_key INTEGER NOT NULL, title TEXT, contents TEXT, PRIMARY KEY (ctg, rst_key));\n"
      + "CREATE TABLE SAMJAE (ctg INTEGER NOT NULL, num INTEGER NOT NULL, sub_num INTEGER NOT NULL, contents TEXT, guide TEXT, guide_point TEXT, PRIMARY KEY (ctg, num, sub_num));\n"
      + "CREATE TABLE TOJUNG (code INTEGER PRIMARY KEY, summary TEXT, total TEXT, total_guide TEXT, total_guidepoint TEXT, love TEXT, love_guide TEXT, love_guidepoint TEXT, money TEXT, money_guide TEXT, money_guidepoint TEXT, health TEXT, health_guide TEXT, health_guidepoint TEXT, job TEXT, fortunate TEXT, unfortunate TEXT, han TEXT, chn TEXT, month01 TEXT, month02 TEXT, month03 TEXT, month04 TEXT, month05 TEXT, month06 TEXT, month07 TEXT, month08 TEXT, month09 TEXT, month10 TEXT, month11 TEXT, month12 TEXT);\n"
      + "CREATE TABLE PSYCHOTEST_QUESTION (num INTEGER PRIMARY KEY, ctg INTEGER NOT NULL, title TEXT, question TEXT);\n"
      + "CREATE TABLE PSYCHOTEST_ANSWER (num INTEGER NOT NULL, list_order INTEGER NOT NULL, title TEXT, answer TEXT, PRIMARY KEY (num, list_order));\n"
      + "CREATE TABLE DAILY_TAROT (num INTEGER NOT NULL, direction INTEGER NOT NULL, cardtitle TEXT, mean1 TEXT, mean2 TEXT, total TEXT, love TEXT, money TEXT, health TEXT, PRIMARY KEY (num, direction));\n"
      + "CREATE TABLE LOVE_TAROT (type INTEGER NOT NULL, num INTEGER NOT NULL, question TEXT, actor TEXT, wizard TEXT, priest TEXT, queen TEXT, king TEXT, pope TEXT, lover TEXT, tramcar TEXT, power TEXT, predict TEXT, wagonwheel TEXT, law TEXT, hangman TEXT, dead TEXT, temperate TEXT, satan TEXT, falltop TEXT, star TEXT, moon TEXT, sun TEXT, rescue TEXT, world TEXT, PRIMARY KEY (type, num));\n"
      + "CREATE TABLE DREAM_SEARCH_SIMILAR (word TEXT NOT NULL);\n"
      + "CREATE TABLE DREAM_SEARCH_DATA (_id INTEGER PRIMARY KEY, keyword TEXT NOT NULL, ctg_keyword TEXT NOT NULL, title TEXT NOT NULL, contents TEXT, good INTEGER DEFAULT 0, interpersonal INTEGER DEFAULT 0, money INTEGER DEFAULT 0, health INTEGER DEFAULT 0, hitcount INTEGER DEFAULT 0);\n"
      + "CREATE TABLE GOOD_DREAM (dream_id INTEGER NOT NULL, ctg INTEGER NOT NULL, PRIMARY KEY (ctg, dream_id));\n"
      + "CREATE TABLE DREAM_SEARCH_KEYWORD (_id INTEGER PRIMARY KEY, word TEXT NOT NULL);\n";

    /**
     * One encoder is reused for every check call, which suits the single-threaded main.
     */
    static final CharsetEncoder EUCKR = Charset.forName("EUC-KR").newEncoder();
    /**
     * Set once in main to the pipe into sqlite3's standard input. row writes through it, and main
     * closes it at the end, which ends sqlite3's input so the process can exit.
     */
    static Writer out;

    /** Checks that the text is KS X 1001 only: encodable, and 2 bytes for every Hangul syllable. */
    static String check(String s) {
        // Tests one UTF-16 unit at a time. A Hangul syllable in U+AC00..U+D7A3 must be encodable
        // and also come out as exactly 2 EUC-KR bytes; any other char only has to be encodable.
        // The first failure throws, which aborts main before COMMIT is written.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!EUCKR.canEncode(c) || (c >= 0xAC00 && c <= 0xD7A3 && String.valueOf(c).getBytes(Charset.forName("EUC-KR")).length != 2))
                throw new IllegalArgumentException("not KS X 1001: " + c + " in " + s);
        }
        // Returns its input so callers can wrap the value they are about to store.
        return s;
    }

    /** Encrypted column value: the words joined with spaces, then encryptHex (EUC-KR). */
    static String e(Object... words) {
        // A space goes in only once the builder already holds text, so e("a", "b", 3) gives "a b
        // 3", and an empty first word leaves no leading space. Non-String words go through
        // append(Object), which is how the callers' integer counters become digits.
        StringBuilder sb = new StringBuilder();
        for (Object w : words) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(w);
        }
        // Only the joined plain text is checked, before encryption, so the rule applies to the
        // text and not to the hex output.
        return Encryption.encryptHex(Encryption.DRATETIA_KEY, check(sb.toString()));
    }

    /** Plain text column value. */
    static String p(String s) {
        // Used for the columns stored unencrypted: the dream search words, groups and titles.
        return check(s);
    }

    static void row(String table, Object... values) throws Exception {
        // Builds one literal INSERT. Integer values go in bare. Every other value must be a String
        // and is wrapped in single quotes with each quote doubled, so it's becomes 'it''s'. Values
        // are positional, so their count and order must match the table's columns in SCHEMA.
        StringBuilder sb = new StringBuilder("INSERT INTO ").append(table).append(" VALUES(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            Object v = values[i];
            if (v instanceof Integer) sb.append(v);
            else sb.append('\'').append(((String) v).replace("'", "''")).append('\'');
        }
        out.write(sb.append(");\n").toString());
    }

    /**
     * Indexed by the sex counter s, 0 or 1.
     */
    static final String[] SEX = {"남성", "여성"};
    /**
     * Indexed by category c. DAILY_LUCK uses all five entries; the weekly and monthly loops use
     * only the first four.
     */
    static final String[] LUCK4 = {"총운", "애정", "금전", "건강", "성인"};
    // by Sinsal.getIndex
    static final String[] SINSAL_NAMES = {"겁살", "재살", "천살", "지살", "연살(도화살)", "월살", "망신살", "장성살", "반안살",
        "역마살", "육해살", "화개살", "천을귀인", "문창귀인", "양인살", "백호살", "괴강살", "홍염살"};

    public static void main(String[] args) throws Exception {
        // The first argument, when given, is the output path; otherwise the default path is
        // resolved against the working directory.
        File db = new File(args.length > 0 ? args[0] : "src/main/assets/orient.db");

        // getAbsoluteFile makes sure even a bare file name has a parent directory to create.
        db.getAbsoluteFile().getParentFile().mkdirs();
        // Removing the old file lets the CREATE TABLE statements run on an empty database instead
        // of failing on tables that already exist.
        db.delete();
        // inheritIO sends sqlite3's output and errors to this console. The later redirect turns
        // only its standard input back into a pipe, which out feeds; the sqlite3 command must be
        // on the path.
        Process sqlite = new ProcessBuilder("sqlite3", db.getPath()).inheritIO().redirectInput(ProcessBuilder.Redirect.PIPE).start();
        out = new OutputStreamWriter(sqlite.getOutputStream(), "UTF-8");
        // All statements run in one transaction that is committed at the end, so rows are not
        // committed one at a time.
        out.write("BEGIN;\n");
        out.write(SCHEMA);

        // DAILY_LUCK: num 0..299 x category 0..4; grade 0..11
        for (int n = 0; n < 300; n++)
            for (int c = 0; c < 5; c++) {
                // The grade cycles through 0..11 as n + c grows, e.g. n = 13, c = 2 gives 15 % 12
                // = 3. The five categories give 1500 rows in all.
                String k = "일일 " + LUCK4[c] + " " + n + "번";
                row("DAILY_LUCK", c, n, (n + c) % 12, e(k, "요점"), e(k, "본문"), e(k, "지침"), e(k, "요지"));
            }

        // DAILY_LUCK_ZODIACAL: num 0..119
        for (int n = 0; n < 120; n++) {
            String k = "띠별 " + n + "번";
            row("DAILY_LUCK_ZODIACAL", n, e(k, "총운"), e(k, "지침"), e(k, "요지"),
                    e(k, "나이 0"), e(k, "나이 1"), e(k, "나이 2"), e(k, "나이 3"));
        }

        // WEEKLY_LUCK: num 0..124 x category 0..3
        for (int n = 0; n < 125; n++)
            for (int c = 0; c < 4; c++) {
                String k = "주간 " + LUCK4[c] + " " + n + "번";
                // Uses the same grade formula as the daily table, over 125 numbers and four
                // categories: 500 rows.
                row("WEEKLY_LUCK", c, n, (n + c) % 12, e(k, "요점"), e(k, "본문"), e(k, "지침"), e(k, "요지"));
            }

        // MONTHLY_LUCK: num 0..119 x ctg 0..3
        for (int n = 0; n < 120; n++)
            for (int c = 0; c < 4; c++) {
                String k = "월간 " + LUCK4[c] + " " + n + "번";
                row("MONTHLY_LUCK", c, n, e(k, "핵심"), e(k, "본문"), e(k, "지침"), e(k, "요지"));
            }

        // MONTHLY_LUCK_ASTERISM: sex 0..1 x month 1..12 x asterism 0..11 x ctg 0..3 (ctg 3 = gem|item|colour)
        String[] astCtg = {"대인관계", "애정", "나의일"};
        for (int s = 0; s < 2; s++)
            for (int m = 1; m <= 12; m++)
                for (int a = 0; a < 12; a++)
                    for (int c = 0; c < 4; c++) {
                        // Categories 0..2 get a sentence built from sex, month, asterism and
                        // category name. Category 3 gets one string of three '|'-separated parts,
                        // e.g. a = 4, m = 7, s = 1 gives "보석4|소품7|색1" before encryption.
                        String text = c < 3
                                ? e("별자리", SEX[s], m + "월", a + "번", astCtg[c])
                                : e("보석" + a + "|소품" + m + "|색" + s);
                        // Arguments follow the column order ctg, sex, month, asterism, which
                        // differs from the primary-key order.
                        row("MONTHLY_LUCK_ASTERISM", c, s, m, a, text);
                    }

        // ASTERISM_CHAR: sex 0..1 x asterism 0..11 x ctg 0..7
        String[] charCtg = {"성격", "적성", "건강", "사랑", "애인", "패션", "식단", "우정"};
        // 2 x 12 x 8 = 192 rows, with values in column order ctg, sex, asterism.
        for (int s = 0; s < 2; s++)
            for (int a = 0; a < 12; a++)
                for (int c = 0; c < 8; c++)
                    row("ASTERISM_CHAR", c, s, a, e("별자리", SEX[s], a + "번", charCtg[c]));

        // SINSAL: num 0..39, four column sets (part 0..3 = tabs 초년/장년/중년/말년)
        String[] parts = {"초년", "장년", "중년", "말년"};
        for (int n = 0; n < 40; n++) {
            // Only the first 18 numbers have a name. Later ones fall back to the key text for the
            // title and a generic word for the contents, e.g. n = 20 is titled with the encrypted
            // "신살 20번".
            String name = n < SINSAL_NAMES.length ? SINSAL_NAMES[n] : null;
            String k = "신살 " + n + "번";
            List<Object> v = new ArrayList<>();
            v.add(n);
            v.add(e(name != null ? name : k));
            v.add(e(k, name != null ? name : "설명"));
            // Each part adds three columns in schema order (contents, guide, guide_point), giving
            // 1 + 2 + 12 = 15 values for the 15 SINSAL columns.
            for (String part : parts) {
                v.add(e(k, part, "본문"));
                v.add(e(k, part, "지침"));
                v.add(e(k, part, "요지"));
            }
            row("SINSAL", v.toArray());
        }

        // FACE: one shape per (sex 0..1, ctg 0..8)
        for (int s = 0; s < 2; s++)
            for (int c = 0; c < 9; c++)
                row("FACE", s, c, 0, e("관상", SEX[s], c + "분류 0번"), e("관상", SEX[s], c + "분류 0번 풀이"));

        // HAND: one shape per ctg 0..7
        for (int c = 0; c < 8; c++)
            row("HAND", c, 0, e("손금", c + "분류 0번"), e("손금", c + "분류 0번 풀이"));

        // HARMONY / HARMONY_GUIDE: every key Harmony.getHarmonyIndex and getAnalyzeIndex give for ctg 0..9
        String[] harmCtg = {"총운", "성격", "오행", "신체", "애정", "배우자", "결혼지침", "결혼후", "지침", "성"};
        for (int c = 0; c < 10; c++) {
            TreeSet<Integer> keys = new TreeSet<>();
            // Each category's key set is the union of one set from this if/else and one from the
            // next. A key packs two numbers as first * 100 + second, which only works while the
            // second stays below 100. The TreeSet drops keys both branches add: ctg 2 ends with
            // just the 15 element-level keys, ctg 1 gets those plus 0..9 and 100..109 (29 keys),
            // and ctg 0 gets the 100 day-stem pairs.
            if (c == 0 || c == 7 || c == 8 || c == 9) {
                for (int m = 0; m < 10; m++) for (int f = 0; f < 10; f++) keys.add(m * 100 + f); // day stems
            } else {
                for (int k = 0; k < 5; k++) for (int l = 0; l < 3; l++) keys.add(k * 100 + l); // element, level
            }
            if (c == 1 || c == 4) {
                for (int g = 0; g < 2; g++) for (int d = 0; d < 10; d++) keys.add(g * 100 + d); // sex, day stem
            } else if (c == 5) {
                for (int g = 0; g < 2; g++) for (int z = 0; z < 12; z++) keys.add(g * 100 + z); // sex, zodiac
            } else {
                for (int k = 0; k < 5; k++) for (int l = 0; l < 3; l++) keys.add(k * 100 + l); // element, level
            }
            // Keys are unpacked with / and %, e.g. key 105 becomes m_num 1 and f_num 5; the
            // TreeSet yields them in ascending order.
            for (int key : keys)
                row("HARMONY", c, key / 100, key % 100, e("궁합", harmCtg[c], key / 100 + "번", key % 100 + "번"));
        }
        for (int m = 0; m < 10; m++)
            for (int f = 0; f < 10; f++)
                row("HARMONY_GUIDE", m, f, e("궁합지침", m + "번", f + "번 요점"), e("궁합지침", m + "번", f + "번 본문"));

        // HARMONY_ANALYZE / HARMONY_LIGHT: ctg 0 blood 0..3, ctg 1 constellation 0..11, ctg 2 zodiac 0..11
        String[] lightCtg = {"혈액형", "별자리", "띠"};
        for (int c = 0; c < 3; c++) {
            // Blood types have 4 numbers and the other two categories 12, so HARMONY_LIGHT gets 16
            // + 144 + 144 rows and HARMONY_ANALYZE 8 + 24 + 24.
            int count = c == 0 ? 4 : 12;
            for (int s = 0; s < 2; s++)
                for (int n = 0; n < count; n++)
                    row("HARMONY_ANALYZE", c, s, n, e("홍길동님", lightCtg[c], n + "번 분석"));
            for (int m = 0; m < count; m++)
                for (int f = 0; f < count; f++)
                    row("HARMONY_LIGHT", c, m, f, e(lightCtg[c], "궁합 남", m + "번 여", f + "번"));
        }

        // SAJU: onelife 0..11 x longlife 0..11
        for (int o = 0; o < 12; o++)
            for (int l = 0; l < 12; l++)
                row("SAJU", o, l, e("사주", o + "번", l + "번"));

        // SAJU_SUB: ctg of Saju.SAJU_SUB_CATEGORY, rst_key 0..11 (0..7 for ctg 16)
        for (int c : new int[] {0, 1, 2, 3, 12, 11, 10, 7, 6, 16})
            for (int k = 0; k < (c == 16 ? 8 : 12); k++)
                row("SAJU_SUB", c, k, e("사주", c + "분류", k + "번"), e("사주", c + "분류", k + "번 풀이"));

        // SAMJAE: ctg 0..3 x num 0..7 x sub_num 0..2
        for (int c = 0; c < 4; c++)
            for (int n = 0; n < 8; n++)
                for (int s = 0; s < 3; s++) {
                    String k = "삼재 " + c + "분류 " + n + "-" + s;
                    row("SAMJAE", c, n, s, e(k, "본문"), e(k, "지침"), e(k, "요지"));
                }

        // TOJUNG: code = 100a + 10b + c, a 1..8, b 1..6, c 1..3
        String[] numHan = {"", "일", "이", "삼", "사", "오", "육", "칠", "팔"};
        String[] numChn = {"", "一", "二", "三", "四", "五", "六", "七", "八"};
        for (int a = 1; a <= 8; a++)
            for (int b = 1; b <= 6; b++)
                for (int c = 1; c <= 3; c++) {
                    // The digits a, b, c form a three-digit code, e.g. 3, 2, 1 gives 321. Only 144
                    // of the codes from 111 to 863 are filled.
                    int code = 100 * a + 10 * b + c;
                    String k = "토정 " + code;
                    // For code 321, g = 321 % 12 = 9. The good months are 9 + 1 = 10 and (9 + 3) %
                    // 12 + 1 = 1; the bad ones are (9 + 6) % 12 + 1 = 4 and (9 + 9) % 12 + 1 = 7.
                    // Each result stays in 1..12.
                    int g = code % 12;
                    List<Object> v = new ArrayList<>();
                    v.add(code);
                    v.add(e(k, "요약"));
                    for (String part : new String[] {"총운", "애정", "금전", "건강"}) {
                        v.add(e(k, part, "본문"));
                        v.add(e(k, part, "지침"));
                        v.add(e(k, part, "요지"));
                    }
                    v.add(e(k, "직업"));
                    v.add(e("좋은 달은", (g + 1) + "월과", ((g + 3) % 12 + 1) + "월입니다"));
                    v.add(e("나쁜 달은", ((g + 6) % 12 + 1) + "월과", ((g + 9) % 12 + 1) + "월입니다"));
                    // Index 0 of both digit arrays is never read, because a, b and c start at 1.
                    v.add(e(numHan[a] + numHan[b] + numHan[c] + "토정비결길"));
                    v.add(e(numChn[a] + numChn[b] + numChn[c] + "土亭秘訣吉"));
                    for (int m = 1; m <= 12; m++)
                        v.add(e(k, m + "월"));
                    // 1 + 1 + 12 + 1 + 2 + 2 + 12 = 31 values, one for each TOJUNG column.
                    row("TOJUNG", v.toArray());
                }

        // PSYCHOTEST: one question per ctg (0 love, 1 fun), three answers each
        String[] psyCtg = {"애정", "재미"};
        for (int c = 0; c < 2; c++) {
            // Question numbers are 1-based, so category c gets num c + 1, and its three answers
            // reuse that num with list_order 1..3.
            int num = c + 1;
            String k = psyCtg[c] + " 심리테스트 " + num + "번";
            row("PSYCHOTEST_QUESTION", num, c, e(k), e(k, "질문"));
            for (int o = 1; o <= 3; o++)
                row("PSYCHOTEST_ANSWER", num, o, e(k, "답", o + "번"), e(k, "답", o + "번 결과"));
        }

        // DAILY_TAROT: the 22 major arcana x direction 0 (upright), 1 (reversed)
        String[] dir = {"정방향", "역방향"};
        for (int n = 0; n < 22; n++)
            for (int d = 0; d < 2; d++) {
                String k = "타로 " + n + "번 " + dir[d];
                row("DAILY_TAROT", n, d, e(k), e(k, "의미1"), e(k, "의미2"), e(k, "총운"),
                        e(k, "애정"), e(k, "금전"), e(k, "건강"));
            }

        // LOVE_TAROT: type 1 (애정타로) and 2 (연인타로), num 1, an answer for every card 0..21
        String[] loveType = {"", "애정타로", "연인타로"};
        // The type counts from 1, which is why loveType keeps an unused entry at index 0. Each row
        // holds type, num, question and 22 card answers: 25 values for 25 columns.
        for (int t = 1; t <= 2; t++) {
            String k = loveType[t] + " 1번";
            List<Object> v = new ArrayList<>();
            v.add(t);
            v.add(1);
            v.add(e(k, "질문"));
            for (int card = 0; card < 22; card++)
                v.add(e(k, "카드", card + "번 답"));
            row("LOVE_TAROT", v.toArray());
        }

        // DREAM_*: the 18 daily keywords, then one row for each dictionary group not yet covered
        String[][] dreams = {
            {"애인", "애인"}, {"머리", "신체"}, {"뱀", "뱀"}, {"개", "개"}, {"돈", "돈"}, {"옷", "의복"},
            {"신발", "의복"}, {"아기", "아기"}, {"대변", "배설물"}, {"치아", "치아"}, {"연예인", "사람"},
            {"자동차", "사물"}, {"고양이", "고양이"}, {"결혼", "결혼"}, {"피", "피"}, {"불", "자연"},
            {"칼", "사물"}, {"시체", "시체"}, {"나체", "나체"}, {"귀신", "귀신"}, {"꽃", "식물"},
        };
        // These search lists are stored as plain text through p, not encrypted.
        for (String s : new String[] {"뱀/구렁이/독사", "개/강아지", "돈/지폐/현금", "대변/똥", "치아/이빨"})
            row("DREAM_SEARCH_SIMILAR", p(s));
        // Collects each row's keyword, sorted and without repeats, for DREAM_SEARCH_KEYWORD.
        TreeSet<String> words = new TreeSet<>();
        for (int i = 0; i < dreams.length; i++) {
            // ids start at 1 and follow the array order; GOOD_DREAM below refers to these ids.
            int id = i + 1;
            String w = dreams[i][0];
            words.add(w);
            // The keyword and its group are wrapped in slashes. The four scores cycle through
            // 1..5, e.g. id 7 gives 3, 4, 5, 1. hitcount starts at 0.
            row("DREAM_SEARCH_DATA", id, p("/" + w + "/"), p("/" + dreams[i][1] + "/"), p(w + " 꿈 " + id + "번"),
                    e("꿈해몽", id + "번", w, "풀이"), id % 5 + 1, (id + 1) % 5 + 1, (id + 2) % 5 + 1, (id + 3) % 5 + 1, 0);
        }
        // GOOD_DREAM ctg 0..7 = 사랑 재물 승진 결혼 아기 건강 취업 합격
        int[] goodIds = {1, 5, 11, 14, 8, 10, 12, 2};
        // Rows are (dream_id, ctg), e.g. ctg 0 points at dream id 1 and ctg 4 at id 8.
        for (int c = 0; c < 8; c++)
            row("GOOD_DREAM", goodIds[c], c);
        // These ids follow the sorted word order, so they need not match the DREAM_SEARCH_DATA
        // ids. The words were already checked inside the p calls above.
        int id = 1;
        for (String w : words)
            row("DREAM_SEARCH_KEYWORD", id++, w);

        // COMMIT ends the single transaction, and VACUUM then compacts the file.
        out.write("COMMIT;\nVACUUM;\n");
        out.close();
        // The wait comes after close, because sqlite3 keeps reading until its input ends. A
        // non-zero exit becomes an exception.
        if (sqlite.waitFor() != 0)
            throw new IllegalStateException("sqlite3 failed");
        // db.length() is read only after sqlite3 has exited, so it reports the finished file.
        System.out.println("wrote " + db + " (" + db.length() + " bytes)");
    }
}
