/*
 * Copies the rows of a JDBC result set into a new table model whose cells cannot be edited, using
 * the column labels as headers, and rethrows any SQLException unchecked.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A read-only table that shows the rows of a query, with its column labels as headers.
 */
public class ResultSetTable extends JTable {

    /**
     * Reads from the cursor's current position to the end, so a set that was already read gives an
     * empty table; an empty set still yields the headers.
     */
    public void loadResultSet(ResultSet resultSet) {
        try {
            ResultSetMetaData metaData = resultSet.getMetaData();
            Vector<String> columns = new Vector<String>();
            // JDBC columns are numbered from 1, so a three-column query runs i from 1 to 3.
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                columns.add(metaData.getColumnLabel(i));
            }
            Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
            while (resultSet.next()) {
                Vector<Object> row = new Vector<Object>();
                for (int i = 1; i <= columns.size(); i++) {
                    row.add(resultSet.getObject(i));
                }
                rows.add(row);
            }
            setModel(new DefaultTableModel(rows, columns) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            });
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
