package fr.nw.solmevik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SimpleProtectorTest {

	@Test
	public void storedPasswordIsHiddenAndReadBack() throws Exception {
		String stored = SimpleProtector.encrypt("s3cret pass");
		assertNotEquals("s3cret pass", stored);
		assertEquals("s3cret pass", SimpleProtector.decrypt(stored));
	}
}
