/*
 * Builds, loads and saves the application's EMF model. init creates the single instance; the
 * constructor first sets up the editing domain, and load uses its resource set to read three XMI
 * files (document, data providers, time series). Any missing file is first seeded from a bundled
 * classpath copy, and each file's first root is attached to a new Workspace. The save methods
 * write each part back into the resource registered for its file, and load also hands the
 * workspace to ModelWorkspaceInstance.
 */
package fr.nw.solmevik;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

import nw.bc.base.ModelWorkspaceInstance;
import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.DataProviderSet;
import nw.bc.model.Document;
import nw.bc.model.TimeSerieSet;
import nw.bc.model.Workspace;
import nw.bc.model.provider.SolmevikItemProviderAdapterFactory;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;

/**
 * Process-wide holder of the EMF editing domain and of the workspace. The workspace is assembled
 * from three XMI files in the ".solmevik" folder under the user directory.
 */
public class WorkspaceInstance {

	/**
	 * Set by init. load reads it at its end, so it must be assigned before load runs.
	 */
	public static WorkspaceInstance WKI;
	private static final String WKS_DIR = Application.getUserDir()
			+ File.separator + ".solmevik";
	private static final String WKS_FILE = WKS_DIR + File.separator
			+ "workspace.xmi";
	private static final String DATAPROVIDERS_FILE = WKS_DIR
			+ File.separator + "dataproviders.xmi";
	private static final String TIMESERIES_FILE = WKS_DIR
			+ File.separator + "timeseries.xmi";
	/**
	 * Classpath locations of the default files, copied only when the user file is absent.
	 */
	private static final String WKS_RES_FILE = "/ressources/text/workspace.xmi";
	private static final String DATAPROVIDERS_RES_FILE = "/ressources/text/dataproviders.xmi";
	private static final String TIMESERIES_RES_FILE = "/ressources/text/timeseries.xmi";

	private Workspace workspace_;
	private AdapterFactoryEditingDomain editingDomain_;

	/**
	 * Creates and loads only on the first call; later calls do nothing, even if that load fell
	 * back to defaults.
	 */
	public static void init() {
		if ( WKI == null ) {
			WKI = new WorkspaceInstance();
			WKI.load();
		}
	}

	/**
	 * The editing domain must exist before load, which creates its resources in the domain's
	 * resource set.
	 */
	protected WorkspaceInstance() {
		initializeEditingDomain();
	}

	/**
	 * Item providers come from the composed factory, with the resource and model factories added
	 * before the reflective one, which serves as the fallback. The resource set maps the "xmi"
	 * extension and the model's namespace URI so the three files parse into model objects.
	 */
	protected void initializeEditingDomain() {
		// Create an adapter factory that yields item providers.
		ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory(
				ComposedAdapterFactory.Descriptor.Registry.INSTANCE);

		adapterFactory
				.addAdapterFactory(new ResourceItemProviderAdapterFactory());
		adapterFactory
				.addAdapterFactory(new SolmevikItemProviderAdapterFactory());
		adapterFactory
				.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());

		BasicCommandStack commandStack = new BasicCommandStack();

		// Create the editing domain.
		editingDomain_ = new AdapterFactoryEditingDomain(adapterFactory,
				commandStack, new HashMap<Resource, Boolean>());

		// Register the XMI factory and the model package on the resource set.
		ResourceSet resourceSet = editingDomain_.getResourceSet();

		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
				.put("xmi", new XMIResourceFactoryImpl());
		resourceSet.getPackageRegistry().put(SolmevikPackage.eNS_URI,
				SolmevikPackage.eINSTANCE);
	}

	public Workspace getWKS() {
		// A null workspace triggers a load on first access.
		if ( workspace_ == null ) {
			load();
		}
		return workspace_;
	}

	public Document getDoc() {
		return getWKS().getDocument();
	}

	public DataProviderSet getProviderSet() {
		return getWKS().getProviders();
	}

	public TimeSerieSet getTimeSerieSet() {
		return getWKS().getTimeseries();
	}

	public AdapterFactoryEditingDomain getEditingDomain() {
		return editingDomain_;
	}

	public CommandStack getCommandStack() {
		return editingDomain_.getCommandStack();
	}

	public AdapterFactory getAdapterFactory() {
		return editingDomain_.getAdapterFactory();
	}

	/**
	 * Each call returns a new provider over the shared adapter factory.
	 */
	public IContentProvider getContentProvider() {
		return new AdapterFactoryContentProvider(getAdapterFactory());
	}

	public ILabelProvider getLabelProvider() {
		return new AdapterFactoryLabelProvider(getAdapterFactory());
	}

	private void copyResource(String src, String dest) throws IOException {
		// An existing file is left as is, so user changes survive restarts.
		if ( new File(dest).exists() ) {
			return;
		}
		BufferedInputStream in = new BufferedInputStream(
				WorkspaceInstance.class.getResourceAsStream(src));
		BufferedOutputStream out = new BufferedOutputStream(
				new FileOutputStream(dest));
		byte[] buf = new byte[1024];
		int l;
		// Copies in 1 KB chunks. A 2500-byte resource goes as 1024, 1024 and 452 bytes; then read
		// returns -1 and the loop stops.
		while ( (l = in.read(buf)) > 0 ) {
			out.write(buf, 0, l);
		}
		in.close();
		out.close();
	}

	public void load() {
		Resource resource = null;
		try {
			try {
				// Failures here are only logged and loading still runs. A file that is still
				// missing then makes the load below throw, which falls back to the default
				// workspace.
				if ( !new File(WKS_DIR).exists() ) {
					new File(WKS_DIR).mkdir();
				}
				copyResource(WKS_RES_FILE, WKS_FILE);
				copyResource(DATAPROVIDERS_RES_FILE, DATAPROVIDERS_FILE);
				copyResource(TIMESERIES_RES_FILE, TIMESERIES_FILE);
			} catch (Exception e) {
				Application.APP.logStatusLine("Error creating default workspace");
				Application.APP
						.logError("Can't create default workspace : "
								+ e.getMessage());
			}
			// A fresh Workspace on each load; the three parts are attached to it from the files
			// below.
			workspace_ = SolmevikFactory.eINSTANCE.createWorkspace();
			// *************************
			// *** Document
			// *************************
			resource = editingDomain_.getResourceSet().createResource(
					URI.createFileURI(WKS_FILE));
			resource.load(Collections.emptyMap());
			// Each file contributes its first root object. An empty file makes get(0) throw, which
			// takes the fallback path.
			workspace_.setDocument((Document) resource.getContents().get(0));
			// *************************
			// *** Dataproviders
			// *************************
			resource = editingDomain_.getResourceSet().createResource(
					URI.createFileURI(DATAPROVIDERS_FILE));
			resource.load(Collections.emptyMap());
			workspace_
					.setProviders((DataProviderSet) resource.getContents()
							.get(0));
			// *************************
			// *** TimeSeries
			// *************************
			resource = editingDomain_.getResourceSet().createResource(
					URI.createFileURI(TIMESERIES_FILE));
			resource.load(Collections.emptyMap());
			workspace_.setTimeseries((TimeSerieSet) resource.getContents()
					.get(0));
			Application.APP.logStatusLine("Loaded Workspace");
		} catch (Exception e) {
			Application.APP.logError("Can't load workspace : " + e.getMessage());
			Application.APP.logStatusLine("Error creating default workspace");
			// Any load failure replaces the whole workspace with the default one, attached to the
			// resource created last. The files not reached get their resource, so save writes all three.
			workspace_ = SolmevikFactory.eINSTANCE.createDefaultWorkspace();
			resource.getContents().add(workspace_);
			for (String file : new String[] { DATAPROVIDERS_FILE, TIMESERIES_FILE })
				if (editingDomain_.getResourceSet().getResource(URI.createFileURI(file), false) == null)
					editingDomain_.getResourceSet().createResource(URI.createFileURI(file));
		}
		// Runs on success and fallback alike, publishing the workspace through the static
		// instance.
		ModelWorkspaceInstance.WKI.setWKS(WKI.getWKS());
	}

	public void saveWorkspace() throws IOException {
		// With false, the resource must already be in the set, created by load; it is looked up,
		// not loaded.
		Resource resource = editingDomain_.getResourceSet().getResource(
				URI.createFileURI(WKS_FILE), false);
		// Clearing and then adding makes the document the file's only root before writing.
		resource.getContents().clear();
		resource.getContents().add(workspace_.getDocument());
		resource.save(Collections.emptyMap());
	}

	public void saveDataProviders() throws IOException {
		Resource resource = editingDomain_.getResourceSet().getResource(
				URI.createFileURI(DATAPROVIDERS_FILE), false);
		resource.getContents().clear();
		resource.getContents().add(workspace_.getProviders());
		resource.save(Collections.emptyMap());
	}

	public void saveDataTimeSeries() throws IOException {
		Resource resource = editingDomain_.getResourceSet().getResource(
				URI.createFileURI(TIMESERIES_FILE), false);
		resource.getContents().clear();
		resource.getContents().add(workspace_.getTimeseries());
		resource.save(Collections.emptyMap());
	}

	public void save() {
		try {
			// The three saves share one try. An IOException in one is logged, and the files after
			// it are not written.
			saveWorkspace();
			saveDataProviders();
			saveDataTimeSeries();
		} catch (IOException e) {
			Application.APP.logError("Can't save workspace : " + e.getMessage());
		}
	}
}
