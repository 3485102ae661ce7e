/*
 * Holds the response of a profile association: a single long field, profileId, registered as a
 * simple definition. The constructor records the base index that appendSimpleDefinitions returns,
 * and both accessors address the field at that base plus 0.
 */
package com.cydenex.ocsf.proxyv10.login.gcxs;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_Long;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

public class GCXSAssociateProfileOutputStructure extends ExchangeStructure {

    protected GCXSAssociateProfileOutputStructure(String strName, boolean bRepeatable, boolean bMandatory) {
        super(strName, bMandatory, bRepeatable);

        ExchangeVariable[] simpleDefinitions = {
            new ExchangeVariable_Long("profileId", "")
        };
       this.nInitialSimpleDefinition = this.appendSimpleDefinitions(simpleDefinitions);
    }

    public GCXSAssociateProfileOutputStructure() {
        this("GCXSAssociateProfileOutput", false, false);
        this.writeArranger(new StructureArrangerNudeImpl(this));
    }

    public long getProfileId() throws InvalidRequest {
        // Unlike the string getters in this package, this read passes true, and the value comes
        // back as a Long that is unboxed here.
        return ((Long)this.readFieldValue(this.simpleDefinitions[this.nInitialSimpleDefinition+0], true)).longValue();
    }
    public void setProfileId(long profileId) throws InvalidResult {
        // The value is boxed before it is written, and updateSimpleStructure follows on the same
        // slot.
        this.writeFieldValueObj(this.simpleDefinitions[this.nInitialSimpleDefinition+0], new Long(profileId));
        this.updateSimpleStructure(this.simpleDefinitions[this.nInitialSimpleDefinition+0]);
    }

    private int nInitialSimpleDefinition;    
	public void reset() {
        super.reset();
    }

    
        
}
