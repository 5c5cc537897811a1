/*
 * Drives the subsidiary master screen through its buttons. Before each test the data is reloaded
 * and a new screen is built, and the screen is disposed afterwards, so tests do not see each
 * other's changes. The helpers read names from the table, select by name, type into a field by
 * component name and fill all four inputs. The tests check list order, filtering, adding, editing,
 * cancelling, a failed save, delete protection and copying, and they check database rows with
 * plain SQL.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Subsidiarytype;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.Gui;

public class SubsidiaryMasterTest {

    private SubsidiaryMaster master;
    private JTable table;

    @Before
    public void open() throws Exception {
        Gui.loadData();
        master = Gui.create(SubsidiaryMaster::new);
        table = Gui.find(master, "subsidiaryTable");
    }

    @After
    public void close() throws Exception {
        Gui.edt(master::dispose);
    }

    private List<Object> names() throws Exception {
        List<Object> names = new ArrayList<Object>();
        for (String row : Gui.rows(table)) {
            // Gui.rows joins cells with " | ", and column 1 holds the name, so a name that itself
            // contains " | " would be cut short.
            names.add(row.split(" \\| ")[1]);
        }
        return names;
    }

    private void select(String name) throws Exception {
        // The name must be listed; otherwise indexOf yields −1 and the selection call gets −1.
        int row = names().indexOf(name);
        Gui.edt(() -> table.setRowSelectionInterval(row, row));
    }

    private void type(String field, String text) throws Exception {
        JTextField textField = Gui.find(master, field);
        Gui.edt(() -> textField.setText(text));
    }

    private void fill(String type, String name, String code, char status) throws Exception {
        JComboBox types = Gui.find(master, "subsidiaryTypeComboBox");
        JComboBox statuses = Gui.find(master, "statusComboBox");
        Gui.edt(() -> {
            for (int i = 0; i < types.getItemCount(); i++) {
                // The type is matched by its description. If no item matches, the combo keeps its
                // previous selection.
                if (type.equals(((Subsidiarytype) types.getItemAt(i)).getSubsidiarytypeDesc())) {
                    types.setSelectedIndex(i);
                }
            }
            // The char autoboxes to Character, which matches the status combo's Character items.
            statuses.setSelectedItem(status);
        });
        type("subsidiaryNameField", name);
        type("subsidiaryCodeField", code);
    }

    @Test
    public void listsByTypeThenName() throws Exception {
        // Grouped by type, then by name within a type: the two customers, Alpha then Zeta, come
        // first.
        assertEquals(Arrays.asList("Alpha Trading", "Zeta Corp", "Beta Supply", "Juan Cruz"), names());
        // The status cell holds the Character 'A', not a String, so it is compared as a char.
        assertEquals(Arrays.asList("Customer", "Alpha Trading", "C002", 'A'), Arrays.asList(
                table.getValueAt(0, 0).toString(), table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3)));
    }

    @Test
    public void filtersByColumnIgnoringCaseAndClears() throws Exception {
        JComboBox columns = Gui.find(master, "filterComboBox");
        // Filter column 1 is the name, and "ZETA" still matches Zeta Corp, so case is ignored.
        Gui.edt(() -> columns.setSelectedIndex(1));
        type("filterField", "ZETA");
        Gui.click(master, "filterButton");
        assertEquals(Arrays.asList("Zeta Corp"), names());
        Gui.edt(() -> columns.setSelectedIndex(0));
        // Column 0 with "supp" keeps only Beta Supply, the Supplier.
        type("filterField", "supp");
        Gui.click(master, "filterButton");
        assertEquals(Arrays.asList("Beta Supply"), names());
        type("filterField", "");
        Gui.click(master, "filterButton");
        // An empty filter brings back all 4 fixture rows.
        assertEquals(4, names().size());
    }

    @Test
    public void addsTwoAndSaves() throws Exception {
        Gui.click(master, "addButton");
        // While an add is pending the add button is off, so another add cannot start until save or
        // cancel.
        assertFalse(Gui.find(master, "addButton").isEnabled());
        fill("Supplier", "Gamma Builders", "S002", 'A');
        Gui.click(master, "saveButton");
        Gui.click(master, "addButton");
        fill("Branch", "North Branch", "B001", 'I');
        Gui.click(master, "saveButton");
        assertTrue(Gui.find(master, "addButton").isEnabled());
        assertFalse(Gui.find(master, "subsidiaryNameField").isEnabled());
        // 4 fixture rows + 2 saved gives 6.
        assertEquals(6, names().size());
        assertEquals("S002", Gui.value("SELECT SubsidiaryCode FROM subsidiary JOIN subsidiarytype USING (SubsidiaryTypeID)"
                + " WHERE SubsidiaryName = 'Gamma Builders' AND SubsidiarytypeDesc = 'Supplier' AND Status = 'A'"));
        assertEquals("B001", Gui.value("SELECT SubsidiaryCode FROM subsidiary WHERE SubsidiaryName = 'North Branch' AND Status = 'I'"));
    }

    @Test
    public void failedSaveIsShownAndKeepsEditing() throws Exception {
        Gui.click(master, "addButton");
        // Saving an empty add shows an error mentioning "cannot be null". The save button stays
        // enabled, so the same add can be filled in and saved.
        assertTrue(Gui.clickAndAnswer(master, "saveButton", "OK").contains("cannot be null"));
        assertTrue(Gui.find(master, "saveButton").isEnabled());
        fill("Customer", "Delta Foods", "C003", 'A');
        Gui.click(master, "saveButton");
        assertEquals("C003", Gui.value("SELECT SubsidiaryCode FROM subsidiary WHERE SubsidiaryName = 'Delta Foods'"));
    }

    @Test
    public void editsOnlyAlwaysFieldsAndSaves() throws Exception {
        select("Juan Cruz");
        Gui.click(master, "editButton");
        assertTrue(Gui.find(master, "subsidiaryNameField").isEnabled());
        // In edit mode the reference code stays locked; it can only be set while adding.
        assertFalse(Gui.find(master, "subsidiaryCodeField").isEnabled());
        type("subsidiaryNameField", "Juan Dela Cruz");
        Gui.click(master, "saveButton");
        // Juan Cruz is SubsidiaryID 4 in the fixture.
        assertEquals("Juan Dela Cruz", Gui.value("SELECT SubsidiaryName FROM subsidiary WHERE SubsidiaryID = 4"));
        assertTrue(names().contains("Juan Dela Cruz"));
    }

    @Test
    public void cancelDropsAnAddAndRestoresAnEdit() throws Exception {
        Gui.click(master, "addButton");
        fill("Customer", "Never Saved", "X1", 'A');
        Gui.click(master, "cancelButton");
        // Cancelling an add leaves the list at the 4 fixture rows.
        assertEquals(4, names().size());
        select("Zeta Corp");
        Gui.click(master, "editButton");
        type("subsidiaryNameField", "Changed");
        Gui.click(master, "cancelButton");
        // Cancelling an edit restores both the table cell and the name input, and the database row
        // was never changed.
        assertEquals("Zeta Corp", table.getValueAt(table.getSelectedRow(), 1));
        assertEquals("Zeta Corp", ((JTextField) Gui.find(master, "subsidiaryNameField")).getText());
        assertEquals(4L, Gui.value("SELECT COUNT(*) FROM subsidiary"));
        assertEquals("Zeta Corp", Gui.value("SELECT SubsidiaryName FROM subsidiary WHERE SubsidiaryID = 1"));
    }

    @Test
    public void deletesOnlyWhatNoVoucherUses() throws Exception {
        select("Alpha Trading");
        Gui.clickAndAnswer(master, "deleteButton", "Yes");
        assertFalse(names().contains("Alpha Trading"));
        // Alpha Trading (ID 2) is not used by any voucher, so answering Yes removes it from both
        // the list and the database.
        assertEquals(0L, Gui.value("SELECT COUNT(*) FROM subsidiary WHERE SubsidiaryID = 2"));
        select("Zeta Corp");
        // Zeta Corp (ID 1) is used by vouchers, so the delete is refused with this message and the
        // row stays.
        assertEquals("Subsidiary is being used in transactions.", Gui.clickAndAnswer(master, "deleteButton", "OK"));
        assertTrue(names().contains("Zeta Corp"));
        assertEquals(1L, Gui.value("SELECT COUNT(*) FROM subsidiary WHERE SubsidiaryID = 1"));
    }

    @Test
    public void copiesEveryRowAndKeepsTheSelection() throws Exception {
        select("Beta Supply");
        Gui.click(master, "copyButton");
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // Copy takes all 4 rows, not just the selected one, one line each.
        assertEquals(4, copied.split("\n").length);
        assertTrue(copied.contains("Alpha Trading") && copied.contains("Juan Cruz"));
        assertEquals(1, table.getSelectedRowCount());
        // The selection is the same single row after copying.
        assertEquals("Beta Supply", table.getValueAt(table.getSelectedRow(), 1));
    }
}
