/*
 * Proxy connection modes, stored by name under the PROXY_MODE preference.
 */
package fr.nw.solmevik.preferences;

public enum ProxyMode {

	OFF,
	JAVA_DEFAULT,
	SOCKS,
	HTTP,
	HTTPS;

}
