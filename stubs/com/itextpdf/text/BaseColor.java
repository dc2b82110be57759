// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text;

/** An RGB colour. OpenPDF takes java.awt.Color, so this is one. */
public class BaseColor extends java.awt.Color {
    public static final BaseColor BLACK = new BaseColor(0, 0, 0);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
