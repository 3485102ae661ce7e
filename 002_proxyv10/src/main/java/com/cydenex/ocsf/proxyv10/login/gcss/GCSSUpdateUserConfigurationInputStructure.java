/*
 * Defines the request structure for updating a user's configuration, with two simple fields: an
 * int optimist_lock and a string userConfiguration. Each accessor reaches its field by an offset
 * from initialSimpleDefinition, and each setter calls updateSimpleStructure after writing.
 * GCSSRemoteCalls.executeUpdateUserConfiguration fills it with the lock value and the
 * tab-and-newline text built by propertiesToString.
 */
package com.cydenex.ocsf.proxyv10.login.gcss;

import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_Int;
import isf.servlets.ExchangeVariable_String;

public class GCSSUpdateUserConfigurationInputStructure extends isf.servlets.ExchangeStructure {
	
	/**
	 * Used as an index into simpleDefinitions, so it marks where this structure's first simple
	 * definition sits.
	 */
	private int initialSimpleDefinition;
	
	/**
	 * Constructor protegido asociado a la definición de la clase.
	 * 
	 * @param name Nombre de esta definición.
	 * @param repeat <code>true</code>: si la estructura es repetible.
	 * @param init <code>true</code>: si la estructura es obligatoria.
	 */
	protected GCSSUpdateUserConfigurationInputStructure(String name, boolean repeat, boolean init) {
		super(name, init, repeat);
		
		// The order of this array fixes the offsets: optimist_lock is at +0 and userConfiguration
		// at +1. Reordering it would swap what each accessor touches. optimist_lock gets an
		// Integer of 1 as its third argument, where the string field gets true.
		ExchangeVariable[] simpleList = {
			new ExchangeVariable_Int(
				"optimist_lock",
				"Valor del optimist lock", new Integer("1")),
			new ExchangeVariable_String(
				"userConfiguration",
				"Configuracion del usuario: SPLIT_MODE, LANGUAGE, COUNTRY y MENU_CUSTOM", true)
		};
		initialSimpleDefinition = appendSimpleDefinitions(simpleList);
	}
	
	/**
	 * Constructor por defecto; asigna el arreglador de la estructura.
	 */
	public GCSSUpdateUserConfigurationInputStructure() {
		// The protected constructor takes repeat before init but passes them to super as (name,
		// init, repeat); here both are false.
		this("GCSSUpdateUserConfigurationInput", false, false);
		this.writeArranger(new isf.servlets.StructureArrangerNudeImpl(this));
	}
	
	public int getOptimistLock()
	 throws isf.servlets.InvalidRequest {
		// The stored value is cast to Integer and unboxed. Unlike the string getter, this passes
		// true as the second argument to readFieldValue.
		return ((Integer)readFieldValue(
			simpleDefinitions[initialSimpleDefinition+0], true)).intValue();
	}

	public void setOptimistLock(int optimistLock) throws isf.servlets.InvalidResult {
		// Boxing into Integer keeps the stored type matching the cast in getOptimistLock.
		writeFieldValueObj(
			simpleDefinitions[initialSimpleDefinition+0], new Integer(optimistLock));
		updateSimpleStructure(
			simpleDefinitions[initialSimpleDefinition+0]);
	}
	
	public String getUserConfiguration()
	 throws isf.servlets.InvalidRequest {
		return (String)readFieldValue(
			simpleDefinitions[initialSimpleDefinition+1], false);
	}

	public void setUserConfiguration(String userConfiguration) throws isf.servlets.InvalidResult {
		writeFieldValueObj(
			simpleDefinitions[initialSimpleDefinition+1], userConfiguration);
		updateSimpleStructure(
			simpleDefinitions[initialSimpleDefinition+1]);
	}
	
	public void reset() {
		super.reset();
	}
}
