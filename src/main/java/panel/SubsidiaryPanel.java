/*
 * Edits one Subsidiary through a Swing form. The constructor runs initComponents. That method
 * loads the subsidiary types from the entity manager, ordered by description, into the type combo.
 * It then ties each input to a property of the panel's own `entity` property with read-write
 * bindings, so edits flow into whichever Subsidiary is set and a new Subsidiary refreshes the
 * inputs. setEntity is the single way in and must fire its change for the inputs to follow. The
 * two list getters split the inputs into one group for adding only and one for adding or editing,
 * so callers can enable them by mode.
 */
package panel;

import common.Variables;

import entity.Subsidiary;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

/**
 * Fields of one Subsidiary, bound to the entity property.
 */
public class SubsidiaryPanel extends javax.swing.JPanel {

    /**
     * Bound object. The ${entity.…} expressions reach it through getEntity, so it is read by name
     * rather than referenced directly.
     */
    private Subsidiary entity;

    public SubsidiaryPanel() {
        // Builds the inputs and runs the type query. Outside design time,
        // Variables.getEntityManager() must therefore already work when the panel is constructed.
        initComponents();
    }

    @SuppressWarnings({"unchecked", "rawtypes" })
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Every binding below goes into this one group so that a single bind() call at the end
        // activates them together.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // In a GUI builder's design mode no database is reached: the query stays null and the next
        // line falls back to an empty list.
        subsidiarytypeQuery = java.beans.Beans.isDesignTime() ? null : Variables.getEntityManager().createQuery("SELECT s FROM Subsidiarytype s ORDER BY s.subsidiarytypeDesc");
        // The types are fetched once per panel, so a type added later shows in the combo only in a
        // panel built afterwards.
        subsidiarytypeList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : subsidiarytypeQuery.getResultList();
        jLabel1 = new javax.swing.JLabel();
        subsidiaryTypeComboBox = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        subsidiaryNameField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        subsidiaryCodeField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        statusComboBox = new javax.swing.JComboBox();

        jLabel1.setText("Subsidiary Type :");
        jLabel1.setName("jLabel1"); // NOI18N

        subsidiaryTypeComboBox.setName("subsidiaryTypeComboBox"); // NOI18N

        // Supplies the combo's items from subsidiarytypeList. The selected item is therefore a
        // Subsidiarytype object, which the next binding writes straight into the entity.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, subsidiarytypeList, subsidiaryTypeComboBox);
        bindingGroup.addBinding(jComboBoxBinding);
        // Read-write: picking a type sets entity.subsidiaryTypeID, and setting an entity selects
        // its type in the combo.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${entity.subsidiaryTypeID}"), subsidiaryTypeComboBox, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jLabel2.setText("Subsidiary Name :");
        jLabel2.setName("jLabel2"); // NOI18N

        subsidiaryNameField.setName("subsidiaryNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${entity.subsidiaryName}"), subsidiaryNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel3.setText("Reference Code :");
        jLabel3.setName("jLabel3"); // NOI18N

        subsidiaryCodeField.setName("subsidiaryCodeField"); // NOI18N

        // The reference code is bound like the name. Whether it can be typed in depends on the
        // caller enabling the components returned by getBaseEditableOnAdd.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${entity.subsidiaryCode}"), subsidiaryCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status :");
        jLabel4.setName("jLabel4"); // NOI18N

        // A for active, I for inactive.
        statusComboBox.setModel(new javax.swing.DefaultComboBoxModel(new Character[] { 'A', 'I' }));
        // The items are Character objects, so an entity status reaches the combo as a selection
        // only when it equals Character 'A' or 'I'.
        statusComboBox.setName("statusComboBox"); // NOI18N

        // The selected Character is written back to entity.status, and the entity's status selects
        // the matching item.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${entity.status}"), statusComboBox, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        // Horizontally, the labels share one right-aligned column and the inputs share a
        // left-aligned one. The type combo may shrink to 0 or stretch from 400, and the status
        // combo stays 60 wide.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(subsidiaryTypeComboBox, 0, 400, Short.MAX_VALUE)
                    .addComponent(subsidiaryNameField)
                    .addComponent(subsidiaryCodeField)
                    .addComponent(statusComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically, each label sits on its input's baseline in the order type, name, code,
        // status. The final flexible gap takes spare height so the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(subsidiaryTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(subsidiaryNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(subsidiaryCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(statusComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activated last, after every binding is added and every component exists. Before this
        // call no value moves between the entity and the inputs.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    public Subsidiary getEntity() {
        return entity;
    }

    /**
     * The "entity" change event makes the bindings re-read every property from the new object.
     * Swing skips the event when the old and new values are equal and non-null, so setting the
     * same Subsidiary again does not refresh the inputs.
     */
    public void setEntity(Subsidiary entity) {
        Subsidiary oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }

    /**
     * The reference code is given once, when the subsidiary is added.
     */
    public List<Component> getBaseEditableOnAdd() {
        // Arrays.asList gives a fixed-size list, so a caller cannot add components to it.
        return Arrays.<Component>asList(subsidiaryCodeField);
    }

    public List<Component> getBaseEditableAlways() {
        // Together with the add-only list this covers all four inputs. The labels are in neither
        // list.
        return Arrays.<Component>asList(subsidiaryTypeComboBox, subsidiaryNameField, statusComboBox);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JComboBox statusComboBox;
    private javax.swing.JTextField subsidiaryCodeField;
    private javax.swing.JTextField subsidiaryNameField;
    private javax.swing.JComboBox subsidiaryTypeComboBox;
    /**
     * Query results that feed the type combo. It is empty in design mode.
     */
    private java.util.List<entity.Subsidiarytype> subsidiarytypeList;
    private javax.persistence.Query subsidiarytypeQuery;
    /**
     * Holds every binding made in initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
