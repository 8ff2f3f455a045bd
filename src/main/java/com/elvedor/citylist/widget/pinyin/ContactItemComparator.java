package com.elvedor.citylist.widget.pinyin;

import java.util.Comparator;

/**
 * Orders items by their index string; items with a null key come first.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null)
			return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		else
			return Boolean.compare(rhs.getItemForIndex() == null, lhs.getItemForIndex() == null);
	}

}
