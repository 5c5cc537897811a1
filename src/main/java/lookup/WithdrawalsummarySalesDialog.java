/*
 * Lists delivery receipts that are not yet sent to sales, one row per delivery number and
 * category, with the summed withdrawal amount. The constructor builds the SQL in the inherited
 * buffer, and format adds date and amount renderers to columns 1 and 4.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalsummarySalesDialog extends LookupDialog {

    public WithdrawalsummarySalesDialog(Frame parent, String customerCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("DR List");
        query.append("SELECT withdrawalsummary.WithdrawalNo 'Delivery #' ");
        query.append(",DeliveryDate 'Date' ");
        query.append(",SiteName 'Site' ");
        query.append(",CategoryName 'Category' ");
        // The sum is taken per group from the GROUP BY, so one DR whose items span two categories
        // yields two rows.
        query.append(",SUM(withdrawal.Amount) AS 'Sales' ");
        query.append("FROM withdrawalsummary ");
        query.append("JOIN withdrawal ");
        query.append("ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        // This join chain walks each withdrawal line through receiving, item, item group and item
        // type to reach its category.
        query.append("JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemgroupCode = item.ItemGroupCode ");
        query.append("JOIN itemtype ");
        query.append("ON itemtype.ItemTypeCode = itemgroup.ItemTypeCode ");
        query.append("JOIN category ");
        query.append("ON category.CategoryCode = itemtype.CategoryCode ");
        query.append("JOIN site ");
        query.append("ON site.SiteCode =  withdrawalsummary.SiteCode ");
        // A null SentSales counts as 0, so rows with a null or zero flag are both kept.
        query.append("WHERE IFNULL(SentSales, 0) = 0 ");
        query.append("AND withdrawalsummary.TypeCode = 'DR' ");
        // A null code lists DRs for every customer. Otherwise a code such as a'b is appended as
        // 'a''b'.
        if (customerCode != null) {
            // escape the code so it stays a single SQL string literal
            query.append("AND withdrawalsummary.CustomerCode = '").append(customerCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        }
        query.append("GROUP BY withdrawalsummary.WithdrawalNo, CategoryName ");
        query.append("ORDER BY withdrawalsummary.WithdrawalNo, CategoryName ");
    }

    @Override
    protected void format() {
        super.format();
        // Column 1 is the delivery date and column 4 is Sales, matching the select order.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
