// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Phrase;

/** A table cell: an OpenPDF cell (setBorder, setHorizontalAlignment, setPadding* are OpenPDF's). */
public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell(Phrase phrase) {
        super(phrase);
    }

    /** A copy, as a table keeps of each cell added to it. */
    PdfPCell(com.lowagie.text.pdf.PdfPCell cell) {
        super(cell);
    }
}
