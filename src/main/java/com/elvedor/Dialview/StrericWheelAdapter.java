package com.elvedor.Dialview;

/**
 * Supplies the text items shown by a {@link WheelView}.
 */
public class StrericWheelAdapter {

	private final String[] items;

	public StrericWheelAdapter(String[] items) {
		this.items = items != null ? items : new String[0];
	}

	/** Number of items. */
	public int getItemsCount() {
		return items.length;
	}

	/** Text of the item at {@code index}, or null when out of range. */
	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}

	/** Length in characters of the longest item. */
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
