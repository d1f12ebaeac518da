/*
 * Orders VideoItem objects by name with String.compareTo; descending swaps the operands.
 */
package app.video;

import java.util.Comparator;

public class NameComparator implements Comparator {

	private final boolean descending;

	public NameComparator(boolean descending) {
		this.descending = descending;
	}

	/**
	 * The comparison is case-sensitive, so ascending puts "Zoo" before "apple"; a null name
	 * throws.
	 */
	public int compareItems(VideoItem first, VideoItem second) {
		if(this.descending) {
			return second.getName().compareTo(first.getName());
		} else {
			return first.getName().compareTo(second.getName());
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((VideoItem) o1, (VideoItem) o2);
	}
}
