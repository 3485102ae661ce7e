/*
 * Defines an exchange request that wraps one nested complex entry named lock, which in turn
 * carries two string fields, the entity type and its identifier. Each constructor registers its
 * definitions with the base structure and keeps the starting offset it gets back. Every accessor
 * reaches its definition as that offset plus a fixed position. Only the public no-argument
 * constructors attach a StructureArrangerNudeImpl; the protected ones leave that step out. Setters
 * write the value first and then pass the matching definition to the base class's update method.
 */
package com.cydenex.ocsf.proxyv10.ls;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_String;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

/**
 * Estructura de peticion GCLSUnlockInput de ISF.
 * 
 */
class GCLSUnlockInputStructure extends ExchangeStructure {

	/**
	 * Base offset of this class's complex definitions; position 0 from it is the lock entry.
	 */
	private int nInitialComplexDefinition;
	
	protected GCLSUnlockInputStructure(String strName, boolean bRepeatable,
			boolean bMandatory) {
		super(strName, bMandatory, bRepeatable);
		ExchangeStructure[] complexDefinitions = new ExchangeStructure[1];
		complexDefinitions[0] = new Lock();
		nInitialComplexDefinition = appendComplexDefinitions(complexDefinitions);
	}
	
	public GCLSUnlockInputStructure() {
		this("GCLSUnlockInput", false, false);
		writeArranger(new StructureArrangerNudeImpl(this));
	}
	
	public Lock getLock() throws InvalidRequest {
		// Reads instance 0 only, so if several lock instances are present just the first one is
		// returned.
		Lock complex = (Lock)readFinalStructureForRead(nInitialComplexDefinition + 0).readInstance(0);
		return complex;
	}
	
	public void setLock(Lock obj) throws InvalidResult {
		readFinalStructureForWrite(nInitialComplexDefinition + 0).writeOnlyInstance(obj);
		updateComplexStructure(complexDefinitions[nInitialComplexDefinition + 0]);
	}
 	
	public void reset() {
		super.reset();
	}
	
	public static class Lock extends ExchangeStructure {
		
		private int nInitialSimpleDefinition;
		
		protected Lock(String strName, boolean bRepeatable, boolean bMandatory) {
			super(strName, bMandatory, bRepeatable);
			ExchangeVariable[] simpleDefinitions = new ExchangeVariable[2];
			simpleDefinitions[0] = new ExchangeVariable_String("entity", "Tipo de entidad", true);
			simpleDefinitions[1] = new ExchangeVariable_String("idEntity", "Identificador", true);
			nInitialSimpleDefinition = appendSimpleDefinitions(simpleDefinitions);
		}
		
		public Lock() {
			this("lock", true, false);
			writeArranger(new StructureArrangerNudeImpl(this));
		}
		
		public String getEntity() throws InvalidRequest {
			return (String)readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 0], false);
		}
		
		public void setEntity(String entity) throws InvalidResult {
			writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 0], entity);
			updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 0]);
		}
		
		public String getIdEntity() throws InvalidRequest {
			return (String)readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 1], false);
		}
		
		public void setIdEntity(String idEntity) throws InvalidResult {
			writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 1], idEntity);
			updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 1]);
		}
		
		public void reset() {
			super.reset();
		}
		
	}
	
}
