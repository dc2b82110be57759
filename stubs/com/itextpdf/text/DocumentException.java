// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text;

/** Checked, as in iText 5; wraps the (unchecked) OpenPDF failure it stands for. */
public class DocumentException extends Exception {
    public DocumentException(Exception ex) {
        super(ex.getMessage(), ex);
    }
}
