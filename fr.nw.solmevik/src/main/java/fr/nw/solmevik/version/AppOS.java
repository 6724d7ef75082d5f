package fr.nw.solmevik.version;

/** Windows Version */
public final class AppOS implements AppTypeWinVersion {
}
