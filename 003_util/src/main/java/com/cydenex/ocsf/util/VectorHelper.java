package com.cydenex.ocsf.util;

import java.lang.reflect.Array;
import java.util.Vector;

public class VectorHelper {

	private VectorHelper() {
		super();
	}

	public static void addVectors(Vector target, Vector source) {
		int nElements = source.size();
		// Process all elements in source vector
		for (int i=0; i<nElements; i++)
			// Add element to the target vector
			target.add(source.elementAt(i));
	}
	
	/**
	 * Uses equals through contains, which also collapses duplicates within source itself. The cost
	 * is the target size times the source size.
	 */
	public static void joinVectors(Vector target, Vector source) {
		int nElements = source.size();
		Object oElement;
		// Process all elements in source vector
		for (int i=0; i<nElements; i++) {
			// Get element from source vector
			oElement = source.elementAt(i);
			// Add element only if the target vector doesn't already have it
			if (!target.contains(oElement))
				target.add(oElement);
		}
	}
	
	/**
	 * classCast must be a reference type, since a primitive array is not an Object[]. Each element
	 * must be an instance of it, or the store fails.
	 */
	public static Object[] vectorToClassArray(Vector vec, Class classCast) {
		int nElements = vec.size();
		
		// Create array with given length and class
		Object objElements[] = (Object[])Array.newInstance(classCast, nElements);
		
		// Copy all elements of the vector into the array
		for (int i=0; i<nElements; i++)
			objElements[i] = vec.elementAt(i);
		
		// dump the array
		return objElements;
	}

	public static Vector arrayToVector(Object[] array) {
		int nElements = array.length;

		// Initialize vector to the needed size
		Vector vec = new Vector(nElements);

		// Add all objects
		for (int i=0; i<nElements; i++)
			vec.add(array[i]);

		return vec;
	}

	public static Vector arrayToVectorButNulls(Object[] array) {
		int nElements = array.length;

		// Initialize vector to the needed size
		Vector vec = new Vector(nElements);

		// Add all objects
		for (int i=0; i<nElements; i++)
			if (array[i]!=null)
				vec.add(array[i]);
		// Drops the spare capacity left by the skipped nulls.
		vec.trimToSize();

		return vec;
	}

	public static String vectorToString(Vector vec, String strSeparator) {
		String str = "";
		int n = vec.size();
		// Add each element to the string
		for (int i=0; i<n; i++) {
			// Every element must be non-null. The separator goes only between elements, and an
			// empty vector gives "".
			str = str + vec.elementAt(i).toString();
			if (i<(n-1))
				str += strSeparator;
		}
		return str;
	}
}
