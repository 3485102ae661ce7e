package com.cydenex.ocsf.proxyv10.login.gcss;

import isf.servlets.ExchangeVariable;
import isf.servlets.ExchangeVariable_String;

/**
 * Estructura de salida en servicio de login.
 */
public class GCSSLoginOutputStructure extends isf.servlets.ExchangeStructure
{
    
    /**
     * Offset of userId. userName, sessionId and authorityId follow at +1, +2 and +3, in the order
     * of fieldList.
     */
    private int initialSimpleDefinition;

    /**
     * Constructor protegido asociado a la definición de la clase.
     * 
     * @param name Nombre de esta definición.
     * @param repeat <code>true</code>: si la estructura es repetible.
     * @param init <code>true</code>: si la estructura es obligatoria.
     */
    protected GCSSLoginOutputStructure(String name, boolean repeat, boolean init)
    {
        // Arguments go to the superclass as (name, init, repeat), reversed from this constructor's
        // parameters.
        super(name, init, repeat);
        
        // Every accessor below indexes by position in this array. Append new fields at the end, or
        // the existing offsets change.
        ExchangeVariable[] fieldList =
        {
            new ExchangeVariable_String(
                "userId",
                "Identificador del usuario", true),
            new ExchangeVariable_String(
                "userName",
                "Nombre del usuario", true),
            new ExchangeVariable_String(
                "sessionId",
                "Identificador del la sesion", true),
            new ExchangeVariable_String(
                "authorityId",
                "Identificador de la autoridad de sesion", true)
        };
        this.initialSimpleDefinition = appendSimpleDefinitions(fieldList);
    }

    /**
     * Constructor por defecto; asigna el arreglador de la estructura.
     */
    public GCSSLoginOutputStructure()
    {
        // The top-level output structure is created neither repeatable nor mandatory.
        this("GCSSLoginOutput", false, false);
        this.writeArranger(
            new isf.servlets.StructureArrangerNudeImpl(this));
    }
    
    /**
     * Identificador del usuario
     * 
     * @return userId Identificador del usuario.
     */
    public String getUserId() throws isf.servlets.InvalidRequest
    {
        return (String)this.readFieldValue(
                this.simpleDefinitions[this.initialSimpleDefinition + 0], false);
    }

    /**
     * Identificador del usuario
     * 
     * @param info Identificador del usuario.
     */
    public void setUserId(String info)
		throws isf.servlets.InvalidResult
    {
        this.writeFieldValueObj(
                this.simpleDefinitions[this.initialSimpleDefinition + 0], info);
        // Each setter writes the value and then calls updateSimpleStructure on the same
        // definition. A new setter needs both steps.
        updateSimpleStructure(
			this.simpleDefinitions[this.initialSimpleDefinition + 0]);
    }
    
    /**
     * Nombre del usuario
     * 
     * @return userName Nombre del usuario.
     */
    public String getUserName() throws isf.servlets.InvalidRequest
    {
        return (String)this.readFieldValue(
                this.simpleDefinitions[this.initialSimpleDefinition + 1],
				false);
    }

    /**
     * Nombre del usuario
     * 
     * @param info Nombre del usuario.
     */
    public void setUserName(String info)
		throws isf.servlets.InvalidResult
    {
        this.writeFieldValueObj(
                this.simpleDefinitions[this.initialSimpleDefinition + 1],
				info);
        updateSimpleStructure(
			this.simpleDefinitions[this.initialSimpleDefinition + 1]);
    }
    
    /**
     * Identificador del la sesi&oacute;n
     * 
     * @return sessionId Identificador del la sesi&oacute;n.
     */
    public String getSessionId() throws isf.servlets.InvalidRequest
    {
        return (String)this.readFieldValue(
                this.simpleDefinitions[this.initialSimpleDefinition + 2],
				false);
    }

    /**
     * Identificador del la sesi&oacute;n
     * 
     * @param info Identificador del la sesi&oacute;n.
     */
    public void setSessionId(String info)
		throws isf.servlets.InvalidResult
    {
        this.writeFieldValueObj(
                this.simpleDefinitions[this.initialSimpleDefinition + 2],
				info);
        updateSimpleStructure(
			this.simpleDefinitions[this.initialSimpleDefinition + 2]);
    }
    
    /**
     * Identificador de la autoridad de sesion
     * 
     * @return authorityId Identificador de la autoridad de sesion.
     */
    public String getAuthorityId() throws isf.servlets.InvalidRequest
    {
        return (String)this.readFieldValue(
                this.simpleDefinitions[this.initialSimpleDefinition + 3],
				false);
    }

    /**
     * Identificador de la autoridad de sesion
     * 
     * @param info Identificador de la autoridad de sesion.
     */
    public void setAuthorityId(String info)
		throws isf.servlets.InvalidResult
    {
        this.writeFieldValueObj(
                this.simpleDefinitions[this.initialSimpleDefinition + 3],
				info);
        updateSimpleStructure(
			this.simpleDefinitions[this.initialSimpleDefinition + 3]);
    }

    public void reset()
    {
        super.reset();
    }
}
