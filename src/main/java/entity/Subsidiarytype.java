/*
 * Maps a subsidiary type row: an id the database generates on insert and a description, which is
 * also its string form, so a Subsidiary's type displays as its description.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "subsidiarytype")
public class Subsidiarytype implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SubsidiaryTypeID")
    private Integer subsidiaryTypeID;
    @Column(name = "SubsidiarytypeDesc")
    private String subsidiarytypeDesc;

    public Integer getSubsidiaryTypeID() {
        return subsidiaryTypeID;
    }

    public String getSubsidiarytypeDesc() {
        return subsidiarytypeDesc;
    }

    @Override
    public String toString() {
        return subsidiarytypeDesc;
    }
}
