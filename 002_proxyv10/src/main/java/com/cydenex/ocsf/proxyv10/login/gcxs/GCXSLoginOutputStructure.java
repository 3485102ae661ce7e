/*
 * Defines the login response: six simple values plus a nested MultipleProfiles structure.
 * MultipleProfiles carries a last string and a list of Profile entries, each with a code and a
 * name. Every constructor appends its definitions to the superclass and keeps the returned base
 * index. Each accessor reaches its value at that base plus the entry's position in the definition
 * array. Writers fill MultipleProfiles with addProfile and attach it with setMultipleProfiles, and
 * readers use getProfileCount with getProfile(index).
 */
package com.cydenex.ocsf.proxyv10.login.gcxs;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_Long;
import isf.servlets.ExchangeVariable_String;
import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;
import isf.servlets.StructureArrangerNudeImpl;

public class GCXSLoginOutputStructure extends ExchangeStructure {

    /**
     * The flags reach the superclass with bMandatory before bRepeatable, the reverse of this
     * signature's order.
     */
    protected GCXSLoginOutputStructure(String strName, boolean bRepeatable, boolean bMandatory) {
        super(strName, bMandatory, bRepeatable);

        // Positions in this array are the offsets used by the accessors below: userId 0, userName
        // 1, profileId 2, sessionId 3, authorityId 4, ExpiredCredentials 5. If
        // appendSimpleDefinitions returned 3, getSessionId would read slot 3+3=6. Inserting an
        // entry shifts every later accessor.
        ExchangeVariable[] simpleDefinitions = {
            new ExchangeVariable_String("userId", "El identificador del usuario.", true),
            new ExchangeVariable_String("userName", "El nombre del usuario.", true),
            new ExchangeVariable_Long("profileId", "El identificador del perfil."),
            new ExchangeVariable_String("sessionId", "El identificador de sesi\u00f3n.", true),
            new ExchangeVariable_String("authorityId", "El identificador de la autoridad de sesi\u00f3n.", true),
            new ExchangeVariable_String("ExpiredCredentials", "")
        };
       // Simple definitions are registered before the complex one, and each append call returns
       // its own base, which is kept in a separate field.
       this.nInitialSimpleDefinition = this.appendSimpleDefinitions(simpleDefinitions);

        ExchangeStructure[] complexDefinitions = {
            new MultipleProfiles()
        };
        this.nInitialComplexDefinition = this.appendComplexDefinitions(complexDefinitions);
    }

    public GCXSLoginOutputStructure() {
        this("GCXSLoginOutput", false, false);
        // The arranger is set only by this no-argument constructor.
        this.writeArranger(new StructureArrangerNudeImpl(this));
    }

    public MultipleProfiles getMultipleProfiles() throws InvalidRequest {
        // Reads instance 0 of the single MultipleProfiles slot.
        return (MultipleProfiles) this.readFinalStructureForRead(this.nInitialComplexDefinition+0).readInstance(0);
    }
    public void setMultipleProfiles(MultipleProfiles MultipleProfiles) throws InvalidResult {
        // Stores the instance through writeOnlyInstance, then calls updateComplexStructure on the
        // same slot at base plus 0.
        this.readFinalStructureForWrite(this.nInitialComplexDefinition+0).writeOnlyInstance(MultipleProfiles);
        this.updateComplexStructure(this.complexDefinitions[this.nInitialComplexDefinition+0]);
    }


    public String getUserId() throws InvalidRequest {
        // The string getters pass false to readFieldValue and cast the result directly.
        return (String)this.readFieldValue(this.simpleDefinitions[this.nInitialSimpleDefinition+0], false);
    }
    public void setUserId(String userId) throws InvalidResult {
        this.writeFieldValueObj(this.simpleDefinitions[this.nInitialSimpleDefinition+0], userId);
        this.updateSimpleStructure(this.simpleDefinitions[this.nInitialSimpleDefinition+0]);
    }
    public String getUserName() throws InvalidRequest {
        return (String)this.readFieldValue(this.simpleDefinitions[this.nInitialSimpleDefinition+1], false);
    }
    public void setUserName(String userName) throws InvalidResult {
        this.writeFieldValueObj(this.simpleDefinitions[this.nInitialSimpleDefinition+1], userName);
        this.updateSimpleStructure(this.simpleDefinitions[this.nInitialSimpleDefinition+1]);
    }
    public long getProfileId() throws InvalidRequest {
        // This read passes true, and the result is cast to Long and then unboxed.
        return ((Long)this.readFieldValue(this.simpleDefinitions[this.nInitialSimpleDefinition+2], true)).longValue();
    }
    public void setProfileId(long profileId) throws InvalidResult {
        // The long is boxed into a new Long before it is written.
        this.writeFieldValueObj(this.simpleDefinitions[this.nInitialSimpleDefinition+2], new Long(profileId));
        this.updateSimpleStructure(this.simpleDefinitions[this.nInitialSimpleDefinition+2]);
    }
    public String getSessionId() throws InvalidRequest {
        return (String)this.readFieldValue(this.simpleDefinitions[this.nInitialSimpleDefinition+3], false);
    }
    public void setSessionId(String sessionId) throws InvalidResult {
        this.writeFieldValueObj(this.simpleDefinitions[this.nInitialSimpleDefinition+3], sessionId);
        this.updateSimpleStructure(this.simpleDefinitions[this.nInitialSimpleDefinition+3]);
    }
    public String getAuthorityId() throws InvalidRequest {
        return (String)this.readFieldValue(this.simpleDefinitions[this.nInitialSimpleDefinition+4], false);
    }
    public void setAuthorityId(String authorityId) throws InvalidResult {
        this.writeFieldValueObj(this.simpleDefinitions[this.nInitialSimpleDefinition+4], authorityId);
        this.updateSimpleStructure(this.simpleDefinitions[this.nInitialSimpleDefinition+4]);
    }
    public String getExpiredCredentials() throws InvalidRequest {
        return (String)this.readFieldValue(this.simpleDefinitions[this.nInitialSimpleDefinition+5], false);
    }
    public void setExpiredCredentials(String ExpiredCredentials) throws InvalidResult {
        this.writeFieldValueObj(this.simpleDefinitions[this.nInitialSimpleDefinition+5], ExpiredCredentials);
        this.updateSimpleStructure(this.simpleDefinitions[this.nInitialSimpleDefinition+5]);
    }

    /**
     * These hold the base indexes returned by appendSimpleDefinitions and
     * appendComplexDefinitions, and every accessor offset is relative to them.
     */
    private int nInitialSimpleDefinition;    
    private int nInitialComplexDefinition;
    
	public void reset() {
        super.reset();
    }

    /**
     * Nested structure holding the last field and a list of Profile instances, each addressed by
     * index within its single complex slot.
     */
    public static class MultipleProfiles extends ExchangeStructure {

        protected MultipleProfiles(String strName, boolean bRepeatable, boolean bMandatory) {
            super(strName, bMandatory, bRepeatable);

            ExchangeVariable[] fields = {
                new ExchangeVariable_String("last", "El codigo del ultimo perfil con el que se conecto el usuario.")
            };
            // The last field sits at field base plus 0, and Profile is the only complex
            // definition, at complex base plus 0.
            this.nInitialField = this.appendFields(fields);

            ExchangeStructure[] complexDefinitions = {
                new Profile()
            };
            this.nInitialComplexDefinition = this.appendComplexDefinitions(complexDefinitions);
        }

        public MultipleProfiles() {
            // Both flags are false here, so the superclass receives false for each whatever their
            // order.
            this("MultipleProfiles", false, false);
            this.writeArranger(new StructureArrangerNudeImpl(this));
        }

        public String getLast() throws InvalidRequest {
            return (String)this.readFieldValue(this.fields[this.nInitialField+0], false);
        }
        public void setLast(String last) throws InvalidResult {
            this.writeFieldValueObj(this.fields[this.nInitialField+0], last);
            this.updateField(this.fields[this.nInitialField+0]);
        }

        public int getProfileCount() throws InvalidRequest {
          // Returns readInstanceCount of the Profile slot, the same slot that getProfile,
          // addProfile and removeProfile address.
          return this.readFinalStructureForRead(this.nInitialComplexDefinition+0).readInstanceCount();
        }
        public Profile getProfile(int index) throws InvalidRequest {
            return (Profile) this.readFinalStructureForRead(this.nInitialComplexDefinition+0).readInstance(index);
        }
        public void addProfile(Profile Profile) throws InvalidResult {
            // Uses addInstance, where the single-instance slots use writeOnlyInstance, and
            // updateComplexStructure follows each change.
            this.readFinalStructureForWrite(this.nInitialComplexDefinition+0).addInstance(Profile);
            this.updateComplexStructure(this.complexDefinitions[this.nInitialComplexDefinition+0]);
        }
        public void removeProfile(int index) throws InvalidResult {
            // removeInstance takes the same index that getProfile uses, and the slot is then
            // updated as in addProfile.
            this.readFinalStructureForWrite(this.nInitialComplexDefinition+0).removeInstance(index);
            this.updateComplexStructure(this.complexDefinitions[this.nInitialComplexDefinition+0]);
        }

        private int nInitialField;
        private int nInitialComplexDefinition;
        
		public void reset() {
            super.reset();
        }

        /**
         * A single profile entry with code at field base plus 0 and name at base plus 1.
         */
        public static class Profile extends ExchangeStructure {

            protected Profile(String strName, boolean bRepeatable, boolean bMandatory) {
                super(strName, bMandatory, bRepeatable);

                ExchangeVariable[] fields = {
                    new ExchangeVariable_String("code", "El codigo del perfil", true),
                    new ExchangeVariable_String("name", "", true)
                };
                this.nInitialField = this.appendFields(fields);
            }

            public Profile() {
                // Here bRepeatable is false and bMandatory is true, so they reach the superclass
                // as true and then false.
                this("profile", false, true);
                this.writeArranger(new StructureArrangerNudeImpl(this));
            }

            public String getCode() throws InvalidRequest {
                return (String)this.readFieldValue(this.fields[this.nInitialField+0], false);
            }
            public void setCode(String code) throws InvalidResult {
                this.writeFieldValueObj(this.fields[this.nInitialField+0], code);
                this.updateField(this.fields[this.nInitialField+0]);
            }
            public String getName() throws InvalidRequest {
                // Reads name at base plus 1, which matches its second position in the fields array
                // above.
                return (String)this.readFieldValue(this.fields[this.nInitialField+1], false);
            }
            public void setName(String name) throws InvalidResult {
                this.writeFieldValueObj(this.fields[this.nInitialField+1], name);
                this.updateField(this.fields[this.nInitialField+1]);
            }

            private int nInitialField;

			public void reset() {
                super.reset();
            }
        }




    }




}
