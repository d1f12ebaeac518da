/*
 * Orders VideoItem objects by size, smallest first, or largest first when descending is set; the
 * raw compare casts each argument to VideoItem.
 */
package app.video;

import java.util.Comparator;

public class SizeComparator implements Comparator {

	private final boolean descending;

	public SizeComparator(boolean descending) {
		this.descending = descending;
	}

	/**
	 * Sizes 5 and 3 give 1 ascending and -1 descending; Long.compare avoids the overflow that
	 * subtracting large sizes could cause.
	 */
	public int compareItems(VideoItem first, VideoItem second) {
		long sizeFirst, sizeSecond;

		if (descending) {
			sizeFirst = second.getSize();
			sizeSecond = first.getSize();
		} else {
			sizeFirst = first.getSize();
			sizeSecond = second.getSize();
		}

		return Long.compare(sizeFirst, sizeSecond);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((VideoItem) o1, (VideoItem) o2);
	}
}
