/*
 * Maps a voucher row by its TransactionID and ties it to one subsidiary through the SubsidiaryID
 * column; this side owns the join, and Subsidiary's voucher list mirrors it.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "voucher")
public class Voucher implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "TransactionID")
    private Integer transactionID;
    @JoinColumn(name = "SubsidiaryID", referencedColumnName = "SubsidiaryID")
    @ManyToOne
    private Subsidiary subsidiaryID;

    public Integer getTransactionID() {
        return transactionID;
    }

    public Subsidiary getSubsidiaryID() {
        return subsidiaryID;
    }
}
