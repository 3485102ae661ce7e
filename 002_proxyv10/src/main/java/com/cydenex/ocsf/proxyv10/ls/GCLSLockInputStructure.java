package com.cydenex.ocsf.proxyv10.ls;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_Long;
import isf.servlets.ExchangeVariable_String;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

/**
 * Input structure of the lock service method.
 */
class GCLSLockInputStructure extends ExchangeStructure
{
	/**
	 * Index of the first complex definition appended by this class. The accessors address Lock
	 * relative to it.
	 */
	private int nInitialComplexDefinition;

	/**
	 * @param strName
	 * @param bRepeatable
	 * @param bMandatory
	 */
	protected GCLSLockInputStructure(String strName, boolean bRepeatable, boolean bMandatory)
	{
		// The superclass takes the flags in the order mandatory, repeatable.
		super(strName, bMandatory, bRepeatable);
		// The order of this array fixes the offsets used by the accessors: Lock is at +0.
		ExchangeStructure[] complexDefinitions =
		{
			new Lock(),
		};
		nInitialComplexDefinition = appendComplexDefinitions(complexDefinitions);
	}

	/**
	 * Empty constructor.
	 */
	public GCLSLockInputStructure()
	{
		this("GCLSLockInput", false, false);
		// Only the public constructor installs the arranger. Callers of the protected constructor
		// get none from here.
		writeArranger(new StructureArrangerNudeImpl(this));
	}

	/**
	 * <PRE>
	 * Getter for Lock
	 * Bloqueo que se desea realizar
	 * <PRE>
	 * @return the Lock data structure
	 */
	public Lock getLock() throws InvalidRequest
	{
		return (Lock) readFinalStructureForRead(nInitialComplexDefinition + 0).readInstance(0);
	}

	/**
	 * <PRE>
	 * Setter for Lock
	 * Bloqueo que se desea realizar
	 * <PRE>
	 * @param lock
	 */
	public void setLock(Lock lock) throws InvalidResult
	{
		readFinalStructureForWrite(nInitialComplexDefinition + 0).writeOnlyInstance(lock);
		// The update call comes after the write, so it works on the instance just stored.
		updateComplexStructure(complexDefinitions[nInitialComplexDefinition + 0]);
	}

	public void reset()
	{
		super.reset();
	}

	/**
	 * Lock request sent to the service: entity type, entity id and an optional timeout.
	 */
	public static class Lock extends ExchangeStructure
	{
		private int nInitialSimpleDefinition;

		/**
		 * @param strName
		 * @param bRepeatable
		 * @param bMandatory
		 */
		protected Lock(String strName, boolean bRepeatable, boolean bMandatory)
		{
			super(strName, bMandatory, bRepeatable);
			// Offsets follow this order: entity +0, idEntity +1, timeout +2. Reordering or
			// inserting entries breaks the accessors.
			ExchangeVariable[] simpleDefinitions =
			{
				new ExchangeVariable_String("entity", "Tipo de entidad", true),
				new ExchangeVariable_String("idEntity", "Identificador", true),
				new ExchangeVariable_Long("timeout", "Tiempo de espera para bloquear. Por defecto 1800000")
			};
			nInitialSimpleDefinition = appendSimpleDefinitions(simpleDefinitions);
		}

		/**
		 * Empty constructor.
		 */
		public Lock()
		{
			// Element named "lock", created with bRepeatable true and bMandatory false.
			this("lock", true, false);
			writeArranger(new StructureArrangerNudeImpl(this));
		}

		/**
		 * <PRE>
		 * Getter for entity
		 * Tipo de entidad
		 * <PRE>
		 * @return the entity
		 */
		public String getEntity() throws InvalidRequest
		{
			return (String) readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 0], false);
		}

		/**
		 * <PRE>
		 * Setter for entity
		 * Tipo de entidad
		 * <PRE>
		 * @param entity
		 */
		public void setEntity(String entity) throws InvalidResult
		{
			writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 0], entity);
			updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 0]);
		}

		/**
		 * <PRE>
		 * Getter for IdEntity
		 * Identificador de la entidad
		 * <PRE>
		 * @return the IdEntity
		 */
		public String getIdEntity() throws InvalidRequest
		{
			return (String) readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 1], false);
		}

		/**
		 * <PRE>
		 * Setter for IdEntity
		 * Identificador de la entidad
		 * <PRE>
		 * @param idEntity
		 */
		public void setIdEntity(String idEntity) throws InvalidResult
		{
			writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 1], idEntity);
			updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 1]);
		}

		/**
		 * <PRE>
		 * Getter for timeout
		 * Tiempo de espera para bloquear
		 * <PRE>
		 * @return the timeout
		 */
		public long getTimeout() throws InvalidRequest
		{
			// The result is unboxed to long, so a null from the read would throw
			// NullPointerException.
			return ((Long)readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 2], true)).longValue();
		}

		/**
		 * <PRE>
		 * Setter for timeout
		 * Tiempo de espera para bloquear
		 * <PRE>
		 * @param timeout
		 */
		public void setTimeout(long timeout) throws InvalidResult
		{
			// Stored as a boxed Long.
			writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 2], new Long(timeout));
			updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 2]);
		}

		public void reset()
		{
			super.reset();
		}
	}
}
