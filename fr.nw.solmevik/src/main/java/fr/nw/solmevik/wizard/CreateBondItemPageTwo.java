/*
 * Second page of the bond item wizard: it searches the chosen data provider for instruments and
 * lets the user pick one and set its symbol and label. Page one feeds the folder, provider and
 * search text through the setters. Each setPreviousPage call starts a background Job that cancels
 * any earlier one, fetches details per match and adds those with a symbol to the list on the UI
 * thread. A job-done listener reports the outcome only for the current job, and validate checks
 * the fields against the folder's existing names.
 */
package fr.nw.solmevik.wizard;

import fr.nw.solmevik.Application;

import nw.bc.model.DataProvider;
import nw.bc.model.Folder;
import nw.bc.model.InstrumentInfo;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class CreateBondItemPageTwo extends WizardPage {

	private Folder folder_;

	private Label lblSymbol;
	private Label lblLabel;
	private Text textSymbol;
	private Text textLabel;
	/**
	 * The current search job, or null; the done listener compares finished jobs against it to
	 * ignore replaced ones.
	 */
	Job job_;
	private List listInstrumentInfo;
	private ListViewer listviewerInstrumentInfo;
	String searchText_;
	DataProvider dp_;
	InstrumentInfo instrInfo_;
	
	InstrumentInfo getInstrumentInfo() {
		return instrInfo_;
	}

	public void setFolder(Folder folder) {
		this.folder_ = folder;
	}

	public String getInstrumentSymbol() {
		return textSymbol.getText();
	}

	public String getInstrumentLabel() {
		return textLabel.getText();
	}

	/**
	 * Create the wizard page.
	 */
	public CreateBondItemPageTwo() {
		super("wizardPage");
		setTitle("Bond Item");
		setDescription("Select instrument from the found instrument list and optionally modify label.");
	}
	
	public void setSearchText(String text) {
		this.searchText_ = text;
	}
	
	public void setDataprovider(DataProvider dp) {
		this.dp_ = dp;
	}

	/**
	 * Create contents of the wizard page.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout gl_container = new GridLayout(2, false);
		container.setLayout(gl_container);

		setControl(container);
		
		lblFound = new Label(container, SWT.NONE);
		lblFound.setText("Found:   ");
		
		listviewerInstrumentInfo = new ListViewer(container, SWT.BORDER | SWT.V_SCROLL);
		listviewerInstrumentInfo.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onListViewerInstrumentInfo_SelectionChanged(event);
			}
		});
		listInstrumentInfo = listviewerInstrumentInfo.getList();
		listInstrumentInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		listviewerInstrumentInfo.setContentProvider(ArrayContentProvider.getInstance());


		lblSymbol = new Label(container, SWT.NONE);
		lblSymbol.setText("Symbol:");
		textSymbol = new Text(container, SWT.BORDER);
		textSymbol.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textSymbol.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		
		lblLabel = new Label(container, SWT.NONE);
		lblLabel.setText("Label:");
		textLabel = new Text(container, SWT.BORDER);
		textLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textLabel.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});

		// The page stays incomplete until a symbol and a unique label are entered.
		setPageComplete(false);
	}

	@Override
	public void setPreviousPage(IWizardPage page) {
		super.setPreviousPage(page);
		startJob();
	}

	@Override
	public void dispose() {
		cancelJob();
		super.dispose();
	}
	
	/**
	 * cancel only requests a stop; the job notices it at its next monitor check. Clearing job_
	 * makes the cancelled job's done handler stay silent.
	 */
	public void cancelJob() {
		if (job_ != null) {
			job_.cancel();
			job_ = null;
		}
	}


	void startJob() {
		// No search runs until page one has supplied both a provider and a text; an empty text
		// still passes this check.
		if (dp_ == null || searchText_ == null) {
			return;
		}

		if (job_ != null) {
			cancelJob();
		}

		listviewerInstrumentInfo.setContentProvider(ArrayContentProvider.getInstance());

		setMessage("Searching for : " + searchText_, INFORMATION);
		job_ = new Job("Search instruments") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					java.util.List<InstrumentInfo> linfos = dp_.findInstruments(searchText_);
					// The total is the number of matches, but worked(1) is counted only for added
					// instruments, e.g. 5 matches with 3 symbols report 3 of 5.
					monitor.beginTask("Search instruments", linfos.size());

					for (int i = 0; i < linfos.size(); i++) {
						// Cancellation is checked once per match, before its detail lookup, so a
						// cancelled job stops after at most one more lookup.
						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}

						InstrumentInfo ii = linfos.get(i);
						InstrumentInfo instrDetail = dp_.findInstrumentDetail(ii);

						if (instrDetail != null && StringUtils.isNotEmpty(instrDetail.getSymbol())) {
							// syncExec blocks the job until the UI thread has added the item, so
							// items appear in match order.
							Application.APP.syncExec(new Runnable() {
								@Override
								public void run() {
									// A cancelled search adds nothing to the list of the next one.
									if (!monitor.isCanceled() && !listviewerInstrumentInfo.getControl().isDisposed()) {
										listviewerInstrumentInfo.add(instrDetail);
									}
								}
							});
							monitor.worked(1);
						}
					}
				} catch (InterruptedException e) {
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};

		job_.setPriority(Job.SHORT);
		job_.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {

				Application.APP.syncExec(new Runnable() {

					@Override
					public void run() {
						// A job replaced by a new search, or cancelled with the page, reports nothing.
						if (event.getJob() != job_) {
							return;
						}
						// An OK result reports "no instrument" when the list is empty and "done"
						// otherwise; any other result, such as a cancel, reports a cancellation.
						if (event.getResult().getCode() == IStatus.OK) {
							if (listviewerInstrumentInfo.getList().getItemCount() == 0) {
								setMessage("No instrument found for search request : " + searchText_, IMessageProvider.WARNING);
							}
							else {
								setMessage("Searching done", INFORMATION);
							}
						} 
						else {
							setMessage("Searching cancelled", IMessageProvider.WARNING);
						}
					}
				});
			}
		});
		// Scheduled once the listener is in place, so a quick search still reports its end.
		job_.schedule();
	}

	

	/**
	 * Checks run in order, label, then symbol, then uniqueness, and only the first failure is
	 * shown; e.g. a label already present in folder_ blocks completion. folder_ must have been set
	 * by page one.
	 */
	void validate() {
		String symbol = getInstrumentSymbol(); 
		String label = getInstrumentLabel();
		
		
		if (label.isEmpty()) {
			setErrorMessage("Empty name");
			setPageComplete(false);
		}

		else if (symbol.isEmpty()) {
			setErrorMessage("Empty field symbol");
			setPageComplete(false);
		}

		else if (folder_.findByName(label) != null) {
			setErrorMessage("An item with this name already exists");
			setPageComplete(false);
		}
		
		else {
			setPageComplete(true);
			setErrorMessage(null);
		}
	}
	
	private Label lblFound;
	
	/**
	 * Copies the chosen instrument's symbol and uses its name as the label, falling back to the
	 * symbol when the name is empty. Each setText also triggers validate through the modify
	 * listeners.
	 */
	public void onListViewerInstrumentInfo_SelectionChanged(SelectionChangedEvent event) {
		if (event.getSelection().isEmpty()) {
			return;
		}
		instrInfo_ = (InstrumentInfo)((StructuredSelection)event.getSelection()).getFirstElement();
		textSymbol.setText(instrInfo_.getSymbol());
		if (!instrInfo_.getName().isEmpty()) {
			textLabel.setText(instrInfo_.getName());
		}
		else {
			textLabel.setText(instrInfo_.getSymbol());
		}
		validate();
	}
}
