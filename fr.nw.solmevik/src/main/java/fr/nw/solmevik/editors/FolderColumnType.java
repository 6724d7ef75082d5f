/*
 * Column kinds that FolderCellLabelProvider lays out and renders.
 */
package fr.nw.solmevik.editors;

public enum FolderColumnType {
    STATUS ,
    RTPRICE,
    LABEL,
    FILLER
}
