package fr.nw.solmevik.version;

/** Free Version */
public final class AppType implements AppTypeFreeVersion {
}
