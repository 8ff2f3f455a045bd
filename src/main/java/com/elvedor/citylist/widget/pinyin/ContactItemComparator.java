package com.elvedor.citylist.widget.pinyin;

import java.util.Comparator;

/**
 * Orders items by their index string; if either key is null it returns -1, which is not symmetric.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null)
			return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		else
			return -1;
	}

}
