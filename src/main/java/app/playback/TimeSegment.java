/*
 * Describes one recording span by index, type, start and end times and recording mode, all fixed
 * by the constructor. Only index and type appear in toString.
 */
package app.playback;

import java.util.Calendar;

public class TimeSegment {
	private int index;
	private int type;// 类型
	private long startTime;// 开始时间
	private long endTime;// 结束时间
	private int mode;// 录像模式
	/**
	 * Starts null, and nothing in this class assigns it, so getCalendar returns null.
	 */
	private Calendar calendar = null;// 吸附时间

	public TimeSegment(int index, int type, long startTime, long endTime,
					   int mode) {
		super();
		this.index = index;
		this.type = type;
		this.startTime = startTime;
		this.endTime = endTime;
		this.mode = mode;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
	}

	public int getType() {
		return type;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public String toString() {
		return "[index=" + index + ", type=" + type + "]";

	}
}
