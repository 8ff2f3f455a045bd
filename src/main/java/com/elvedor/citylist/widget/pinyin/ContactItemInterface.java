/*
 * Contract for list items that expose an index key, display text and URL name.
 */
package com.elvedor.citylist.widget.pinyin;

public interface ContactItemInterface {
	public String getItemForIndex();
	public String getDisplayInfo();
	public String getUrlName();
}
