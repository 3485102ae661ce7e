/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A named exchange structure. Its simple members are ExchangeVariables kept in two lists,
 * simpleDefinitions (written as child elements) and fields (written as attributes); its complex
 * members are ExchangeStructures, each one the definition that holds that member's instances.
 * The stand-in has no use for the mandatory and repeatable flags.
 */
public abstract class ExchangeStructure {
    protected ExchangeVariable[] simpleDefinitions = new ExchangeVariable[0];
    protected ExchangeVariable[] fields = new ExchangeVariable[0];
    protected ExchangeStructure[] complexDefinitions = new ExchangeStructure[0];

    final String name;
    private final List instances = new ArrayList();
    private StructureArrangerNudeImpl arranger;

    protected ExchangeStructure(String name, boolean mandatory, boolean repeatable) {
        this.name = name;
    }

    /** Appends to simpleDefinitions; returns the index of the first one appended. */
    protected int appendSimpleDefinitions(ExchangeVariable[] definitions) {
        int first = simpleDefinitions.length;
        simpleDefinitions = (ExchangeVariable[]) append(simpleDefinitions, definitions);
        return first;
    }

    /** Appends to fields; returns the index of the first one appended. */
    protected int appendFields(ExchangeVariable[] definitions) {
        int first = fields.length;
        fields = (ExchangeVariable[]) append(fields, definitions);
        return first;
    }

    /** Appends to complexDefinitions; returns the index of the first one appended. */
    protected int appendComplexDefinitions(ExchangeStructure[] definitions) {
        int first = complexDefinitions.length;
        complexDefinitions = (ExchangeStructure[]) append(complexDefinitions, definitions);
        return first;
    }

    private static Object[] append(Object[] to, Object[] more) {
        Object[] all = Arrays.copyOf(to, to.length + more.length);
        System.arraycopy(more, 0, all, to.length, more.length);
        return all;
    }

    protected Object readFieldValue(ExchangeVariable definition, boolean required) throws InvalidRequest {
        return definition.read(required);
    }

    protected void writeFieldValueObj(ExchangeVariable definition, Object value) throws InvalidResult {
        definition.write(value);
    }

    /** A written member must be one of this structure's own. */
    protected void updateSimpleStructure(ExchangeVariable definition) throws InvalidResult {
        check(Arrays.asList(simpleDefinitions).contains(definition), definition.getName());
    }

    protected void updateField(ExchangeVariable definition) throws InvalidResult {
        check(Arrays.asList(fields).contains(definition), definition.getName());
    }

    protected void updateComplexStructure(ExchangeStructure definition) throws InvalidResult {
        check(Arrays.asList(complexDefinitions).contains(definition), definition.name);
    }

    private void check(boolean own, String member) throws InvalidResult {
        if (!own) {
            throw new InvalidResult(member + " is not a member of " + name);
        }
    }

    protected ExchangeStructure readFinalStructureForRead(int index) throws InvalidRequest {
        if (index < 0 || index >= complexDefinitions.length) {
            throw new InvalidRequest("No complex member " + index + " in " + name);
        }
        return complexDefinitions[index];
    }

    protected ExchangeStructure readFinalStructureForWrite(int index) throws InvalidResult {
        if (index < 0 || index >= complexDefinitions.length) {
            throw new InvalidResult("No complex member " + index + " in " + name);
        }
        return complexDefinitions[index];
    }

    /** The instance at index, or null when there is none. */
    public ExchangeStructure readInstance(int index) {
        return index >= 0 && index < instances.size() ? (ExchangeStructure) instances.get(index) : null;
    }

    public int readInstanceCount() {
        return instances.size();
    }

    /** Replaces every instance with this one. */
    public void writeOnlyInstance(ExchangeStructure instance) throws InvalidResult {
        instances.clear();
        addInstance(instance);
    }

    public void addInstance(ExchangeStructure instance) throws InvalidResult {
        if (instance != null && instance.getClass() != getClass()) {
            throw new InvalidResult(instance.getClass().getName() + " is not a " + name);
        }
        instances.add(instance);
    }

    public void removeInstance(int index) throws InvalidResult {
        if (index < 0 || index >= instances.size()) {
            throw new InvalidResult("No instance " + index + " of " + name);
        }
        instances.remove(index);
    }

    protected void writeArranger(StructureArrangerNudeImpl arranger) {
        this.arranger = arranger;
    }

    public StructureArrangerNudeImpl readArranger() {
        return arranger != null ? arranger : new StructureArrangerNudeImpl(this);
    }

    /** Clears every value and every instance held. */
    public void reset() {
        clear(simpleDefinitions);
        clear(fields);
        for (int i = 0; i < complexDefinitions.length; i++) {
            complexDefinitions[i].instances.clear();
        }
    }

    private static void clear(ExchangeVariable[] definitions) {
        for (int i = 0; i < definitions.length; i++) {
            definitions[i].value = null;
        }
    }
}
