// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text.pdf;

/** One complete row of a PdfPTable; getCells() gives the table's own cells, so edits show. */
public class PdfPRow {
    private final PdfPCell[] cells;

    PdfPRow(PdfPCell[] cells) {
        this.cells = cells;
    }

    public PdfPCell[] getCells() {
        return cells;
    }
}
