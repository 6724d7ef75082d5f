/*
 * Turns the proxy preferences into JVM proxy system properties and the default Authenticator.
 * registerToPreferencesChange hooks the preference store so a change to any of the five proxy keys
 * reruns configureProxy. configureProxy first clears every property it manages and the
 * authenticator, then for a mode other than OFF reads server, port, user and stored password and
 * sets the properties of that one mode. An exception while reading or applying them is logged to
 * the application.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.base.SimpleProtector;
import fr.nw.solmevik.preferences.BCPreferences;
import fr.nw.solmevik.preferences.ProxyMode;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class ProxyConfigurer {

	public static void registerToPreferencesChange() {
		BCPreferences.getPreferences().addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent event) {
				// Other preference keys are ignored; any one of these five triggers a full
				// reconfiguration.
				if(Arrays.asList(BCPreferences.PROXY_MODE, BCPreferences.PROXY_SERVER
						, BCPreferences.PROXY_PORT, BCPreferences.PROXY_USER, BCPreferences.PROXY_PASSWORD).contains(event.getProperty())) {
					configureProxy();
				}
			}
		});
	}
	
	public static void configureProxy() {
		ProxyMode pm = ProxyMode.OFF;
		// The previous mode is undone first; when the mode is OFF, nothing more is set.
		for (String p : new String[] { "java.net.useSystemProxies", "socksProxyHost", "socksProxyPort",
				"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" })
			System.clearProperty(p);
		Authenticator.setDefault(null);
		// pm is reassigned from the preferences here, so its initial OFF only matters if the call
		// throws.
		if((pm=BCPreferences.getProxyMode()) != ProxyMode.OFF) {
			try {
				final String proxyHost = BCPreferences.getString(BCPreferences.PROXY_SERVER);
				final int proxyPort = BCPreferences.getInt(BCPreferences.PROXY_PORT);
				final String strProxyUser = BCPreferences.getString(BCPreferences.PROXY_USER);
				// The password stays in its stored form here and is decrypted only when the
				// authenticator is asked for credentials.
				final String strPass = BCPreferences.getPassword(); 
				
				switch(pm) {
				case JAVA_DEFAULT:
					// This mode leaves proxy choice to the operating system settings, so server,
					// port and credentials are unused.
					System.setProperty("java.net.useSystemProxies", "true");
				break;
				
				case SOCKS:
					System.setProperty("socksProxyHost", proxyHost);
					System.setProperty("socksProxyPort", Integer.toString(proxyPort));
				break;
				
				case HTTP:
					System.setProperty("http.proxyHost", proxyHost);
					System.setProperty("http.proxyPort", Integer.toString(proxyPort));
					
					// Credentials are installed only for HTTP and only when both user and password
					// are non-empty; a user with an empty password gets no authenticator.
					if(StringUtils.isNotEmpty(strProxyUser) && StringUtils.isNotEmpty(strPass)) {
						Authenticator.setDefault(new Authenticator() {
						    @Override
						    protected PasswordAuthentication getPasswordAuthentication() {
						        try {
									// If decryption throws, null is returned, so no credentials
									// are supplied for that request.
									return new PasswordAuthentication(strProxyUser, SimpleProtector.decrypt(strPass).toCharArray());
								} catch (Exception e) {}
						        return null;
						    }
						});
					}
				break;
				
				case HTTPS:
					 // HTTPS sets host and port only; no authenticator is installed in this
					 // branch.
					 System.setProperty("https.proxyHost", proxyHost);
					 System.setProperty("https.proxyPort", Integer.toString(proxyPort));
				break;
				
				default:
				break;
				}
				
			} catch (Exception e) {
				Application.APP.logError("Can't apply proxy settings : " + e.toString());
			}
		}
	}
}
