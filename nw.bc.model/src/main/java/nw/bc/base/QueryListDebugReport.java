package nw.bc.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps of a test query: each entry is {name, value, error}; plus the page content fetched.
 */
public class QueryListDebugReport {
	private final List<String[]> entries = new ArrayList<>();
	private String webContent = "";

	public void addEntry(String name, String value, String error) {
		entries.add(new String[] { name, value, error });
	}

	public List<String[]> getEntries() {
		return entries;
	}

	public String getWebContent() {
		return webContent;
	}

	public void setWebContent(String webContent) {
		this.webContent = webContent;
	}

	/**
	 * The value of the first entry of that name, null if none.
	 */
	public String searchEntry(String name) {
		for (String[] e : entries) {
			if (e[0].equals(name)) {
				return e[1];
			}
		}
		return null;
	}
}
