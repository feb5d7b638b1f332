/*
 * Draws one month as a 7-column grid: a header row of weekday names starting with Sunday, then up
 * to six rows of day numbers. The shown month is held as year and a 1-based month. lastMonth and
 * nextMonth move it, notify the listener, then redraw. Dates added as zero-padded yyyy-MM-dd
 * strings are drawn with a filled circle and a white number.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 月历：显示一个月的日期，标记过的日期（yyyy-MM-dd）画成圆点背景，可切换上月、下月
 */
public class KCalendar extends View {
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	/** 开始签到的日期（服务器的initDate） */
	public int startDate;

	private int year;
	private int month; // 1-12
	private final HashSet<String> marks = new HashSet<String>();
	private OnCalendarDateChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so one is added here and subtracted again in onDraw.
		month = c.get(Calendar.MONTH) + 1;
	}

	public int getCalendarYear() {
		return year;
	}

	public int getCalendarMonth() {
		return month;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener l) {
		listener = l;
	}

	public void lastMonth() {
		// Going back from January wraps to December of the previous year. nextMonth wraps December
		// forward in the same way.
		if (--month < 1) {
			month = 12;
			year--;
		}
		changed();
	}

	public void nextMonth() {
		if (++month > 12) {
			month = 1;
			year++;
		}
		changed();
	}

	private void changed() {
		if (listener != null) {
			listener.onCalendarDateChanged(year, month);
		}
		invalidate();
	}

	/** 标记日期（yyyy-MM-dd）；标记都画成同一种圆点，bgResId不用 */
	public void addMarks(List<String> dates, int bgResId) {
		for (String d : dates) {
			// Null and empty entries are skipped. A mark shows only if it exactly matches the
			// zero-padded key built in onDraw, such as "2020-03-05".
			if (d != null && d.length() > 0) {
				marks.add(d);
			}
		}
		invalidate();
	}

	public void removeMark(String date) {
		marks.remove(date);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is the width rounded down to a multiple of 7, giving seven near-square rows. For
		// example, width 500 gives height 497.
		setMeasuredDimension(width, width / 7 * 7);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / 7f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(cellH * 0.4f);
		float textOff = -(paint.ascent() + paint.descent()) / 2;
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH * 0.5f + textOff, paint);
		}
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		// first is the weekday of the 1st, with Sunday as 0. Day d goes in cell first + d - 1: in
		// a month starting on Wednesday (3), the 10th lands in cell 12, which is column 5 of the
		// second day row.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			int cell = first + d - 1;
			float cx = cellW * (cell % 7 + 0.5f);
			// The +1.5 skips the header row. A 31-day month starting on Saturday reaches cell 36
			// (row 5), which still fits in the seven rows.
			float cy = cellH * (cell / 7 + 1.5f);
			String key = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, d);
			if (marks.contains(key)) {
				paint.setColor(Color.rgb(0xFF, 0x00, 0x5E));
				canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.DKGRAY);
			}
			canvas.drawText(String.valueOf(d), cx, cy + textOff, paint);
		}
	}
}
