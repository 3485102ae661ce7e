/*
 * Defines the request data for associating a profile: an outer exchange structure holding one
 * nested AssociateTo structure, which carries a single string field, profile. Each constructor
 * registers its children with the superclass and keeps the base index that registration returns.
 * Every accessor then reaches its child at that stored base plus a fixed offset. Callers build an
 * AssociateTo, set its profile, then pass it to setAssociateTo.
 */
package com.cydenex.ocsf.proxyv10.login.gcxs;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_String;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

public class GCXSAssociateProfileInputStructure extends ExchangeStructure {

    /**
     * Only this constructor registers the AssociateTo definition. The flags reach the superclass
     * with bMandatory before bRepeatable, the reverse of this signature's order.
     */
    protected GCXSAssociateProfileInputStructure(String strName, boolean bRepeatable, boolean bMandatory) {
        super(strName, bMandatory, bRepeatable);

        ExchangeStructure[] complexDefinitions = {
            new AssociateTo()
        };
        // The returned base is the only link to the AssociateTo slot; the accessors below read it
        // at base plus 0.
        this.nInitialComplexDefinition = this.appendComplexDefinitions(complexDefinitions);
    }

    public GCXSAssociateProfileInputStructure() {
        this("GCXSAssociateProfileInput", false, false);
        // The arranger is installed only by the no-argument constructor, so a subclass calling the
        // protected constructor does not get one here.
        this.writeArranger(new StructureArrangerNudeImpl(this));
    }

    public AssociateTo getAssociateTo() throws InvalidRequest {
        return (AssociateTo) this.readFinalStructureForRead(this.nInitialComplexDefinition+0).readInstance(0);
    }
    public void setAssociateTo(AssociateTo associateTo) throws InvalidResult {
        // The instance is written first, and then updateComplexStructure is called on the same
        // slot at base plus 0.
        this.readFinalStructureForWrite(this.nInitialComplexDefinition+0).writeOnlyInstance(associateTo);
        this.updateComplexStructure(this.complexDefinitions[this.nInitialComplexDefinition+0]);
    }

    private int nInitialComplexDefinition;

	public void reset() {
        super.reset();
    }

    /**
     * Nested structure whose profile field is registered in the fields array at field base plus 0.
     */
    public static class AssociateTo extends ExchangeStructure {

        protected AssociateTo(String strName, boolean bRepeatable, boolean bMandatory) {
            super(strName, bMandatory, bRepeatable);

            ExchangeVariable[] fields = {
                new ExchangeVariable_String("profile", "", true)
            };
            this.nInitialField = this.appendFields(fields);
        }

        public AssociateTo() {
            this("associateTo", true, false);
            this.writeArranger(new StructureArrangerNudeImpl(this));
        }

        public String getProfile() throws InvalidRequest {
            return (String)this.readFieldValue(this.fields[this.nInitialField+0], false);
        }
        public void setProfile(String profile) throws InvalidResult {
            this.writeFieldValueObj(this.fields[this.nInitialField+0], profile);
            this.updateField(this.fields[this.nInitialField+0]);
        }

        private int nInitialField;
        		public void reset() {
            super.reset();
        }
    }




}
