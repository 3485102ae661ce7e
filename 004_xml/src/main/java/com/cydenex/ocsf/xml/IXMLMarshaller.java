package com.cydenex.ocsf.xml;

import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

/**
 * An interface for binding objects to XML representations (and vice-versa).
 */
public interface IXMLMarshaller {
	
	/**
	 * Builds an object from a given XML representation.
	 * 
	 * @param	source 		an input stream containing the XML data
	 * @param	o			the object to fill with data
	 * @throws ClassCastException	if <code>o</code> is not an object of the
	 *							expected class
	 * @throws UnmarshalException	if an exception occurs during unmarshalling
	 */
	public void unmarshal(InputSource source, Object o)
			throws ClassCastException, UnmarshalException;

	/**
	 * Builds an XML representation for a given object.
	 * 
	 * @param	o			the object to represent
	 * @param	result		an output stream containing the resulting XML data
	 * @throws ClassCastException	if <code>o</code> cannot be converted into
	 *							an XML representation, for whatever reason
	 * @throws MarshalException	if an exception occurs during marshalling
	 */
	public void marshal(Object o, StreamResult result)
			throws ClassCastException, MarshalException;

}
