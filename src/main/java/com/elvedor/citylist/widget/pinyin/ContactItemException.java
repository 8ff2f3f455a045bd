/*
 * Checked exception for contact-item errors, created with or without a detail message.
 */
package com.elvedor.citylist.widget.pinyin;

public class ContactItemException extends Exception {

	private static final long serialVersionUID = 8245931291132307884L;

	public ContactItemException() {
	}

	public ContactItemException(String detailMessage) {
		super(detailMessage);
	}

}
