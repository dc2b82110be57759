// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text.html;

import com.itextpdf.text.BaseColor;

/** Colour names and "#rrggbb" codes, parsed by OpenPDF's WebColors. */
public class WebColors {
    private WebColors() {
    }

    /** Throws IllegalArgumentException for a name or code OpenPDF does not know. */
    public static BaseColor getRGBColor(String name) {
        java.awt.Color c = com.lowagie.text.html.WebColors.getRGBColor(name);
        return new BaseColor(c.getRed(), c.getGreen(), c.getBlue());
    }
}
