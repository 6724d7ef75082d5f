package nw.bc.base;

import nw.bc.model.Workspace;

/**
 * The model layer's holder of the workspace, set by the application once it is loaded.
 */
public class ModelWorkspaceInstance {
	public static final ModelWorkspaceInstance WKI = new ModelWorkspaceInstance();

	private Workspace wks_;

	public Workspace getWKS() {
		return wks_;
	}

	public void setWKS(Workspace wks) {
		wks_ = wks;
	}
}
