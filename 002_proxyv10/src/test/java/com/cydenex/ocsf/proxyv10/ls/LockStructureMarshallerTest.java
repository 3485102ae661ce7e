/*
 * Checks that GCLSLockInputStructureMarshaller round-trips a lock request. The request is
 * marshalled to bytes, then unmarshalled into a new structure, and its entity, idEntity and
 * timeout are compared with the values that were set.
 */
package com.cydenex.ocsf.proxyv10.ls;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.xml.sax.InputSource;

public class LockStructureMarshallerTest {

	@Test
	public void lockInputRoundTripsThroughItsMarshaller() throws Exception {
		GCLSLockInputStructure input = new GCLSLockInputStructure();
		GCLSLockInputStructure.Lock lock = new GCLSLockInputStructure.Lock();
		lock.setEntity("PLAN_MAINTENANCE");
		lock.setIdEntity("3");
		lock.setTimeout(1234);
		input.setLock(lock);

		GCLSLockInputStructureMarshaller marshaller = new GCLSLockInputStructureMarshaller();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		marshaller.marshal(input, new StreamResult(out));
		GCLSLockInputStructure back = new GCLSLockInputStructure();
		// unmarshal fills the target object it is given; it does not return one, which is why back
		// is created first.
		marshaller.unmarshal(new InputSource(new ByteArrayInputStream(out.toByteArray())), back);

		assertEquals("PLAN_MAINTENANCE", back.getLock().getEntity());
		assertEquals("3", back.getLock().getIdEntity());
		assertEquals(1234, back.getLock().getTimeout());
	}
}
