/*
 * Shows a modal picker dialog for choosing a birth date, a date, a week, a month or a year, and
 * reports the choice to a DateInputListener. init builds the layout once, with a scroll picker
 * whose slots are year, then month, then day or week, depending on the input type. show seeds the
 * year, month, day and birth type fields, rebuilds the dependent slot through setDatePicker and
 * refreshes the label. Each later scroll or birth-type tap updates the same fields and repeats
 * that rebuild and relabel. Confirm validates leap-month dates before calling the listener, while
 * cancel and back dismiss the dialog and report cancellation.
 */
package com.dratetia.tools.view.selector;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.dratetia.R;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.LuckUser.BIRTH_TYPE;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.scrollpicker.ScrollCompleteListener;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView.ScrollType;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * Acts as its own click and scroll-complete listener, so all button and picker events come into
 * onClick and scrollComplete.
 */
public class DateInputDialog extends ExtDialog implements OnClickListener, ScrollCompleteListener {
	/**
	 * Decides which slots and controls init creates; the value is fixed at construction and
	 * checked throughout.
	 */
	public static class INPUT_TYPE {

		public static final int BIRTH = 0;
		public static final int DATE = 1;
		public static final int WEEK = 2;
		public static final int MONTH = 3;
		public static final int YEAR = 4;
	}

	/**
	 * View ids passed to ViewInitializer.initButton and compared in onClick(int) to route taps.
	 */
	private static int ID_BUTTON_BIRTHTYPE_SOLAR = 11;
	private static int ID_BUTTON_BIRTHTYPE_LUNAR = 12;
	private static int ID_BUTTON_BIRTHTYPE_LUNAR_LEAP_MONTH = 13;
	private static int ID_BUTTON_COMPLETE = 21;
	private static int ID_BUTTON_CANCEL = 22;

	private DateInputListener listener;

	private TextView buttonBirthTypeSolar;
	private TextView buttonBirthTypeLunar;
	private TextView buttonBirthTypeLunarLeapMonth;

	private TextView dateLabel;
	private ScrollPickerView datePicker;

	/**
	 * Length of the day slot now in the picker; it starts at 30 to match the 30-entry day slot
	 * built in init, so setDatePicker rebuilds only when the needed count differs.
	 */
	private int oldDayCount = 30;
	/**
	 * Current selection; month and day are 1-based while the picker's slot indices are 0-based.
	 */
	private int year, month, day;
	/**
	 * Zero-based index of the chosen week within the month's week slot, used only for WEEK input.
	 */
	private int week;

	/**
	 * One of the BIRTH_TYPE values; it drives day counts and leap-month validation even outside
	 * BIRTH input, where it comes only from show's argument.
	 */
	private int birthType;

	private int inputType;

	private ExtActivity activity;

	public DateInputDialog(ExtActivity activity, DateInputListener listener, int inputType) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		this.inputType = inputType;
		// Touch is blocked on the activity while the dialog is built, then re-enabled with a delay
		// argument of 500.
		activity.setTouchEnable(false);
		// Outside taps cannot close the dialog; back is routed through onBackPressed so the
		// listener still hears of the cancel.
		setCancelable(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		init();
		activity.setTouchEnable(true, 500);
	}

	public void init() {
		// Positions use a 640-wide virtual coordinate space; py holds the next free vertical
		// position as sections are stacked.
		VirtualLayout layout = new VirtualLayout(activity);

		// The background panel is added first so it sits behind everything; its height is set at
		// the end, once py is known.
		TextView body = new TextView(activity);
		body.setBackgroundColor(0xffe8e2d7);
		layout.addView(body);

		TextView top = new TextView(activity);
		ViewInitializer.initText(top, "날짜 선택", Color.WHITE,
			ViewInitializer.TYPE_FACE.NORMAL,
			ViewInitializer.GRAVITY.TOP_CENTER, 40,
			new Rect(0, 30, 0, 0));
		top.setBackgroundColor(Color.argb(76, 0, 0, 0));
		layout.addView(top,
			VirtualLayoutParam.newInstance(0, 0, 640, 100));

		dateLabel = new TextView(activity);
		// Week labels show a range of two dates, so they use a smaller font and a slightly lower
		// offset.
		ViewInitializer.initText(dateLabel, "", Color.BLACK,
			ViewInitializer.TYPE_FACE.NORMAL,
			ViewInitializer.GRAVITY.TOP_CENTER, inputType != INPUT_TYPE.WEEK ? 40 : 34,
			(new Rect(0, inputType != INPUT_TYPE.WEEK ? 35 : 38, 0, 0)));
		layout.addView(dateLabel, VirtualLayoutParam
			.newInstance(0, 100, 640, 110));

		int py = 210;

		// Birth-type buttons exist only for BIRTH input; for other types these fields stay null,
		// which setBirthType checks.
		if (inputType == INPUT_TYPE.BIRTH) {
			buttonBirthTypeSolar = new TextView(activity);
			ViewInitializer.initButton(buttonBirthTypeSolar, ID_BUTTON_BIRTHTYPE_SOLAR, this);
			layout.addView(buttonBirthTypeSolar, VirtualLayoutParam
				.newInstance(10, py, 200, 80));

			buttonBirthTypeLunar = new TextView(activity);
			ViewInitializer.initButton(buttonBirthTypeLunar, ID_BUTTON_BIRTHTYPE_LUNAR, this);
			layout.addView(buttonBirthTypeLunar, VirtualLayoutParam
				.newInstance(220, py, 200, 80));

			buttonBirthTypeLunarLeapMonth = new TextView(activity);
			ViewInitializer.initButton(buttonBirthTypeLunarLeapMonth, ID_BUTTON_BIRTHTYPE_LUNAR_LEAP_MONTH, this);
			layout.addView(buttonBirthTypeLunarLeapMonth, VirtualLayoutParam
				.newInstance(430, py, 200, 80));

			py += 90;
		}

		datePicker = new ScrollPickerView(activity);
		datePicker.setTextSize(VirtualLayoutParam.toReal(30));
		datePicker.setScrollCompleteListener(this);
		layout.addView(datePicker, VirtualLayoutParam.newInstance(10, py,
			620, 350));
		py += 360;

		// Horizontal padding grows as fewer slots are shown, e.g. 150 on each side for the single
		// year slot.
		if (inputType == INPUT_TYPE.BIRTH || inputType == INPUT_TYPE.DATE) {
			datePicker.setPadding(VirtualLayoutParam.toReal(60), VirtualLayoutParam.toReal(20),
				VirtualLayoutParam.toReal(70), VirtualLayoutParam.toReal(20));
		} else if (inputType == INPUT_TYPE.MONTH) {
			datePicker.setPadding(VirtualLayoutParam.toReal(80), VirtualLayoutParam.toReal(20),
				VirtualLayoutParam.toReal(90), VirtualLayoutParam.toReal(20));
		} else if (inputType == INPUT_TYPE.YEAR) {
			datePicker.setPadding(VirtualLayoutParam.toReal(150), VirtualLayoutParam.toReal(20),
				VirtualLayoutParam.toReal(150), VirtualLayoutParam.toReal(20));
		} else {
			datePicker.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20),
				VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		}

		// 151 entries cover 1900 to 2050, so the slot index is year - 1900 throughout.
		String[] slot_year = new String[151];
		for (int i = 0; i < slot_year.length; i++) {
			slot_year[i] = (1900 + i) + "년";
		}
		datePicker.addSlot(slot_year, inputType != INPUT_TYPE.WEEK ? 3 : 4,
			ScrollType.Ranged);

		if (inputType == INPUT_TYPE.BIRTH || inputType == INPUT_TYPE.DATE
			|| inputType == INPUT_TYPE.MONTH || inputType == INPUT_TYPE.WEEK) {

			String[] slot_month = new String[12];
			for (int i = 0; i < slot_month.length; i++) {
				slot_month[i] = Utility.fillString(i + 1, 2) + "월";
			}
			datePicker.addSlot(slot_month, 3, ScrollType.Ranged);
		}

		if (inputType == INPUT_TYPE.BIRTH || inputType == INPUT_TYPE.DATE) {

			// A 30-day placeholder matching oldDayCount; setDatePicker swaps it for the real
			// length of the month.
			String[] slot_day = new String[30];
			for (int i = 0; i < slot_day.length; i++) {
				slot_day[i] = Utility.fillString(i + 1, 2) + "일";
			}
			datePicker.addSlot(slot_day, 3, ScrollType.Ranged);
		}

		if (inputType == INPUT_TYPE.WEEK) {
			// A single placeholder entry; setDatePicker removes slot 2 and fills it with the
			// month's real weeks.
			String[] slot_week = new String[1];
			slot_week[0] = "12월 31일 ~ 12월 31일";
			datePicker.addSlot(slot_week, 10, ScrollType.Ranged);
		}

		ScaleButton complete = new ScaleButton(activity);
		ViewInitializer.initText(complete, "확인", Color.WHITE,
			ViewInitializer.TYPE_FACE.NORMAL,
			ViewInitializer.GRAVITY.TOP_CENTER, 26,
			(new Rect(0, 27, 0, 0)));
		ViewInitializer.initButton(complete, ID_BUTTON_COMPLETE, this);
		complete.setBackgroundColor(Color.argb(255, 237, 50, 50));
		layout.addView(complete, VirtualLayoutParam
			.newInstance(0, py, 320, 80));

		ScaleButton cancel = new ScaleButton(activity);
		ViewInitializer.initText(cancel, "취소", Color.WHITE,
			ViewInitializer.TYPE_FACE.NORMAL,
			ViewInitializer.GRAVITY.TOP_CENTER, 26,
			(new Rect(0, 27, 0, 0)));
		ViewInitializer.initButton(cancel, ID_BUTTON_CANCEL, this);
		cancel.setBackgroundColor(Color.argb(255, 145, 145, 145));
		layout.addView(cancel, VirtualLayoutParam
			.newInstance(320, py, 320, 80));
		py += 80;

		TextView shadow = new TextView(activity);
		layout.addView(shadow,
			VirtualLayoutParam.newInstance(0, py, 640, 10));
		py += 10;

		// Example for BIRTH input: 210 + 90 + 360 + 80 + 10 gives a height of 750 units.
		body.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, 640, py));

		setContentView(layout);
	}

	/**
	 * Must be called to seed the fields; until then the picker and the label show none of the
	 * selection.
	 */
	public void show(int year, int month, int day, int birthType) {
		setBirthType(birthType);

		this.year = year;
		this.month = month;
		this.day = day;
		if (inputType == INPUT_TYPE.WEEK) {
			// Turns the given day into its week index within the month before the week slot is
			// built.
			week = LuckUtility.getWeekOfMonth(year, month, day);
		}
		// Rebuilds slot 2 and selects the day or week in it before the year and month slots are
		// positioned.
		setDatePicker();

		// Slot indices are 0-based: year 1990 selects index 90, and month 3 selects index 2.
		datePicker.setSlotIndex(0, year - 1900);
		if (inputType == INPUT_TYPE.BIRTH || inputType == INPUT_TYPE.DATE
			|| inputType == INPUT_TYPE.MONTH|| inputType == INPUT_TYPE.WEEK) {
			datePicker.setSlotIndex(1, month - 1);
		} else if (inputType == INPUT_TYPE.WEEK) {
			datePicker.setSlotIndex(2, week);
		}

		setDateLabel();

		// Any exception from showing the window is swallowed, so the call then returns without a
		// visible dialog.
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps slot 2 in line with the current year, month and birth type; MONTH and YEAR input have
	 * no slot 2 and are left alone.
	 */
	public void setDatePicker() {
		if (inputType == INPUT_TYPE.BIRTH || inputType == INPUT_TYPE.DATE) {

			int day_count = getDayCount(year, month, birthType);
			// The day slot is replaced only when its length changes, e.g. moving from month 1 (31
			// days) to month 4 (30 days) rebuilds it, while moving from 3 to 5 does not.
			if (day_count != oldDayCount) {
				oldDayCount = day_count;
				datePicker.removeSlot(2);
				String[] slot_day = new String[day_count];
				for (int i = 0; i < slot_day.length; i++) {
					slot_day[i] = Utility.fillString(i + 1, 2) + "일";
				}
				datePicker.addSlot(slot_day, 3, ScrollType.Ranged);
				datePicker.invalidateLayout();
			}
			// Clamps the day, so a 31st carried into a 30-day month becomes the 30th instead of an
			// index past the slot's end.
			if (day > day_count) {
				day = day_count;
			}
			datePicker.setSlotIndex(2, day - 1);

		} else if (inputType == INPUT_TYPE.WEEK) {
			// The week slot is always rebuilt, because its entries depend on both year and month.
			datePicker.removeSlot(2);
			int[][][] weeks = LuckUtility.getWeekArray(year);
			Vector<String> vector = new Vector<String>();
			for (int i = 0; i < weeks.length; i++) {
				// A week belongs to the month if either its start or its end date falls in it, so
				// a week spanning two months appears in both.
				if ((weeks[i][0][0] == year && weeks[i][0][1] == month)
					|| (weeks[i][1][0] == year && weeks[i][1][1] == month)) {
					vector.add(Utility.fillString(weeks[i][0][1], 2) + "월 "
						+ Utility.fillString(weeks[i][0][2], 2) + "일 ~ "
						+ Utility.fillString(weeks[i][1][1], 2) + "월 "
						+ Utility.fillString(weeks[i][1][2], 2) + "일");
				}
			}
			String[] slot_week = new String[vector.size()];
			vector.toArray(slot_week);
			datePicker.addSlot(slot_week, 10, ScrollType.Ranged);
			datePicker.invalidateLayout();

			// Clamps the week index when the new month has fewer weeks than the old selection.
			if (week >= slot_week.length)
				week = slot_week.length - 1;
			datePicker.setSlotIndex(2, week);
		}
	}

	/**
	 * Builds the header only from the fields; WEEK input, the final else, asks LuckUtility for the
	 * week's start and end dates.
	 */
	public void setDateLabel() {
		String date = "";
		if (inputType == INPUT_TYPE.BIRTH) {
			if (birthType == BIRTH_TYPE.SOLAR) {
				date += "양력";
			} else if (birthType == BIRTH_TYPE.LUNAR) {
				date += "음력";
			} else {
				date += "윤달";
			}
			date += "  ";
			date += year + "년  ";
			date += month + "월  ";
			date += day + "일";
		} else if (inputType == INPUT_TYPE.DATE) {
			date += year + "년  ";
			date += month + "월  ";
			date += day + "일";
		} else if (inputType == INPUT_TYPE.MONTH) {
			date += year + "년  ";
			date += month + "월";
		} else if (inputType == INPUT_TYPE.YEAR) {
			date += year + "년";
		} else {
			int[][] week = LuckUtility.getWeekDate(year, month, this.week);
			date += week[0][0] + "년 ";
			date += week[0][1] + "월 ";
			date += week[0][2] + "일 ~ ";
			date += week[1][0] + "년 ";
			date += week[1][1] + "월 ";
			date += week[1][2] + "일";
		}
		dateLabel.setText(date);
	}

	/**
	 * Solar months use a fixed table except February, lunar months ask the converter, and leap
	 * months get a flat 30, whose real validity is checked only on confirm.
	 */
	public static int getDayCount(int year, int month, int birthType) {
		if (birthType == BIRTH_TYPE.SOLAR) {
			if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
				return 31;
			} else if (month == 4 || month == 6 || month == 9 || month == 11) {
				return 30;
			} else {
				// For February a timestamp for the 29th is built; if it comes back non-null with
				// day-of-month 29 the year has a Feb 29, otherwise the answer is 28.
				Timestamp date =
					LuckUtility.getTimestamp(year, month, 29, 0, 0, 0, 0);
				if (date != null && date.getDate() == 29) {
					return 29;
				} else {
					return 28;
				}
			}
		} else if (birthType == BIRTH_TYPE.LUNAR) {
			// Lunar months have 29 or 30 days; day 30 is checked with a last argument of 0 here,
			// against 1 in the leap-month check on confirm.
			if (CalendarConverter.isPossibleDate(year, month, 30, 0)) {
				return 30;
			} else {
				return 29;
			}
		} else {
			return 30;
		}
	}

	@Override
	public void onClick(View view) {
		// Routes view taps by id so that onBackPressed can reuse the same handler.
		onClick(view.getId());
	}

	public void onClick(int id) {
		if (id == ID_BUTTON_BIRTHTYPE_SOLAR
			|| id == ID_BUTTON_BIRTHTYPE_LUNAR
			|| id == ID_BUTTON_BIRTHTYPE_LUNAR_LEAP_MONTH) {

			// A new birth type can change the month's length, so the day slot and the label are
			// refreshed.
			setBirthType(id == ID_BUTTON_BIRTHTYPE_SOLAR ? BIRTH_TYPE.SOLAR
				: id == ID_BUTTON_BIRTHTYPE_LUNAR ? BIRTH_TYPE.LUNAR
				: BIRTH_TYPE.LUNAR_LEAP_MONTH);
			setDatePicker();
			setDateLabel();
		} else if (id == ID_BUTTON_COMPLETE) {
			// Only leap-month dates are validated here; solar and lunar days are already bounded
			// by the day slot's length.
			if (birthType != BIRTH_TYPE.LUNAR_LEAP_MONTH
				|| CalendarConverter.isPossibleDate(year, month, day, 1)) {
				// Week input is reported as the first date of the chosen week, which overwrites
				// the fields.
				if (inputType == INPUT_TYPE.WEEK) {
					int[][] week = LuckUtility.getWeekDate(year, month, this.week);
					year = week[0][0];
					month = week[0][1];
					day = week[0][2];
				}
				// Dismisses first, so the listener runs with the dialog already closed.
				dismiss();
				if (listener != null)
					listener.dateInputComplete(year, month, day, birthType);
			} else {
				// The dialog stays open so the nonexistent leap-month date can be corrected.
				Utility.toast("해당 날짜는 존재하지 않습니다. 다시 확인하여 입력해주세요", activity);
			}
		} else if (id == ID_BUTTON_CANCEL) {
			dismiss();
			if (listener != null)
				listener.dateInputCancel();
		}
	}

	/**
	 * Stores the type and gives only the matching button its pressed drawable.
	 */
	public void setBirthType(int type) {
		birthType = type;

		if (buttonBirthTypeSolar != null)
			buttonBirthTypeSolar
				.setBackgroundResource(birthType == BIRTH_TYPE.SOLAR ? R.drawable.date_input_button_solar_pressed
					: R.drawable.date_input_button_solar_normal);
		if (buttonBirthTypeLunar != null)
			buttonBirthTypeLunar
				.setBackgroundResource(birthType == BIRTH_TYPE.LUNAR ? R.drawable.date_input_button_lunar_pressed
					: R.drawable.date_input_button_lunar_normal);
		if (buttonBirthTypeLunarLeapMonth != null)
			buttonBirthTypeLunarLeapMonth
				.setBackgroundResource(birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH ? R.drawable.date_input_button_leap_pressed
					: R.drawable.date_input_button_leap_normal);
	}

	@Override
	public void scrollComplete(View target, int slotIndex, int curIndex) {
		if (slotIndex == 0) {
			year = 1900 + curIndex;
		} else if (slotIndex == 1) {
			month = 1 + curIndex;
		} else if (slotIndex == 2) {
			if (inputType != INPUT_TYPE.WEEK) {
				day = 1 + curIndex;
			} else {
				week = curIndex;
			}
		}

		if (inputType == INPUT_TYPE.BIRTH || inputType == INPUT_TYPE.DATE
			|| inputType == INPUT_TYPE.WEEK) {
			// Only a year or month change alters slot 2's entries, so only those trigger a
			// rebuild.
			if (slotIndex == 0 || slotIndex == 1) {
				setDatePicker();
			}
		}
		setDateLabel();
	}

	@Override
	public void onBackPressed() {
		// Back behaves like cancel, which dismisses the dialog and notifies the listener.
		onClick(ID_BUTTON_CANCEL);
	}
}
