// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text;

/** A page size or cell box; the border constants (NO_BORDER, TOP, BOTTOM) are OpenPDF's. */
public class Rectangle extends com.lowagie.text.Rectangle {
    Rectangle(com.lowagie.text.Rectangle rect) {
        super(rect);
    }
}
