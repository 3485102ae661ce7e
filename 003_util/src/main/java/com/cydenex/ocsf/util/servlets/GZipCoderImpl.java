package com.cydenex.ocsf.util.servlets;

import com.cydenex.ocsf.util.log.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class encodes a String to a stream.
 *
 */
class GZipCoderImpl implements Coder
	{
	/** Charset of the text inside the gzip stream, both ways. */
	private static final String ENCODING = "UTF-8";

    /**
     * Method used to encode a String into a stream. 
     * @param strData String to encode.
     * @exception UnableToCodeException Throw when cant be encoded a string into a stream.
     */
    public void encode(OutputStream os, String strData) throws UnableToCodeException
        {
        byte[] tmpBytesArray = null;
        DeflaterOutputStream deflaterCompressor = null;
        // The encoding
        try 
            {
            deflaterCompressor = new GZIPOutputStream(os);
            tmpBytesArray = strData.getBytes(ENCODING);
            deflaterCompressor.write(tmpBytesArray, 0, tmpBytesArray.length);
            deflaterCompressor.flush();     
            deflaterCompressor.finish();
            deflaterCompressor.close();
            } 
        catch (IOException ex) 
            {
            throw new UnableToCodeException(ex.toString());
            }
        }

    /**
	 * Method used to decode a encoded String , previously created by the current implementation.
	 **/
	public String decode(InputStream is) throws UnableToDecodeException
		{
		GZIPInputStream inflaterDescompresor = null;
		try
			{
			// Decoding	
			inflaterDescompresor = new GZIPInputStream(is);
			return new String(inflaterDescompresor.readAllBytes(), ENCODING);
			} 
		catch(IOException ex)
			{
			throw new UnableToDecodeException(ex.toString());
			}
		}
	
	public String decode(InputStream is, int nSize) throws UnableToDecodeException
		{
		GZIPInputStream gzipDescompresor = null;
		String strDecodedResult = null;
		try
			{
			byte[] bytes = getBytes(is, nSize);
			gzipDescompresor = new GZIPInputStream(new BufferedInputStream(new 
				ByteArrayInputStream(bytes)));
			strDecodedResult = new String(gzipDescompresor.readAllBytes(), ENCODING);
			}
		catch(IOException ex)
			{
			Log.getInstance().error(ex.toString());
			throw new UnableToDecodeException(ex.toString());
			}
		return strDecodedResult;
		}
	
	private byte[] getBytes(InputStream is, int nTotalSize) throws IOException
		{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int nTotalBytesRead = 0;
		BufferedInputStream bis = new BufferedInputStream(is);
		// Stop once the end of the stream is reached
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
