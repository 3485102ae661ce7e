/*
 * Reply payload for updateExpiredCredentials. It holds a simple Long definition, xprofileId, and a
 * complex MultipleProfiles definition. MultipleProfiles in turn holds a last string and a list of
 * Profile entries, each with a code and a name. Each protected constructor registers its
 * definitions and keeps the base index that the accessors add fixed offsets to. The public
 * constructors give the name and install a StructureArrangerNudeImpl. Every setter writes a value
 * and then calls the matching update method for that same definition.
 */
package com.cydenex.ocsf.proxyv10.login.gcxs;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_Long;
import isf.servlets.ExchangeVariable_String;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

public class GCXSUpdateExpiredCredentialsOutputStructure extends ExchangeStructure
{
	/**
	 * Base index of the simple definitions; the base plus 0 is xprofileId.
	 */
	private int nInitialSimpleDefinition;
	/**
	 * Base index of the complex definitions; the base plus 0 is MultipleProfiles.
	 */
	private int nInitialComplexDefinition;
	
	protected GCXSUpdateExpiredCredentialsOutputStructure(String strName, boolean bRepeatable, boolean bMandatory)
	{
		super(strName, bMandatory, bRepeatable);

		ExchangeVariable[] simpleDefinitions =
		{
			new ExchangeVariable_Long("xprofileId", "")
		};
		nInitialSimpleDefinition = appendSimpleDefinitions(simpleDefinitions);

		ExchangeStructure[] complexDefinitions =
		{
			new MultipleProfiles()
		};
		nInitialComplexDefinition = appendComplexDefinitions(complexDefinitions);
	}

	public GCXSUpdateExpiredCredentialsOutputStructure()
	{
		this("GCXSUpdateExpiredCredentialsOutput", false, false);
		writeArranger(new StructureArrangerNudeImpl(this));
	}
	
	public MultipleProfiles getMultipleProfiles() throws InvalidRequest
	{
		// Reads instance 0 of the MultipleProfiles slot, the one that setMultipleProfiles writes
		// with writeOnlyInstance.
		return (MultipleProfiles)readFinalStructureForRead(nInitialComplexDefinition + 0).readInstance(0);
	}
	
	public void setMultipleProfiles(MultipleProfiles multipleProfiles) throws InvalidResult
	{
		readFinalStructureForWrite(nInitialComplexDefinition + 0).writeOnlyInstance(multipleProfiles);
		updateComplexStructure(complexDefinitions[nInitialComplexDefinition + 0]);
	}
	public long getXprofileId() throws InvalidRequest
	{
		// The returned Object is cast to Long and unboxed to long. If readFieldValue returns null,
		// the unboxing throws NullPointerException rather than InvalidRequest.
		return (Long)readFieldValue(simpleDefinitions[nInitialSimpleDefinition + 0], true);
	}
	
	public void setXprofileId(long xprofileId) throws InvalidResult
	{
		// The primitive is boxed into a Long before it is stored, matching the
		// ExchangeVariable_Long definition. The simple structure is then updated for the same
		// slot.
		writeFieldValueObj(simpleDefinitions[nInitialSimpleDefinition + 0], (new Long(xprofileId)));
		updateSimpleStructure(simpleDefinitions[nInitialSimpleDefinition + 0]);
	}
	
	public void reset()
	{
		super.reset();
	}

	public static class MultipleProfiles extends ExchangeStructure
	{
		private int nInitialField;
		/**
		 * These base indices belong to MultipleProfiles alone and are separate from the outer
		 * class's field of the same name.
		 */
		private int nInitialComplexDefinition;

	    protected MultipleProfiles(String strName, boolean bRepeatable, boolean bMandatory)
	    {
			super(strName, bMandatory, bRepeatable);
			
			ExchangeVariable[] fields =
			{
				new ExchangeVariable_String("last", "")
			};
			
			// The last field sits at offset +0 from this base.
			nInitialField = appendFields(fields);

			ExchangeStructure[] complexDefinitions =
			{
				new Profile()
			};
			// The Profile definition is at complex offset +0. Its instances form the list that
			// getProfileCount, getProfile, addProfile and removeProfile all address.
			nInitialComplexDefinition = appendComplexDefinitions(complexDefinitions);
	    }

	    public MultipleProfiles( )
	    {
			this("MultipleProfiles", false, false);
			writeArranger(new StructureArrangerNudeImpl(this));
	    }
		
		public String getLast() throws InvalidRequest
		{
			return (String)readFieldValue(fields[nInitialField + 0], false);
		}
		
		public void setLast( String last ) throws InvalidResult
		{
			writeFieldValueObj(fields[nInitialField + 0], last);
		    updateField(fields[nInitialField + 0]);
		}
		
		public int getProfileCount() throws InvalidRequest
		{
			// Reports how many Profile instances the slot holds, which bounds the n passed to
			// getProfile and removeProfile.
			return readFinalStructureForRead(nInitialComplexDefinition + 0).readInstanceCount();
		}
		
		public Profile getProfile(int n) throws InvalidRequest
		{
			return (Profile)readFinalStructureForRead(nInitialComplexDefinition + 0).readInstance(n);
		}
	    
		public void addProfile(Profile profile) throws InvalidResult
		{
			// Uses addInstance rather than the writeOnlyInstance used for the outer slot, so each
			// call adds one more Profile to the list before the complex structure is updated.
			readFinalStructureForWrite(nInitialComplexDefinition + 0).addInstance(profile);
			updateComplexStructure(complexDefinitions[nInitialComplexDefinition + 0]);
		}
	    
		public void removeProfile(int n) throws InvalidResult
		{
			// Removes the instance at position n, then updates the complex definition, just as
			// addProfile does after adding.
			readFinalStructureForWrite(nInitialComplexDefinition + 0).removeInstance(n);
			updateComplexStructure(complexDefinitions[nInitialComplexDefinition + 0]);
		}

		public void reset()
		{
			super.reset();
		}

		public static class Profile extends ExchangeStructure
		{
			private int nInitialField;

		    protected Profile(String strName, boolean bRepeatable, boolean bMandatory)
		    {
				super(strName, bMandatory, bRepeatable);
				
				ExchangeVariable[] fields =
				{
					new ExchangeVariable_String("code", "", true),
					new ExchangeVariable_String("name", "", true)
				};
				
				// The array order sets the offsets used by the accessors below: code at +0 and
				// name at +1.
				nInitialField = appendFields(fields);
		    }

		    public Profile( )
		    {
				this("profile", false, true);
				writeArranger(new StructureArrangerNudeImpl(this));
		    }
			
			public String getCode() throws InvalidRequest
			{
				return (String)readFieldValue(fields[nInitialField + 0], false);
			}
			
			public void setCode( String code ) throws InvalidResult
			{
				writeFieldValueObj(fields[nInitialField + 0], code);
			    updateField(fields[nInitialField + 0]);
			}
			public String getName() throws InvalidRequest
			{
				return (String)readFieldValue(fields[nInitialField + 1], false);
			}
			
			public void setName( String name ) throws InvalidResult
			{
				writeFieldValueObj(fields[nInitialField + 1], name);
			    updateField(fields[nInitialField + 1]);
			}

			public void reset()
			{
				super.reset();
			}

		}

	}

}
