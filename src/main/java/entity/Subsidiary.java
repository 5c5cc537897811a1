/*
 * Maps a subsidiary row: an id the database generates, a many-to-one link to its type, a name, a
 * code and a one-character status, plus the vouchers that point at it. Each setter stores the new
 * value and then reports the property's name with its old and new values to the registered
 * PropertyChangeListeners, so views bound to the entity can follow edits. The listener support is
 * marked transient for JPA, so it maps to no column. The string form is the name.
 */
package entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "subsidiary")
public class Subsidiary implements Serializable {

    // Lets the master's table and panel follow edits made through the setters.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SubsidiaryID")
    private Integer subsidiaryID;
    /**
     * Holds the joined Subsidiarytype entity, read through the SubsidiaryTypeID column, not the
     * bare id.
     */
    @JoinColumn(name = "SubsidiaryTypeID", referencedColumnName = "SubsidiaryTypeID")
    @ManyToOne
    private Subsidiarytype subsidiaryTypeID;
    @Column(name = "SubsidiaryName")
    private String subsidiaryName;
    @Column(name = "SubsidiaryCode")
    private String subsidiaryCode;
    @Column(name = "Status")
    private Character status;
    /**
     * Inverse side of Voucher's subsidiaryID link: it is filled from vouchers whose SubsidiaryID
     * points here, and changing only this list writes nothing.
     */
    @OneToMany(mappedBy = "subsidiaryID")
    private List<Voucher> voucherList = new ArrayList<Voucher>();

    public Integer getSubsidiaryID() {
        return subsidiaryID;
    }

    public Subsidiarytype getSubsidiaryTypeID() {
        return subsidiaryTypeID;
    }

    public void setSubsidiaryTypeID(Subsidiarytype subsidiaryTypeID) {
        Subsidiarytype oldSubsidiaryTypeID = this.subsidiaryTypeID;
        this.subsidiaryTypeID = subsidiaryTypeID;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
        changeSupport.firePropertyChange("subsidiaryTypeID", oldSubsidiaryTypeID, subsidiaryTypeID);
    }

    public String getSubsidiaryName() {
        return subsidiaryName;
    }

    public void setSubsidiaryName(String subsidiaryName) {
        String oldSubsidiaryName = this.subsidiaryName;
        this.subsidiaryName = subsidiaryName;
        changeSupport.firePropertyChange("subsidiaryName", oldSubsidiaryName, subsidiaryName);
    }

    public String getSubsidiaryCode() {
        return subsidiaryCode;
    }

    public void setSubsidiaryCode(String subsidiaryCode) {
        String oldSubsidiaryCode = this.subsidiaryCode;
        this.subsidiaryCode = subsidiaryCode;
        changeSupport.firePropertyChange("subsidiaryCode", oldSubsidiaryCode, subsidiaryCode);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    @Override
    public String toString() {
        return subsidiaryName;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
