// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text;

/** An OpenPDF font made from iText's family enum; the style constants (BOLD) are OpenPDF's. */
public class Font extends com.lowagie.text.Font {
    public enum FontFamily {
        HELVETICA(com.lowagie.text.Font.HELVETICA);

        final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font(FontFamily family, float size, int style, BaseColor color) {
        super(family.family, size, style, color);
    }
}
