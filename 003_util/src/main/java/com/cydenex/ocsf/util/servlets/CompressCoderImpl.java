package com.cydenex.ocsf.util.servlets;

import com.cydenex.ocsf.util.PropertiesHelper;
import com.cydenex.ocsf.util.ResourceFileNotFound;
import com.cydenex.ocsf.util.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * This class encodes a String to a stream.
 *
 */
class CompressCoderImpl implements Coder
	{
	private static final String ENCODING_PARAM = "encoding";
	private static final String DEFAULT_ENCODING = "ISO-8859-1";
	 
	public static final String ENCODING = getEncoding();
	
	private static String getEncoding()
		{
		String value=DEFAULT_ENCODING;
		Properties properties = getProperties();
		if(properties!=null)
			value=properties.getProperty(ENCODING_PARAM, DEFAULT_ENCODING);
		return value;
		}
		
	private static Properties getProperties()
		{
		Properties properties = null;
		try 
			{
			properties = PropertiesHelper.loadProperties(CompressCoderImpl.class);
			}
		catch (ResourceFileNotFound pfnfe) 
			{
			Log.getInstance().warning(pfnfe.toString()+". Using default values");
			}
		return properties;
		}
	
    /**
     * Method used to encode a String into  a stream.
     * @param strData String to encode.
     * @exception UnableToCodeException Throw when cant be encoded a string into a stream.
     */
    public void encode(OutputStream os, String strData) throws UnableToCodeException
        {
        byte[] tmpBytesArray = null;
        DeflaterOutputStream deflaterCompressor = null;
        // The encoding
		deflaterCompressor = new DeflaterOutputStream(new BufferedOutputStream(os));
        try 
            {   
            tmpBytesArray = strData.getBytes(ENCODING);
            deflaterCompressor.write(tmpBytesArray, 0, tmpBytesArray.length);
            deflaterCompressor.flush();     
            deflaterCompressor.finish();
            deflaterCompressor.close();
            } 
        catch (IOException ex) 
            {
			Log.getInstance().error(ex.toString());
            throw new UnableToCodeException(ex.toString());
            }
        }

    /**
	 * Method used to decode a previously encoded String ,by the current implemtation, into a String.
     * @exception UnableToDecodeException Throw when the stream cant be decoded into a string.
	 **/
	public String decode(InputStream is) throws UnableToDecodeException
		{
		String result = null;
		InflaterInputStream inflaterDescompresor = null;
		int nTotalLen = 0;
		byte[] total = new byte[nTotalLen];
		byte[] buffer;
		int n = 0;
		try
			{
			// Decoding	
			inflaterDescompresor = new InflaterInputStream(new BufferedInputStream(is));
			buffer = new byte[2048];
			do
				{
				n = inflaterDescompresor.read(buffer);
				if(n > 0)
					{
					byte[] total0 = total;
					total = new byte[nTotalLen + n];
					System.arraycopy(total0, 0, total, 0, nTotalLen);
					System.arraycopy(buffer, 0, total, nTotalLen, n);
					nTotalLen += n;
					}
				} 
			while(n > 0);
			result = new String(total,ENCODING);
			}
		catch(IOException ex)
			{
			Log.getInstance().error(ex.toString());
			throw new UnableToDecodeException(ex.toString());
			}
		return result;	
		}
	
	/**
	 * Method used to decode a previously encoded String ,by the current implementation, into a String, and cast this to a fixed size.
	 * @param nSize Size to format the string decoded.
	 * @exception UnableToDecodeException Throw when the stream cant be decoded into a string.
	 **/
	public String decode(InputStream is, int nSize)	throws UnableToDecodeException
		{		
		String result = null;
		int nTotalLen = 0;
		byte[] total = new byte[nTotalLen];
		byte[] buffer;
		int n = 0;
		try
			{
			byte[] bytes = getBytes(is, nSize);
			InflaterInputStream inflaterDescompresor = new InflaterInputStream(new BufferedInputStream(new 
				ByteArrayInputStream(bytes)));
			buffer = new byte[2048];
			do
				{
				n = inflaterDescompresor.read(buffer);
				if(n > 0)
					{
					byte[] total0 = total;
					total = new byte[nTotalLen + n];
					System.arraycopy(total0, 0, total, 0, nTotalLen);
					System.arraycopy(buffer, 0, total, nTotalLen, n);
					nTotalLen += n;
					}
				} 
			while(n > 0);
			result = new String(total,0,nTotalLen,ENCODING);
			}
		catch(IOException ex)
			{
			Log.getInstance().error(ex.toString());
			throw new UnableToDecodeException(ex.toString());
			}
		return result;
		}
	
	private byte[] getBytes(InputStream is, int nTotalSize) throws IOException
		{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int nTotalBytesRead = 0;
		BufferedInputStream bis = new BufferedInputStream(is);
		while(nTotalSize > nTotalBytesRead)
			{
			int n = bis.read(buffer, 0, 
				Math.min(buffer.length, nTotalSize - nTotalBytesRead));
			if(n < 0)
				break;
			bos.write(buffer, 0, n);
			nTotalBytesRead += n;
			}
		return bos.toByteArray();
		}
	}
