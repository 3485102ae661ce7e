package com.cydenex.ocsf.util;

/**
 * Exception that signals that a certain folder has not a valid URL associated
 */
class NotAvailableURLBrowser extends Exception{
	public NotAvailableURLBrowser( String s ){
		super(s);
	}
	/**
	 * With this constructor, getMessage returns null.
	 */
	public NotAvailableURLBrowser(){
	}
}
