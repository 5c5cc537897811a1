package renderer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date as MM/dd/yyyy. A date that a query gives back as text, such as "2026-01-31", is
 * shown the same way.
 */
public class DateRenderer extends DefaultTableCellRenderer {

    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    private final SimpleDateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void setValue(Object value) {
        if (value instanceof String) {
            try {
                value = sqlFormat.parse((String) value);
            } catch (ParseException ex) {
                // not a date: shown as it is
            }
        }
        setText(value instanceof Date ? format.format(value) : (value == null ? "" : value.toString()));
    }
}
