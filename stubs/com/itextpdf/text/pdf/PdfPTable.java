// A stand-in for iText 5 (com.itextpdf:itextpdf), which can't be had here because it is AGPL.
// It hands on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text), which does the
// real PDF work. Written from the app's calls only.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.lowagie.text.ElementListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A table, as iText 5 keeps it: each added cell is stored as a copy, in rows of the column
 * count, and getRow(i).getCells() gives those stored cells, so the app can restyle them after
 * adding. Widths and header rows are kept by an empty OpenPDF table; when the table is added to
 * a document, that one is copied and given copies of the cells as they are then.
 */
public class PdfPTable implements Element {
    private final com.lowagie.text.pdf.PdfPTable layout;
    private final PdfPCell defaultCell;
    private final List<PdfPCell[]> rows = new ArrayList<>();
    private PdfPCell[] currentRow;
    private int currentRowIdx;

    public PdfPTable(float[] relativeWidths) {
        this(new com.lowagie.text.pdf.PdfPTable(relativeWidths));
    }

    public PdfPTable(int numColumns) {
        this(new com.lowagie.text.pdf.PdfPTable(numColumns));
    }

    private PdfPTable(com.lowagie.text.pdf.PdfPTable layout) {
        this.layout = layout;
        this.defaultCell = new PdfPCell(layout.getDefaultCell());
        this.currentRow = new PdfPCell[layout.getNumberOfColumns()];
    }

    /** The cell whose settings every cell added by text starts from. */
    public PdfPCell getDefaultCell() {
        return defaultCell;
    }

    public void setWidths(float[] relativeWidths) throws DocumentException {
        try {
            layout.setWidths(relativeWidths);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void setHeaderRows(int headerRows) {
        layout.setHeaderRows(headerRows);
    }

    /** Adds a copy of the default cell holding the text. */
    public PdfPCell addCell(String text) {
        PdfPCell cell = new PdfPCell(defaultCell);
        cell.setPhrase(new com.lowagie.text.Phrase(text));
        return store(cell);
    }

    /** Adds a copy of the cell. */
    public PdfPCell addCell(PdfPCell cell) {
        return store(new PdfPCell(cell));
    }

    /** A complete row; throws IndexOutOfBoundsException for one not yet filled. */
    public PdfPRow getRow(int idx) {
        return new PdfPRow(rows.get(idx));
    }

    private PdfPCell store(PdfPCell cell) {
        currentRow[currentRowIdx++] = cell;
        if (currentRowIdx == currentRow.length) {
            rows.add(currentRow);
            currentRow = new PdfPCell[currentRow.length];
            currentRowIdx = 0;
        }
        return cell;
    }

    private com.lowagie.text.pdf.PdfPTable toOpenPdf() {
        com.lowagie.text.pdf.PdfPTable table = new com.lowagie.text.pdf.PdfPTable(layout);
        for (PdfPCell[] row : rows) {
            for (PdfPCell cell : row) {
                table.addCell(cell);
            }
        }
        for (int i = 0; i < currentRowIdx; i++) {
            table.addCell(currentRow[i]);
        }
        return table;
    }

    // How the table reaches a document: it hands over its OpenPDF form.

    @Override
    public boolean process(ElementListener listener) {
        return listener.add(toOpenPdf());
    }

    @Override
    public int type() {
        return PTABLE;
    }

    @Override
    public boolean isContent() {
        return true;
    }

    @Override
    public boolean isNestable() {
        return true;
    }

    @Override
    public ArrayList<com.lowagie.text.Element> getChunks() {
        return new ArrayList<>();
    }
}
