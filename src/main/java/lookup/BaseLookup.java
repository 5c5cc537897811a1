/*
 * Panel with a read-only text field, a "..." button and an "X" button. The "..." button opens a
 * modal LookupDialog on the shared entity manager, giving it SQL and an entity class chosen by
 * lookupType: accounts by name, or subsidiaries with name and code. A picked row's entity becomes
 * the value, while closing without a pick keeps the old one; "X" clears it. setEntity shows the
 * entity's string form and fires an "entity" property change, so listeners can follow the value.
 */
package lookup;

import common.Variables;

import entity.Account;
import entity.Subsidiary;

/**
 * Field that holds an account or a subsidiary, chosen from a LookupDialog through its button and
 * emptied again through its clear button.
 */
public class BaseLookup extends javax.swing.JPanel {

    /**
     * The constant's name also heads the dialog title: Account gives "Account List".
     */
    public enum LookupType {
        Account, Subsidiary
    }

    private LookupType lookupType;
    private Object entity;

    public BaseLookup() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        entityField = new javax.swing.JTextField();
        lookupButton = new javax.swing.JButton();
        clearButton = new javax.swing.JButton();

        // Not editable, so the value changes only through the two buttons or setEntity.
        entityField.setEditable(false);
        entityField.setName("entityField"); // NOI18N

        lookupButton.setText("...");
        lookupButton.setName("lookupButton"); // NOI18N
        lookupButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lookupButtonActionPerformed(evt);
            }
        });

        clearButton.setText("X");
        clearButton.setName("clearButton"); // NOI18N
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The text field prefers 300 pixels and may grow without limit; the buttons keep their own
        // size at its right.
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addComponent(entityField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lookupButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clearButton)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(entityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(lookupButton)
                .addComponent(clearButton)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void lookupButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lookupButtonActionPerformed
        // The frame holding this panel owns the modal dialog.
        LookupDialog dialog = new LookupDialog(javax.swing.JOptionPane.getFrameForComponent(this), Variables.getEntityManager());
        dialog.setTitle(lookupType + " List");
        // Any lookupType other than Account, null included, takes the subsidiary branch.
        if (lookupType == LookupType.Account) {
            // The ID column comes first because the dialog finds the entity by the picked row's
            // first value; the quoted aliases become the column headers.
            dialog.query.append("SELECT AccountID 'ID', AccountName 'Account' FROM account ORDER BY AccountName");
            dialog.entityClass = Account.class;
        } else {
            dialog.query.append("SELECT SubsidiaryID 'ID', SubsidiaryName 'Subsidiary', SubsidiaryCode 'Code' FROM subsidiary ORDER BY SubsidiaryName");
            dialog.entityClass = Subsidiary.class;
        }
        // setVisible blocks here until the modal dialog is disposed; its picked entity, if any, is
        // read after that.
        dialog.setVisible(true);
        if (dialog.getEntity() != null) {
            setEntity(dialog.getEntity());
        }
    }//GEN-LAST:event_lookupButtonActionPerformed

    private void clearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed
        setEntity(null);
    }//GEN-LAST:event_clearButtonActionPerformed

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        Object oldEntity = this.entity;
        this.entity = entity;
        entityField.setText(entity == null ? "" : entity.toString());
        // Fired after the text is updated, so listeners see the shown value; setting the same
        // non-null entity again fires no event.
        firePropertyChange("entity", oldEntity, entity);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton clearButton;
    private javax.swing.JTextField entityField;
    private javax.swing.JButton lookupButton;
    // End of variables declaration//GEN-END:variables
}
