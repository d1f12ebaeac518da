/*
 * Orders VideoItem objects by date, oldest first, or newest first when descending is set; the raw
 * compare casts each argument to VideoItem.
 */
package app.video;

import java.util.Comparator;

public class DateComparator implements Comparator {

	private final boolean descending;

	public DateComparator(boolean descending) {
		this.descending = descending;
	}

	/**
	 * Descending swaps the operands rather than negating the result: dates 100 and 200 give -1
	 * ascending and 1 descending.
	 */
	public int compareItems(VideoItem first, VideoItem second) {
		long dateFirst, dateSecond;

		if (this.descending) {
			dateFirst = second.getDate();
			dateSecond = first.getDate();
		} else {
			dateFirst = first.getDate();
			dateSecond = second.getDate();
		}

		return Long.compare(dateFirst, dateSecond);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((VideoItem) o1, (VideoItem) o2);
	}
}
