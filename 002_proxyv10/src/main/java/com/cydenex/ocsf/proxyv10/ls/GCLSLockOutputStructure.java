package com.cydenex.ocsf.proxyv10.ls;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_Boolean;
import isf.servlets.ExchangeVariable_String;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

/**
 * Output structure of the lock service method.
 */
class GCLSLockOutputStructure extends ExchangeStructure
{
	/**
	 * Index of the first simple definition appended by this class. Every accessor below adds its
	 * fixed offset to it.
	 */
	private int nInitialSimpleDefinition;

	/**
	 * @param strName
	 * @param bRepeatable
	 * @param bMandatory
	 */
	protected GCLSLockOutputStructure(String strName, boolean bRepeatable, boolean bMandatory)
	{
		// The superclass takes the flags in the order mandatory, repeatable.
		super(strName, bMandatory, bRepeatable);
		// Offsets follow this order: indLocked 0, userName 1, userId 2, entityType 3, entityId 4,
		// registerProgram 5, registerDate 6. Inserting an entry shifts every later accessor.
		ExchangeVariable[] simpleDefinitions =
		{
			new ExchangeVariable_Boolean("indLocked", "Indicador de si se ha establecido el bloqueo o no", true),
			new ExchangeVariable_String("userName", "Nombre del usuario que tiene el bloqueo"),
			new ExchangeVariable_String("userId", "Identificador del usuario que tiene el bloqueo"),
			new ExchangeVariable_String("entityType", "Tipo de entidad bloqueada"),
			new ExchangeVariable_String("entityId", "Identificador de la entidad bloqueada"),
			new ExchangeVariable_String("registerProgram", "Nombre del m\u00e9todo que tiene el bloqueo"),
			new ExchangeVariable_String("registerDate", "Fecha y hora en la que se establecio el bloqueo")
		};
		nInitialSimpleDefinition = appendSimpleDefinitions(simpleDefinitions);
	}

	/**
	 * Empty constructor.
	 */
	public GCLSLockOutputStructure()
	{
		// Top-level structure named "GCLSLockOutput", neither repeatable nor mandatory.
		this("GCLSLockOutput", false, false);
		writeArranger(new StructureArrangerNudeImpl(this));
	}

	/**
	 * <PRE>
	 * Getter for indLocked
	 * Indicador de si se ha establecido el bloqueo o no
	 * <PRE>
	 * @return the indLocked
	 */
	public boolean getIndLocked() throws InvalidRequest
	{
		// The result is unboxed, so a null from the read would throw NullPointerException.
		return ((Boolean)readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 0], true)).booleanValue();
	}

	/**
	 * <PRE>
	 * Setter for indLocked
	 * Indicador de si se ha establecido el bloqueo o no
	 * <PRE>
	 * @param indLocked
	 */
	public void setIndLocked(boolean indLocked) throws InvalidResult
	{
		// Stored as a boxed Boolean.
		writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 0], new Boolean(indLocked));
		updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 0]);
	}

	/**
	 * <PRE>
	 * Getter for userName
	 * Nombre del usuario que tiene el bloqueo
	 * <PRE>
	 * @return the userName
	 */
	public String getUserName() throws InvalidRequest
	{
		// GCLSLock copies these string values unchanged, so whatever is returned here for an
		// absent field is what its getters report.
		return (String) readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 1], false);
	}

	/**
	 * <PRE>
	 * Setter for userName
	 * Nombre del usuario que tiene el bloqueo
	 * <PRE>
	 * @param userName
	 */
	public void setUserName(String userName) throws InvalidResult
	{
		writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 1], userName);
		updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 1]);
	}

	/**
	 * <PRE>
	 * Getter for userId
	 * Identificador del usuario que tiene el bloqueo
	 * <PRE>
	 * @return the userId
	 */
	public String getUserId() throws InvalidRequest
	{
		return (String) readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 2], false);
	}

	/**
	 * <PRE>
	 * Setter for userId
	 * Identificador del usuario que tiene el bloqueo
	 * <PRE>
	 * @param userId
	 */
	public void setUserId(String userId) throws InvalidResult
	{
		writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 2], userId);
		updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 2]);
	}

	/**
	 * <PRE>
	 * Getter for entityType
	 * Tipo de entidad bloqueada
	 * <PRE>
	 * @return the entityType
	 */
	public String getEntityType() throws InvalidRequest
	{
		return (String) readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 3], false);
	}

	/**
	 * <PRE>
	 * Setter for entityType
	 * Tipo de entidad bloqueada
	 * <PRE>
	 * @param entityType
	 */
	public void setEntityType(String entityType) throws InvalidResult
	{
		writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 3], entityType);
		updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 3]);
	}

	/**
	 * <PRE>
	 * Getter for entityId
	 * Identificador de la entidad bloqueada
	 * <PRE>
	 * @return the entityId
	 */
	public String getEntityId() throws InvalidRequest
	{
		return (String) readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 4], false);
	}

	/**
	 * <PRE>
	 * Setter for EntityId
	 * Identificador de la entidad bloqueada
	 * <PRE>
	 * @param entityId
	 */
	public void setEntityId(String entityId) throws InvalidResult
	{
		writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 4], entityId);
		updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 4]);
	}

	/**
	 * <PRE>
	 * Getter for registerProgram
	 * Nombre del método que tiene el bloqueo
	 * <PRE>
	 * @return the registerProgram
	 */
	public String getRegisterProgram() throws InvalidRequest
	{
		return (String) readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 5], false);
	}

	/**
	 * <PRE>
	 * Setter for registerProgram
	 * Nombre del método que tiene el bloqueo
	 * <PRE>
	 * @param registerProgram
	 */
	public void setRegisterProgram(String registerProgram) throws InvalidResult
	{
		writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 5], registerProgram);
		updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 5]);
	}

	/**
	 * <PRE>
	 * Getter for registerDate
	 * Fecha y hora en la que se establecio el bloqueo
	 * <PRE>
	 * @return the registerDate
	 */
	public String getRegisterDate() throws InvalidRequest
	{
		// The date is kept as the text received. No date parsing takes place.
		return (String) readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 6], false);
	}

	/**
	 * <PRE>
	 * Setter for registerDate
	 * Fecha y hora en la que se estableció el bloqueo
	 * <PRE>
	 * @param registerDate
	 */
	public void setRegisterDate(String registerDate) throws InvalidResult
	{
		writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 6], registerDate);
		updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 6]);
	}

	public void reset()
	{
		super.reset();
	}
}
