package com.cydenex.ocsf.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public class ResourceHelper {
	
	/**
	 * Default buffer size constant.
	 */
	private final static int BUFFER_SIZE = 1024;
	/**
	 * ':' identifies the protocol name end
	 */
	private static final char PROTOCOL_END = ':';

	/**
	 * File protocol name.
	 * Constant.
	 */
	public static final String PROTOCOL_FILE = "file";
	/**
	 * Jar protocol name.
	 * Constant.
	 */
	public static final String PROTOCOL_JAR = "jar";
	/**
	 * '!' is the separator between the jar path and the file path.
	 */
	public static final char FILE_SEPARATOR_IN_JAR_URL = '!';
	/**
	 * ':' is the drive separator in MS System paths 
	 */
	public static final char MS_DRIVE_SEPARATOR = ':';
	/**
	 * Class Suffix
	 */
	public static final String SUFFIX_CLASS = ".class";
	
	
	private ResourceHelper() {
		super();
	}

	/**
	 * The class's full name has the suffix appended. The name has no leading '/', so
	 * Class.getResource resolves it inside the class's package: "a.b.C" with ".txt" looks up
	 * "a/b/a.b.C.txt".
	 */
	public static URL getTypicalResourceURL(Class cl, String strResource) {
		return cl.getResource(cl.getName() + strResource);
	}
	
	/**
	 * getBaseResourceURL: obtains the URL of the location holding the given class's file,
	 * or null if it can't be built as a URL.
	 */
	public static URL getBaseResourceURL(Class myClass) {
		// Only a malformed URL yields null. The class file itself must be found as a resource.
		URL result;
		String strBaseURL;
		try {
			strBaseURL = ResourceHelper.getBaseResourceName(myClass);
			result = new URL(strBaseURL);		
		}
		catch (MalformedURLException mfurle) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Keeps the class file URL up to and including its last '/', e.g. ".../classes/a/b/C.class"
	 * gives ".../classes/a/b/".
	 */
	public static String getBaseResourceName(Class myClass) {
		// Obtain the resource for this class
		URL url = myClass.getResource(ResourceHelper.getClassFileBaseName(myClass));
		String strResName = url.toString();
		// Find last '/'
		int nLastSlash = strResName.lastIndexOf('/');
		// If we found '/', substring, or return the whole uRL
		if (nLastSlash >= 0)
			strResName = strResName.substring(0, nLastSlash+1);
		// Return the name
		return strResName;
	}
	
	/**
	 * Bytes are decoded with the platform default charset.
	 */
	public static String getURLContent(URL url) throws IOException {
		byte bytContent[];
		// Open a stream to the URL's resource; it is closed even when reading fails
		try (InputStream is = url.openStream()) {
			// Read bytes until there are left
			bytContent = readInputStreamFully(is);
		}
		// Return value
		return new String(bytContent);
	}
	
	/**
	 * Reads until a read returns no bytes. Each block reallocates and copies the whole result, so
	 * time grows with the square of the size. The caller keeps ownership of the stream.
	 */
	public static byte[] readInputStreamFully(InputStream is) throws IOException {
		// Create an array containing the whole stream content
		byte bytResult[], bytContent[];
		bytResult = new byte[0];
		int nOldLen=0, nAuxBuf;
		int nReadedNow;
		// Create read buffer
		byte bytSend[] = new byte[BUFFER_SIZE];
		
		// Read while there's something left
		do {
			// Read new block (at most buffer length bytes)
			nReadedNow = is.read(bytSend);	
			// If bytes were read
			if (nReadedNow>0) {
				// Keep the old array
				bytContent = bytResult;
				// Renew array
				bytResult = new byte[nOldLen + nReadedNow];
				// Copy old bytes
				for (nAuxBuf=0; nAuxBuf<nOldLen; nAuxBuf++)
					bytResult[nAuxBuf] = bytContent[nAuxBuf];
				// Add the new block
				for (nAuxBuf=0; nAuxBuf<nReadedNow; nAuxBuf++)
					bytResult[nOldLen + nAuxBuf] = bytSend[nAuxBuf];
				// Realign values
				nOldLen = nOldLen + nReadedNow;
			}
		} while (nReadedNow>0);
		// Return value
		return bytResult;
	}
	
	/**
	 * getAbsoluteURL: gets a full URL from a relative one. 
	 * The relative path is resolved against the location of the given class's file.
	 */
	public static URL getAbsoluteURL(Class ClassRef, String strRelativePath) throws MalformedURLException, IOException {
		// Get the class file name
		String str_ClaseRefName = ResourceHelper.getClassFileBaseName(ClassRef);
		// find the URL for the reference class
		URL ClaseRefURL = ClassRef.getResource(str_ClaseRefName);
		// Extract protocol and file path from the URL
		String strReferenceProtocol = ClaseRefURL.getProtocol();
		// For a jar, getFile looks like "file:/lib/x.jar!/a/b/C.class". Everything up to and
		// including '!' is kept as is. "C.class" is cut from the rest, the relative path is
		// appended and ".." is resolved by getCanonicalPath. That uses local file rules, so on
		// Windows a drive and backslashes appear and are stripped again.
		String strReferenceFile = ClaseRefURL.getFile();
		// Outside a jar, "/app/classes/a/b/C.class" with "../x.txt" becomes
		// "/app/classes/a/x.txt", canonicalized against the local file system.
		URL absoluteURL;
		// if the protocol is 'jar' (class in jar file)
		if (strReferenceProtocol.equals(PROTOCOL_JAR)) {
			// find the path separator
			int nFileSeparatorPos = strReferenceFile.indexOf(FILE_SEPARATOR_IN_JAR_URL);
			// The separator should be present in 'jar' type URLs
			if (nFileSeparatorPos>=0) {
				// Extract 'jar part' from path
				String strJarPart = strReferenceFile.substring(0, nFileSeparatorPos+1);
				// Extract 'file part' from path 
				String strFilePart = strReferenceFile.substring(nFileSeparatorPos+1); 
				// Erase class file name from the file part
				strFilePart = strFilePart.substring(0, strFilePart.length() - str_ClaseRefName.length());
				// Append relative path
				strFilePart += strRelativePath;
				// Load string as a file, for simplification of the path
				File fileAux = new File(strFilePart);
				// Simplify path
				strFilePart = fileAux.getCanonicalPath();
				// If path was Microsoft full path
				if (strFilePart.length()>1 && strFilePart.charAt(1)==MS_DRIVE_SEPARATOR) {
					// Take off drive name
					strFilePart = strFilePart.substring(2);
					// replace {'\'} for {'/'}
					strFilePart = strFilePart.replace('\\', '/');
				}	
				// Reconstruct path for the element
				String strFullURL = PROTOCOL_JAR + PROTOCOL_END + strJarPart + strFilePart;
				// E.g. "jar:" + "file:/lib/x.jar!" + "/a/x.txt".
				absoluteURL = new URL(strFullURL); 
			}
			// If the separator wasn't present, throw an exception
			else
				throw new MalformedURLException("URL '" + ClaseRefURL + "' for class '" + ClassRef + "' is badly formed!");
		}
		// otherwise (e.g. class in file system)
		else {
			// Get file path from URL
			strReferenceFile = ClaseRefURL.getFile();
			// Cut file name from the path and append the given relative path
			strReferenceFile = strReferenceFile.substring(0, strReferenceFile.length()-str_ClaseRefName.length()) + strRelativePath;
			// Open file by the path
			File fileAux = new File(strReferenceFile);
			// Simplify the path
			absoluteURL = fileAux.getCanonicalFile().toURL();
		}
		// Return the result
		return absoluteURL;
	}

	public static String getClassFileBaseName(Class cl) {
		return ResourceHelper.getClassBaseName(cl) + SUFFIX_CLASS;
	}

	/**
	 * Text after the last '.', e.g. "a.b.C" gives "C". A nested class "a.b.C$D" gives "C$D",
	 * matching its "C$D.class" file.
	 */
	public static String getClassBaseName(Class cl) {
		String classStr = cl.getName();
		int pos = classStr.lastIndexOf('.');
		if ( pos >= 0 ){
			return classStr.substring( pos + 1 );
		}
		return classStr;
	}
	
	/**
	 * Resolves a resource path into a URL.
	 * @param path Absolute path from the class loader root into the jar file to the resource URL.
	 * @return URL of the resource, or null if the path is null or the resource is not found.
	 */
	public static final URL getURL(String path) {
		URL url = null;
		
		if (path != null) {
			// The lookup goes through Class.getResource, so a path without a leading '/' resolves
			// inside com/cydenex/ocsf/util.
			url = ResourceHelper.class.getResource(path);
		}
		
		return url;
	}
	
	/**
	 * Returns an the ImageIcon instance matching a path specified in the icon property issued with this URI syntax:
	 * jar:file:/<drive path to the jar file>/<jar file name>!/<absolute path from the class loader root into the jar file to the resource URL>
	 * @param iconPath Absolute path from the class loader root into the jar file to the resource URL.
	 * @return ImageIcon instance matching the URL, or null if the resource is not found.
	 */
	public static final ImageIcon getImageIcon(String iconPath) {
		ImageIcon imageIcon = null;
		// A null path or a missing resource gives null, never an exception.
		URL iconURL = getURL(iconPath);
		if (iconURL != null)
			imageIcon = new ImageIcon(iconURL);
		
		return imageIcon;
	}
	
}
