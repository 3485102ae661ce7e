/*
 * Defines the login request: an outer exchange structure holding one nested Credentials structure
 * with two string fields, password and login. Each constructor registers its children with the
 * superclass and stores the returned base index. The accessors work at that base plus a fixed
 * offset, so the order of each definition array decides which offset each accessor uses. Callers
 * fill a Credentials and pass it to setCredentials.
 */
package com.cydenex.ocsf.proxyv10.login.gcxs;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_String;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

public class GCXSLoginInputStructure extends ExchangeStructure {

    /**
     * The flags reach the superclass with bMandatory before bRepeatable, the reverse of this
     * signature's order.
     */
    protected GCXSLoginInputStructure(String strName, boolean bRepeatable, boolean bMandatory) {
        super(strName, bMandatory, bRepeatable);

        ExchangeStructure[] complexDefinitions = {
            new Credentials()
        };
        this.nInitialComplexDefinition = this.appendComplexDefinitions(complexDefinitions);
    }

    public GCXSLoginInputStructure() {
        this("GCXSLoginInput", false, false);
        // Only the no-argument constructor installs the arranger.
        this.writeArranger(new StructureArrangerNudeImpl(this));
    }

    public Credentials getCredentials() throws InvalidRequest {
        // Reads instance 0 of the Credentials slot, which setCredentials fills through
        // writeOnlyInstance.
        return (Credentials) this.readFinalStructureForRead(this.nInitialComplexDefinition+0).readInstance(0);
    }
    public void setCredentials(Credentials credentials) throws InvalidResult {
        this.readFinalStructureForWrite(this.nInitialComplexDefinition+0).writeOnlyInstance(credentials);
        this.updateComplexStructure(this.complexDefinitions[this.nInitialComplexDefinition+0]);
    }

    private int nInitialComplexDefinition;
    
	public void reset() {
        super.reset();
    }

    public static class Credentials extends ExchangeStructure {

        protected Credentials(String strName, boolean bRepeatable, boolean bMandatory) {
            super(strName, bMandatory, bRepeatable);

            // The array order sets the offsets: password is base plus 0 and login is base plus 1.
            // Reordering these entries means changing the getters and setters to match.
            ExchangeVariable[] fields = {
                new ExchangeVariable_String("password", "", true),
                new ExchangeVariable_String("login", "", true)
            };
            this.nInitialField = this.appendFields(fields);
        }

        public Credentials() {
            // Here bRepeatable is true and bMandatory is false, so they reach the superclass as
            // false and then true.
            this("credentials", true, false);
            this.writeArranger(new StructureArrangerNudeImpl(this));
        }

        public String getPassword() throws InvalidRequest {
            return (String)this.readFieldValue(this.fields[this.nInitialField+0], false);
        }
        public void setPassword(String password) throws InvalidResult {
            this.writeFieldValueObj(this.fields[this.nInitialField+0], password);
            this.updateField(this.fields[this.nInitialField+0]);
        }
        public String getLogin() throws InvalidRequest {
            return (String)this.readFieldValue(this.fields[this.nInitialField+1], false);
        }
        public void setLogin(String login) throws InvalidResult {
            this.writeFieldValueObj(this.fields[this.nInitialField+1], login);
            this.updateField(this.fields[this.nInitialField+1]);
        }

        private int nInitialField;
        
		public void reset() {
            super.reset();
        }
    }




}
