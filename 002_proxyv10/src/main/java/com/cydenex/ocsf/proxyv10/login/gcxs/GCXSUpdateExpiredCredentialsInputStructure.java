/*
 * Request payload for the updateExpiredCredentials call: one complex definition holding a
 * Credentials structure with the login, the old password and the new password. Each class
 * registers its definitions in its protected constructor and keeps the base index that the append
 * call returns. Every accessor reads or writes at that base plus a fixed offset, so the order of
 * the definition arrays decides which slot each getter or setter reaches. The public constructors
 * supply the structure name and then install a StructureArrangerNudeImpl.
 */
package com.cydenex.ocsf.proxyv10.login.gcxs;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_String;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

public class GCXSUpdateExpiredCredentialsInputStructure extends ExchangeStructure
{
	/**
	 * Base index of this class's complex definitions; the base plus 0 is the Credentials slot.
	 */
	private int nInitialComplexDefinition;
	
	protected GCXSUpdateExpiredCredentialsInputStructure(String strName, boolean bRepeatable, boolean bMandatory)
	{
		super(strName, bMandatory, bRepeatable);

		ExchangeStructure[] complexDefinitions =
		{
			new Credentials()
		};
		// The returned value is the base that getCredentials and setCredentials add their offset
		// to, so the offsets do not depend on what the superclass registered before.
		nInitialComplexDefinition = appendComplexDefinitions(complexDefinitions);
	}

	public GCXSUpdateExpiredCredentialsInputStructure()
	{
		this("GCXSUpdateExpiredCredentialsInput", false, false);
		// The arranger is installed only after the protected constructor has registered the
		// definitions.
		writeArranger(new StructureArrangerNudeImpl(this));
	}
	
	public Credentials getCredentials() throws InvalidRequest
	{
		// Reads instance 0 of the Credentials slot, the entry that setCredentials writes.
		return (Credentials)readFinalStructureForRead(nInitialComplexDefinition + 0).readInstance(0);
	}
	
	public void setCredentials(Credentials credentials) throws InvalidResult
	{
		// Writes the value into the Credentials slot, then calls updateComplexStructure on the
		// same definition. Every setter here pairs a write with an update in this order.
		readFinalStructureForWrite(nInitialComplexDefinition + 0).writeOnlyInstance(credentials);
		updateComplexStructure(complexDefinitions[nInitialComplexDefinition + 0]);
	}
	
	public void reset()
	{
		super.reset();
	}

	public static class Credentials extends ExchangeStructure
	{
		private int nInitialField;

	    protected Credentials(String strName, boolean bRepeatable, boolean bMandatory)
	    {
			super(strName, bMandatory, bRepeatable);
			
			ExchangeVariable[] fields =
			{
				new ExchangeVariable_String( "old_password", "La antigua password", true ),
				new ExchangeVariable_String( "password", "La nueva password", true ),
				new ExchangeVariable_String( "login", "El login", true )
			};
			
			// The array order sets the offsets read by the accessors below: old_password at +0,
			// password at +1, login at +2.
			nInitialField = appendFields(fields);
	    }

	    public Credentials( )
	    {
			this("credentials", true, false);
			writeArranger(new StructureArrangerNudeImpl(this));
	    }
		
		public String getOldPassword() throws InvalidRequest
		{
			return (String)readFieldValue(fields[nInitialField + 0], false);
		}
		
		public void setOldPassword( String old_password ) throws InvalidResult
		{
			writeFieldValueObj(fields[nInitialField + 0], old_password);
		    updateField(fields[nInitialField + 0]);
		}
		public String getPassword() throws InvalidRequest
		{
			return (String)readFieldValue(fields[nInitialField + 1], false);
		}
		
		public void setPassword( String password ) throws InvalidResult
		{
			writeFieldValueObj(fields[nInitialField + 1], password);
		    updateField(fields[nInitialField + 1]);
		}
		public String getLogin() throws InvalidRequest
		{
			return (String)readFieldValue(fields[nInitialField + 2], false);
		}
		
		public void setLogin( String login ) throws InvalidResult
		{
			writeFieldValueObj(fields[nInitialField + 2], login);
		    updateField(fields[nInitialField + 2]);
		}

		public void reset()
		{
			super.reset();
		}

	}

}
