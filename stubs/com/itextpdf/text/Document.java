// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text;

/**
 * The PDF document: an OpenPDF document (open() and close() are OpenPDF's). add() takes the
 * iText-side element, lets it hand over its OpenPDF form, and reports failure as the checked
 * DocumentException iText 5 declares.
 */
public class Document extends com.lowagie.text.Document {
    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop,
                    float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    public boolean add(Element element) throws DocumentException {
        try {
            return element.process(super::add);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
