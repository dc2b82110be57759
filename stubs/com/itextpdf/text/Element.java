// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text;

/**
 * Something that can be added to a {@link Document}. It is an OpenPDF element, so the alignment
 * constants the app uses (ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT) are OpenPDF's, with iText's
 * values, and process(listener) is how the element hands its OpenPDF form to the document.
 */
public interface Element extends com.lowagie.text.Element {
}
