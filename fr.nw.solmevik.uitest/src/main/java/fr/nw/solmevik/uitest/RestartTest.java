package fr.nw.solmevik.uitest;

import static fr.nw.solmevik.WorkspaceInstance.WKI;
import static org.junit.Assert.*;

import fr.nw.solmevik.WorkspaceInstance;

import java.nio.file.Files;
import java.nio.file.Path;

import nw.bc.model.*;

import org.junit.Test;

/**
 * The second start (run-tests.sh starts again on the same data): what the first run left is back
 * (a licence dialog asked again would keep the harness waiting: timed out).
 */
public class RestartTest {

	@Test
	public void secondStartReloadsTheSavedWorkspace() {
		UI.run(() -> {
			assertNotNull(WKI.getDoc().findFolder("renamed"));
			assertTrue(WKI.getProviderSet().findByName("Web 1") instanceof DataProviderWebPoll);
			boolean euribor = false;
			for (TimeSerie ts : WKI.getTimeSerieSet().getTimeseries())
				euribor |= "Euribor".equals(ts.getBaseName());
			assertTrue(euribor);
			// a reference across the files
			BondItem web = (BondItem) WKI.getDoc().findFolder("web").getItems().get(0);
			assertSame(WKI.getProviderSet().findByName("Quotes"), web.getInstrument().getDataprovider());
			assertEquals("Bond saved", WKI.getDoc().findFolder("edited").getItems().get(0).getName());
		});
	}

	@Test
	public void unreadableWorkspaceFileGivesTheDefaultWorkspaceSavedWhole() throws Exception {
		// (the application's own workspace is saved again when it closes)
		Path dir = Path.of(System.getProperty("user.home"), ".solmevik");
		Files.writeString(dir.resolve("workspace.xmi"), "not a workspace");
		UI.run(() -> {
			WorkspaceInstance w = new WorkspaceInstance() {};
			w.load();
			w.save();
		});
		assertTrue(Files.readString(dir.resolve("workspace.xmi")).contains("demo"));
		assertFalse(Files.readString(dir.resolve("timeseries.xmi")).contains("Euribor"));
	}
}
