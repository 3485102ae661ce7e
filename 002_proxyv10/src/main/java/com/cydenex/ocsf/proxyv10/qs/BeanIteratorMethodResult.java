package com.cydenex.ocsf.proxyv10.qs;

import java.util.Iterator;

/**
 * Implementacion de IMethodResult envolviendo un Iterator sobre java beans.
 *
 */
public class BeanIteratorMethodResult extends MethodResultBasicImpl {
	
	/**
	 * Constructor.
	 * @param name nombre del resultado
	 * @param iterator Iterator con los datos
	 * @param javaBeanClass java bean class
	 * @param fieldNames nombres de los campos
	 * @throws QSExecutionException
	 */
	public BeanIteratorMethodResult(String name, Iterator iterator, Class javaBeanClass, String[] fieldNames) 
		throws QSExecutionException {
		
		// The whole iterator is read into memory here. A missing getter or a failing getter
		// surfaces as QSExecutionException from this constructor.
		super(name, new BeanIteratorQueryResult(iterator, javaBeanClass, fieldNames));
	}
	
}
