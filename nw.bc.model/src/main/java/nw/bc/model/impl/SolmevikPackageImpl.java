/*
 * Provides the model's EMF package. init returns the registered instance, or else builds one by
 * loading the ecore file from the classpath and binding each classifier to a Java type, then
 * freezes and registers it along with its validator. The factory is taken from
 * SolmevikFactory.eINSTANCE when the package is constructed.
 */
package nw.bc.model.impl;

import java.io.IOException;
import java.net.URL;

import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * The package, initialised by loading model/solmevik.ecore; each classifier gets the Java
 * interface or enum of the same name in nw.bc.model as instance class.
 */
public class SolmevikPackageImpl extends EPackageImpl implements SolmevikPackage {
	private static final String MODEL_FILE = "/model/solmevik.ecore";

	/**
	 * Private, so only init builds the package.
	 */
	private SolmevikPackageImpl() {
		super(eNS_URI, SolmevikFactory.eINSTANCE);
	}

	public static SolmevikPackage init() {
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		// A later call returns the registered package, so repeated init calls share one instance.
		if ( registered instanceof SolmevikPackage ) {
			return (SolmevikPackage) registered;
		}
		SolmevikPackageImpl thePackage = new SolmevikPackageImpl();
		thePackage.loadPackage();
		thePackage.freeze();
		// Registered last, so the registry only holds a package that is fully loaded and bound.
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		org.eclipse.emf.ecore.EValidator.Registry.INSTANCE.put(thePackage, nw.bc.model.util.SolmevikValidator.INSTANCE);
		return thePackage;
	}

	private void loadPackage() {
		URL url = getClass().getResource(MODEL_FILE);
		Resource resource = new EcoreResourceFactoryImpl().createResource(URI.createURI(url.toString()));
		try {
			resource.load(null);
		} catch (IOException e) {
			throw new WrappedException(e);
		}
		// Copies the classifiers of the file's first root package into this one; createResource
		// then gives it a resource under its namespace URI.
		initializeFromLoadedEPackage(this, (EPackage) resource.getContents().get(0));
		createResource(eNS_URI);
		for (EClassifier classifier : getEClassifiers()) {
			Class<?> instanceClass;
			try {
				// e.g. a classifier named Folder maps to nw.bc.model.Folder; a classifier with no
				// class of that name stops loading with a WrappedException.
				instanceClass = Class.forName(SolmevikPackage.class.getPackage().getName() + "." + classifier.getName());
			} catch (ClassNotFoundException e) {
				throw new WrappedException(e);
			}
			classifier.setInstanceClass(instanceClass);
			if ( classifier instanceof EEnum ) {
				// The literals stand for the Java enum constants of the same value.
				for (EEnumLiteral literal : ((EEnum) classifier).getELiterals()) {
					for (Object constant : instanceClass.getEnumConstants()) {
						// Matched by integer value rather than by name, so each literal gets the
						// constant whose getValue is equal.
						if ( ((Enumerator) constant).getValue() == literal.getValue() ) {
							literal.setInstance((Enumerator) constant);
						}
					}
				}
			}
		}
	}
}
