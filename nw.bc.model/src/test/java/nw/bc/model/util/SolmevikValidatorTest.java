/*
 * Tests the model's sibling-name and reserved-name rules by validating renamed copies of objects
 * that sit inside a real container. Each test builds a small tree through the factory, passes one
 * member and a new name to validateCopy, and checks the first diagnostic message, or null when
 * none was added.
 */
package nw.bc.model.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import nw.bc.model.BondItem;
import nw.bc.model.DataProviderSet;
import nw.bc.model.DataProviderWebPoll;
import nw.bc.model.Folder;
import nw.bc.model.SolmevikFactory;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/** Validation on save as EditorPartBase.doSave runs it: an edited copy, the parent and the original in the context. */
public class SolmevikValidatorTest {
	static final SolmevikFactory F = SolmevikFactory.eINSTANCE;

	/**
	 * The copy has no container, so the container and the unedited source go in the context, keyed
	 * by the container's runtime class and by "srcitem". The source must be contained, or
	 * getClass() is called on null and throws.
	 */
	private static String validateCopy(EObject src, String name) {
		EObject copy = EcoreUtil.copy(src);
		copy.eSet(copy.eClass().getEStructuralFeature("name"), name);
		Map<Object, Object> context = new HashMap<>();
		context.put(src.eContainer().getClass(), src.eContainer());
		context.put("srcitem", src);
		BasicDiagnostic diag = new BasicDiagnostic();
		Diagnostician.INSTANCE.validate(copy, diag, context);
		// Only the first child diagnostic's message is returned; later ones are ignored.
		return diag.getChildren().isEmpty() ? null : diag.getChildren().get(0).getMessage();
	}

	@Test
	public void bondItemNameMustBeUnusedBySiblings() {
		Folder folder = F.createFolder();
		folder.setName("demo");
		BondItem a = F.createBondItem(), b = F.createBondItem();
		a.setName("A");
		b.setName("B");
		folder.getItems().add(a);
		folder.getItems().add(b);
		// Keeping its own name gives no message, even though the folder still holds the source
		// item named A.
		assertNull(validateCopy(a, "A"));
		assertNull(validateCopy(a, "C"));
		assertEquals("The name 'B' is already used by another Bond Item of 'demo'.", validateCopy(a, "B"));
	}

	@Test
	public void webProviderMayNotTakeTheReservedName() {
		DataProviderSet set = F.createDataProviderSet();
		DataProviderWebPoll p = F.createDataProviderWebPoll();
		p.setName("web");
		set.getProviders().add(p);
		// The expected message shows the check ignores case: LoCaL is refused as local.
		assertEquals("Reserved name: local", validateCopy(p, "LoCaL"));
	}
}
