package fr.nw.solmevik.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import nw.bc.model.BondItem;
import nw.bc.model.Folder;
import nw.bc.model.SolmevikFactory;

import org.junit.Test;

public class ObjectHelpersTest {

	@Test
	public void renameRefusesEmptyAndSiblingNames() {
		Folder folder = SolmevikFactory.eINSTANCE.createFolder();
		BondItem a = SolmevikFactory.eINSTANCE.createBondItem();
		BondItem b = SolmevikFactory.eINSTANCE.createBondItem();
		a.setName("A");
		b.setName("B");
		folder.getItems().add(a);
		folder.getItems().add(b);
		assertFalse(ObjectHelpers.canRename(a, ""));
		assertFalse(ObjectHelpers.canRename(a, "B"));
		assertTrue(ObjectHelpers.canRename(a, "C"));
	}
}
