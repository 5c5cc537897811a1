package common;

import entity.Setting;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

/**
 * What the whole program shares: one EntityManager over the "AccountingPU" unit and the setting
 * row. System properties override the unit's connection values, e.g.
 * -Djavax.persistence.jdbc.url=jdbc:mariadb://localhost:3306/other.
 */
public class Variables {

    private static EntityManager entityManager;

    public static EntityManager getEntityManager() {
        if (entityManager == null) {
            entityManager = Persistence.createEntityManagerFactory("AccountingPU", System.getProperties()).createEntityManager();
        }
        return entityManager;
    }

    public static Setting getSetting() {
        return getEntityManager().createQuery("SELECT s FROM Setting s", Setting.class).getSingleResult();
    }
}
