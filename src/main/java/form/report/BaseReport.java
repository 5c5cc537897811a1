/*
 * Base for report screens: holds a display date format, an SQL date format, shared date and amount
 * renderers and a sorter, and runs raw SQL on the entity manager's JDBC connection, returning the
 * rows as a detached cached row set. Subclasses set the entity manager before calling
 * getResultSet; LookupDialog calls the static form directly.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Base of the report screens: date formats, renderers and running a query's SQL.
 */
public class BaseReport extends javax.swing.JInternalFrame {

    protected String dateFormat = "MM/dd/yyyy";
    /**
     * Four-digit year, then month and day, the order SQL date literals use; SimpleDateFormat is
     * not thread-safe, so keep it on one thread.
     */
    protected SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    protected DateRenderer dateRenderer = new DateRenderer();
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected TableRowSorter<TableModel> baseSorter;
    private EntityManager baseEntityManager;

    public void setBaseEntityManager(EntityManager entityManager) {
        this.baseEntityManager = entityManager;
    }

    protected void setFieldProperties(JDateChooser field) {
        // Applies the display format and centers the chooser's text; the cast expects the editor's
        // UI component to be a JTextField.
        field.setDateFormatString(dateFormat);
        ((JTextField) field.getDateEditor().getUiComponent()).setHorizontalAlignment(JTextField.CENTER);
    }

    protected ResultSet getResultSet(String sql) {
        return getResultSet(baseEntityManager, sql);
    }

    /**
     * Runs the SQL on the entity manager's JDBC connection, which EclipseLink hands out only inside
     * a transaction. The rows are copied out, so they outlive the transaction opened here.
     */
    public static ResultSet getResultSet(EntityManager entityManager, String sql) {
        // active is true only when this call began the transaction, so a transaction begun
        // elsewhere is left to its owner.
        boolean active = false;
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            active = true;
        }
        try (Statement statement = entityManager.unwrap(Connection.class).createStatement();
                ResultSet resultSet = statement.executeQuery(sql)) {
            // populate copies every row into memory before the statement and result set are
            // closed.
            CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
            rows.populate(resultSet);
            return rows;
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        } finally {
            if (active) {
                // Rollback ends the transaction begun here without committing anything the SQL
                // did.
                entityManager.getTransaction().rollback();
            }
        }
    }
}
