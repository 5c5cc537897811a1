/*
 * Base for master screens that drives browsing, filtering, adding, editing, saving, cancelling and
 * deleting the records of one entity class. A subclass wires in its table, entity list, filter
 * controls, five buttons and entity manager through the setters, and the button listeners then
 * call into this class. A row's index in the table model is taken to be the entity's index in the
 * list. Add and edit enter editing mode, save and cancel leave it, and only save and delete write
 * through the entity manager. Set the filter combo before the table, and the table and all buttons
 * before either addBaseEditable call.
 */
package form.master;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Runs the browse, filter, add, edit, save, cancel and delete flow of a master form for the entity
 * class it is given. The form hands over its table, list, controls and entity manager through the
 * setters and decides what may be deleted or saved.
 */
public abstract class BaseMaster extends javax.swing.JInternalFrame {

    protected JTable baseTable;
    protected DefaultTableCellRenderer statusRenderer = new DefaultTableCellRenderer();
    private JComboBox baseFilterCombo;
    private JTextField baseFilterField;
    private TableRowSorter<TableModel> baseSorter;
    private List baseList;
    private Class baseClass;
    private EntityManager baseEntityManager;
    private JButton baseAddButton;
    private JButton baseSaveButton;
    private JButton baseCancelButton;
    private JButton baseDeleteButton;
    private JButton baseEditButton;
    /**
     * Enabled only while a new entity is being added; the components in the next list are enabled
     * for both add and edit.
     */
    private final List<Component> baseEditableOnAdd = new ArrayList<Component>();
    private final List<Component> baseEditableAlways = new ArrayList<Component>();
    // The entity being added or edited, and whether it is a new one.
    private Object baseEntity;
    private boolean adding;

    public BaseMaster() {
        statusRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Asked only once a row is selected and before the confirm dialog; false ends the delete
     * silently.
     */
    protected abstract boolean canDelete();

    protected abstract boolean canSave();

    public void setBaseFilterCombo(JComboBox filterCombo) {
        this.baseFilterCombo = filterCombo;
    }

    public void setBaseFilterField(JTextField filterField) {
        this.baseFilterField = filterField;
    }

    public void setBaseFilterButton(JButton filterButton) {
        filterButton.addActionListener(evt -> filter());
    }

    @SuppressWarnings("unchecked")
    public void setBaseTable(JTable table) {
        this.baseTable = table;
        baseSorter = new TableRowSorter<TableModel>(table.getModel());
        table.setRowSorter(baseSorter);
        // Combo entry i names column i, so the selected combo index is the column filter searches;
        // entry 2 filters on column 2.
        for (int i = 0; i < table.getColumnCount(); i++) {
            baseFilterCombo.addItem(table.getColumnName(i));
        }
    }

    public void setBaseList(List list) {
        this.baseList = list;
    }

    public void setBaseClass(Class entityClass) {
        this.baseClass = entityClass;
    }

    public void setBaseEntityManager(EntityManager entityManager) {
        this.baseEntityManager = entityManager;
    }

    public void setBaseAddButton(JButton button) {
        baseAddButton = button;
        button.addActionListener(evt -> add());
    }

    public void setBaseSaveButton(JButton button) {
        baseSaveButton = button;
        button.setEnabled(false);
        button.addActionListener(evt -> save());
    }

    public void setBaseCancelButton(JButton button) {
        baseCancelButton = button;
        button.setEnabled(false);
        button.addActionListener(evt -> cancel());
    }

    public void setBaseDeleteButton(JButton button) {
        baseDeleteButton = button;
        button.addActionListener(evt -> delete());
    }

    public void setBaseEditButton(JButton button) {
        baseEditButton = button;
        button.addActionListener(evt -> edit());
    }

    public void addBaseEditableOnAdd(List<? extends Component> components) {
        baseEditableOnAdd.addAll(components);
        setEditing(false);
    }

    public void addBaseEditableAlways(List<? extends Component> components) {
        baseEditableAlways.addAll(components);
        setEditing(false);
    }

    /**
     * The entity of the selected row, or null when no row is selected.
     */
    protected Object fetchEntityFromList() {
        int row = baseTable.getSelectedRow();
        // Converts the sorted or filtered view row to the model row, which indexes the list; under
        // a descending sort, view row 0 may be list element 5.
        return row < 0 ? null : baseList.get(baseTable.convertRowIndexToModel(row));
    }

    private void filter() {
        String text = baseFilterField.getText();
        // Empty text removes the filter. Otherwise the text is quoted so characters such as "." or
        // "(" match literally, and (?i) ignores case: "a.b" matches any cell containing "A.B" but
        // not "axb".
        baseSorter.setRowFilter(text.isEmpty() ? null
                : RowFilter.<TableModel, Integer>regexFilter("(?i)" + Pattern.quote(text), baseFilterCombo.getSelectedIndex()));
    }

    @SuppressWarnings("unchecked")
    private void add() {
        try {
            // The entity class needs an accessible no-argument constructor; reflection failures
            // are rethrown unchecked.
            baseEntity = baseClass.newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        // A filter could hide the empty new row, so it is lifted.
        baseFilterField.setText("");
        baseSorter.setRowFilter(null);
        // selectEntity finds the new element by its list index, so the table must already show the
        // appended element as a row.
        baseList.add(baseEntity);
        selectEntity(baseEntity);
        adding = true;
        setEditing(true);
    }

    private void edit() {
        baseEntity = fetchEntityFromList();
        if (baseEntity != null) {
            adding = false;
            setEditing(true);
        }
    }

    private void save() {
        if (!canSave()) {
            return;
        }
        // On failure the entity stays in the list and the form stays in editing mode, so the user
        // can correct it and save again.
        if (commit(() -> {
            if (adding) {
                // persist makes the new entity managed and the flush at commit fills an identity
                // id; merge writes the edited entity's state.
                baseEntityManager.persist(baseEntity);
            } else {
                baseEntityManager.merge(baseEntity);
            }
        })) {
            setEditing(false);
        }
    }

    private void cancel() {
        if (adding) {
            baseList.remove(baseEntity);
        } else {
            baseEntityManager.refresh(baseEntity);
            // Replacing the element redraws its row; selecting it anew shows it in the panel.
            baseList.set(baseList.indexOf(baseEntity), baseEntity);
            baseTable.clearSelection();
            selectEntity(baseEntity);
        }
        setEditing(false);
    }

    private void delete() {
        Object entity = fetchEntityFromList();
        // canDelete runs only when a row is selected and the dialog only when canDelete passes;
        // any answer but Yes leaves the record.
        if (entity == null || !canDelete()
                || JOptionPane.showConfirmDialog(this, "Delete the selected record?", "Delete", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // The row leaves the list only after the commit succeeds, so a failed delete keeps it
        // shown.
        if (commit(() -> baseEntityManager.remove(entity))) {
            baseList.remove(entity);
        }
    }

    /**
     * Runs the change in a transaction and commits it. A failure is rolled back and shown.
     */
    private boolean commit(Runnable change) {
        EntityTransaction transaction = baseEntityManager.getTransaction();
        try {
            transaction.begin();
            change.run();
            transaction.commit();
            return true;
        } catch (RuntimeException ex) {
            // The check skips rollback when the failure left no active transaction, as after a
            // failed begin or commit.
            if (transaction.isActive()) {
                transaction.rollback();
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return false;
        }
    }

    private void selectEntity(Object entity) {
        // convertRowIndexToView gives -1 for a row the filter hides, which is why add lifts the
        // filter first.
        int row = baseTable.convertRowIndexToView(baseList.indexOf(entity));
        baseTable.setRowSelectionInterval(row, row);
        baseTable.scrollRectToVisible(baseTable.getCellRect(row, 0, true));
    }

    private void setEditing(boolean editing) {
        for (Component component : baseEditableOnAdd) {
            component.setEnabled(editing && adding);
        }
        for (Component component : baseEditableAlways) {
            component.setEnabled(editing);
        }
        // The table keeps its selection while a record is being edited.
        baseTable.setEnabled(!editing);
        baseAddButton.setEnabled(!editing);
        baseEditButton.setEnabled(!editing);
        baseDeleteButton.setEnabled(!editing);
        baseSaveButton.setEnabled(editing);
        baseCancelButton.setEnabled(editing);
    }
}
