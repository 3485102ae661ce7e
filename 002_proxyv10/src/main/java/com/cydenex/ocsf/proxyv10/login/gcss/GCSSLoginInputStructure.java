package com.cydenex.ocsf.proxyv10.login.gcss;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_String;

/**
 * Estructura de entrada al servicio de login.
 */
public class GCSSLoginInputStructure extends isf.servlets.ExchangeStructure
{

	/**
	 * Index of the Credentials entry among this structure's complex definitions. The accessors add
	 * 0 to it, so Credentials' place in the constructor's list fixes that offset.
	 */
	private int initialComplexDefinition;

    /**
     * Constructor protegido asociado a la definición de la clase.
     * 
     * @param name Nombre de esta definición.
     * @param repeat <code>true</code>: si la estructura es repetible.
     * @param init <code>true</code>: si la estructura es obligatoria.
     */
    protected GCSSLoginInputStructure(String name, boolean repeat, boolean init)
    {
		// The superclass receives (name, init, repeat), the reverse of this constructor's
		// parameter order. Keep that swap if the signature changes.
		super(name, init, repeat);

        // Credentials is the only complex member, so it always sits at offset 0 from
        // initialComplexDefinition.
        ExchangeStructure[] complexList = { new Credentials() };
        this.initialComplexDefinition = appendComplexDefinitions(complexList);
    }

    /**
     * Constructor por defecto; asigna el arreglador de la estructura.
     */
    public GCSSLoginInputStructure()
    {
        // The top-level structure is created neither repeatable nor mandatory.
        this("GCSSLoginInput", false, false);
        this.writeArranger(
			new isf.servlets.StructureArrangerNudeImpl(this));
    }
    
    /**
     * Estructura con los datos para la autenticaci&oacute;n del usuario.
     * 
     * @return Credenciales para autenticar al usuario.
     */
    public Credentials getCredentials() throws isf.servlets.InvalidRequest
    {
        // Reads only the first Credentials instance, index 0.
        return (Credentials)this.readFinalStructureForRead(
			this.initialComplexDefinition + 0).readInstance(0);
    }

    /**
     * Definición de la estructura con los datos para la autenticaci&oacute;n del usuario.
     * 
     * @param info Credenciales para autenticar al usuario.
     */
    public void setCredentials(Credentials info)
		throws isf.servlets.InvalidResult
    {
        // The value is written first and then updateComplexStructure is called on the same
        // definition. Keep both calls, in this order.
        this.readFinalStructureForWrite(
			this.initialComplexDefinition + 0).writeOnlyInstance(info);
        updateComplexStructure(
			this.complexDefinitions[this.initialComplexDefinition + 0]);
    }
    
    public void reset()
    {
        super.reset();
    }
    
    /**
     * Estructura con los datos para la autenticaci&oacute;n del usuario.
     */
    public static class Credentials extends ExchangeStructure
    {

		/**
		 * Offset of the first field. Login is at +0 and password at +1, matching the order of
		 * fieldList.
		 */
		private int initialField;

        /**
         * Constructor protegido asociado a la definición de la clase.
         * 
         * @param name Nombre de esta definición.
         * @param repeat <code>true</code>: si la estructura es repetible.
         * @param init <code>true</code>: si la estructura es obligatoria.
         */
        protected Credentials(String name, boolean repeat, boolean init)
        {
			super(name, init, repeat);
            
            ExchangeVariable[] fieldList =
            {
                new ExchangeVariable_String(
                    "login",
                    "Usuario", true),
                new ExchangeVariable_String(
                    "password",
                    "Clave", true)
            };
            // Reordering or inserting entries in fieldList shifts which field getLogin and
            // getPassword read.
            this.initialField = appendFields(fieldList);
        }

        /**
         * Constructor por defecto; asigna el arreglador de la estructura.
         */
        public Credentials()
        {
            // Credentials is declared repeatable here, unlike the enclosing structure.
            this("credentials", true, false);
            this.writeArranger(
				new isf.servlets.StructureArrangerNudeImpl(this));
        }
        
        /**
         * Identificador de usuario.
         * 
         * @return user Identificador de usuario a validar
         */
        public String getLogin() throws isf.servlets.InvalidRequest
        {
            return (String)this.readFieldValue(
                    this.fields[this.initialField + 0], false);
        }

        /**
         * Identificador de usuario.
         * 
         * @param info Identificador de usuario a validar
         */
        public void setLogin(String info)
			throws isf.servlets.InvalidResult
        {
            this.writeFieldValueObj(
                    this.fields[this.initialField + 0], info);
            // Each setter must follow the write with updateField on the same field.
            updateField(this.fields[this.initialField + 0]);
        }
        
        /**
         * Clave o contrase&ntilde;a del usuario.
         * 
         * @return pass Clave o contrase&ntilde;a del usuario.
         */
        public String getPassword() throws isf.servlets.InvalidRequest
        {
            return (String)this.readFieldValue(
                    this.fields[this.initialField + 1], false);
        }

        /**
         *  Clave o contrase&ntilde;a del usuario.
         * 
         * @param info Clave o contrase&ntilde;a del usuario.
         */
        public void setPassword(String info)
			throws isf.servlets.InvalidResult
        {
            this.writeFieldValueObj(
                    this.fields[this.initialField + 1], info);
            updateField(this.fields[this.initialField + 1]);
        }
        
        public void reset()
        {
            super.reset();
        }
    }
}
