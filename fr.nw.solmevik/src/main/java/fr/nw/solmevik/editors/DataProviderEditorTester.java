/*
 * Provides a read-only test bench for the web-polling data provider named by the editor input.
 * init resolves the provider by name, and createPartControl builds two bottom tabs, each with a
 * DebugReportPanel whose test control runs one probe. doTestSearch runs a search on the Search
 * tab's input and then copies the report's formatted search result into the Content tab's input,
 * so a search feeds the content test that follows. Both probes look the provider up again by name
 * before running, and both block the UI thread behind a busy cursor until they return.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.DebugReportPanel;
import fr.nw.solmevik.WorkspaceInstance;

import nw.bc.base.QueryListDebugReport;
import nw.bc.model.DataProviderWebPoll;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.EditorPart;

public class DataProviderEditorTester extends EditorPart {

	public DataProviderEditorTester() {
	}
	
	/* fr.nw.solmevik.dataprovider_test.edit */
	public final static String ID="fr.nw.solmevik.dataprovider_test.edit";
	/**
	 * Provider under test; each probe replaces it with a fresh lookup by itemsrcname_.
	 */
	DataProviderWebPoll itemsrc_;
	String itemsrcname_;
	@Override
	public void doSave(IProgressMonitor monitor) {		
	}

	@Override
	public void doSaveAs() {		
	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// Only name-based inputs are accepted. The name is both the tab title and the lookup key
		// into the workspace provider set, and an unknown name aborts opening the editor.
		if (input instanceof NameEditorInput) {
			itemsrcname_ = ((NameEditorInput) input).getName();
			setSite(site);
			setPartName(itemsrcname_);
			
			itemsrc_ = (DataProviderWebPoll) WorkspaceInstance.WKI.getProviderSet().findByName(itemsrcname_);
			if(itemsrc_==null)
				throw new PartInitException("Unkown : "+itemsrcname_);
						
			setInput(input);
		} else
			throw new PartInitException("Unexpected input");
	}

	/**
	 * Nothing here is edited, so the part never reports unsaved changes and both save methods do
	 * nothing.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
	private CTabFolder tabFolder;
	private CTabItem tbtmTestSearch;
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private Composite compositeSearch;
	private DebugReportPanel debugReportSearchPanel;
	
	private DebugReportPanel debugReportContentPanel;
	private Section sctnSectionWebSearch;
	private Section sctnSectionWebContent;
	private CTabItem tbtmTestContent;

	@Override
	public void createPartControl(Composite parent) {
		
		tabFolder = new CTabFolder(parent, SWT.BORDER);
		// Tabs sit below their content; the Search tab is selected at the end of
		// createPartControl.
		tabFolder.setTabPosition(SWT.BOTTOM);
		tabFolder.setBorderVisible(false);
		tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		
			
		tbtmTestSearch = new CTabItem(tabFolder, SWT.NONE);
		tbtmTestSearch.setText("Test Search");
		
		compositeSearch = formToolkit.createComposite(tabFolder, SWT.NONE);
		tbtmTestSearch.setControl(compositeSearch);
		formToolkit.paintBordersFor(compositeSearch);
		
		GridLayout gl_compositeSearch=	new GridLayout(1, false);
		gl_compositeSearch.verticalSpacing=0;
		gl_compositeSearch.marginWidth=0;
		gl_compositeSearch.marginHeight=0;
		gl_compositeSearch.horizontalSpacing=0;
		compositeSearch.setLayout(gl_compositeSearch);
		
		sctnSectionWebSearch = formToolkit.createSection(compositeSearch, ExpandableComposite.TITLE_BAR);
		sctnSectionWebSearch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.paintBordersFor(sctnSectionWebSearch);
		sctnSectionWebSearch.setText("Test Search Web Request");
		debugReportSearchPanel = new DebugReportPanel(compositeSearch, SWT.NONE);
		debugReportSearchPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Pressing the panel's test control runs the search probe on this panel's query input.
		debugReportSearchPanel.addDoTestListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				doTestSearch();
			}
		});
		
		formToolkit.adapt(debugReportSearchPanel);
		formToolkit.paintBordersFor(debugReportSearchPanel);
						
		tbtmTestContent = new CTabItem(tabFolder, SWT.NONE);
		tbtmTestContent.setText("Test Content");
		
		compositeContent = formToolkit.createComposite(tabFolder, SWT.NONE);
		tbtmTestContent.setControl(compositeContent);
		formToolkit.paintBordersFor(compositeContent);
		
		GridLayout gl_compositeContent = new GridLayout(1, false);
		gl_compositeContent.verticalSpacing=0;
		gl_compositeContent.marginWidth=0;
		gl_compositeContent.horizontalSpacing=0;
		compositeContent.setLayout(gl_compositeContent);
		
		sctnSectionWebContent = formToolkit.createSection(compositeContent, ExpandableComposite.TITLE_BAR);
		sctnSectionWebContent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		sctnSectionWebContent.setText("Test Search Web Content");
		formToolkit.paintBordersFor(sctnSectionWebContent);
				
		debugReportContentPanel = new DebugReportPanel(compositeContent, SWT.NONE);
		debugReportContentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		debugReportContentPanel.addDoTestListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				doTestContent();
			}
		});
		
		formToolkit.adapt(debugReportContentPanel);
		formToolkit.paintBordersFor(debugReportContentPanel);
		


		tabFolder.setSelection(tbtmTestSearch);

	}

	@Override
	public void dispose() {
		formToolkit.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
		debugReportSearchPanel.setFocus();
	}

	void doTestSearch() {
		// Fetched again so the probe uses whatever object the provider set holds under this name
		// at test time, not the one resolved in init.
		itemsrc_ = (DataProviderWebPoll) WorkspaceInstance.WKI.getProviderSet().findByName(itemsrcname_);
		final String input = debugReportSearchPanel.getQueryInput();
		final QueryListDebugReport qld = new QueryListDebugReport();
		
		// showWhile runs the probe synchronously on the calling UI thread behind a busy cursor, so
		// the report is complete before the lines after it run; it is displayed even when an
		// InterruptedException ends the probe.
		BusyIndicator.showWhile(Application.APP.getDisplay(), new Runnable() {
			@Override
			public void run() {
				try {
					itemsrc_.testSearchInstruments(input, qld);
				} catch (InterruptedException e) {
				}

			}
		});
		debugReportSearchPanel.setDebugReport(qld);
		// Hands the search output to the Content tab: the report entry titled Search result
		// formated becomes that tab's query input, ready for doTestContent.
		debugReportContentPanel.setQueryInput(qld.searchEntry("Search result formated"));
	}

	private void doTestContent() {
		itemsrc_ = (DataProviderWebPoll) WorkspaceInstance.WKI.getProviderSet().findByName(itemsrcname_);
		final String input =debugReportContentPanel.getQueryInput();
		
		final QueryListDebugReport qld = new QueryListDebugReport();		
		
		BusyIndicator.showWhile(Application.APP.getDisplay(), new Runnable() {
			@Override
			public void run() {
				try {
					itemsrc_.testContentInstruments(input, qld);
				} catch (InterruptedException e) {
				}
			}
		});
		// Only the Content tab's report is updated; the Search tab keeps its last result.
		debugReportContentPanel.setDebugReport(qld);		
	}
	private Composite compositeContent;
}
