/*
 * Maps one row of the account table to an entity with an id and a name; the name is also its
 * string form, which a lookup field shows.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "account")
public class Account implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "AccountID")
    private Integer accountID;
    @Column(name = "AccountName")
    private String accountName;

    public Integer getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    @Override
    public String toString() {
        return accountName;
    }
}
