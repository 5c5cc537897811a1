/*
 * Renders table cells with right alignment. A Number is shown with thousands separators and two
 * decimals, so 12345.6 becomes "12,345.60".
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a number as 12,345.60, right-aligned.
 */
public class AmountRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.00");

    public AmountRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // A non-number is shown through toString, and null becomes an empty cell rather than
        // "null".
        setText(value instanceof Number ? format.format(value) : (value == null ? "" : value.toString()));
    }
}
