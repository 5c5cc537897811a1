package lookup;

import form.report.BaseReport;

import java.awt.Frame;

import javax.persistence.EntityManager;
import javax.swing.JTable;

/**
 * Modal list to pick one row from. Subclasses append their SQL to query in their constructors; it
 * runs when the dialog is shown, then format() dresses the columns. A double-click or Enter picks
 * the selected row: getEntity() then gives the entityClass instance whose id is the row's first
 * column, and getRow() the row's values. Closing the dialog picks nothing.
 */
public class LookupDialog extends javax.swing.JDialog {

    protected StringBuilder query = new StringBuilder();
    protected Class entityClass;
    protected JTable table;
    private EntityManager entityManager;
    private Object entity;
    private Object[] row;

    public LookupDialog(Frame parent, EntityManager entityManager) {
        super(parent, true);
        this.entityManager = entityManager;
        initComponents();
        table = resultTable;
        table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), "pick");
        table.getActionMap().put("pick", new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pick();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable"); // NOI18N
        resultTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                resultTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(resultTable);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(800, 400));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void resultTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_resultTableMouseClicked
        if (evt.getClickCount() == 2) {
            pick();
        }
    }//GEN-LAST:event_resultTableMouseClicked

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            resultTable.loadResultSet(BaseReport.getResultSet(entityManager, query.toString()));
            format();
        }
        super.setVisible(visible);
    }

    /**
     * Selects the first row, so that Enter picks it at once.
     */
    protected void format() {
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    private void pick() {
        int selected = table.getSelectedRow();
        if (selected < 0) {
            return;
        }
        selected = table.convertRowIndexToModel(selected);
        row = new Object[table.getModel().getColumnCount()];
        for (int i = 0; i < row.length; i++) {
            row[i] = table.getModel().getValueAt(selected, i);
        }
        if (entityClass != null) {
            entity = entityManager.find(entityClass, row[0]);
        }
        dispose();
    }

    public Object getEntity() {
        return entity;
    }

    public Object[] getRow() {
        return row;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private control.ResultSetTable resultTable;
    // End of variables declaration//GEN-END:variables
}
