/*
 * Builds a native SQL voucher lookup whose shape depends on a type code. The constructor appends
 * select columns, joins and filters to the inherited query buffer, and format then attaches
 * renderers by column position. The type decides which reference column and which settled-amount
 * column appear, how Balance is computed, which transaction-number prefixes are kept and which
 * sub-account must match. A non-null subsidiary narrows the rows further. Because format uses
 * fixed indexes, the column order built here must stay in step with it.
 */
package lookup;

import entity.Voucher;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class VoucherDialog extends LookupDialog {

    public VoucherDialog(Frame parent, String type, Integer subsidiary, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Voucher List");
        query.append("SELECT TransactionID 'ID' ");
        query.append(",DueDate AS 'Due Date' ");
        query.append(",main.TransactionNo 'Trans #' ");
        query.append(",SubsidiaryName 'Subsidiary' ");
        if (type.equals("AP")) {
            // For AP, this column joins the References of every DR-nature line that shares this
            // transaction number into one string, or gives an empty string when there are none.
            query.append(",IFNULL((select GROUP_CONCAT(Reference) from voucher as secondary where left(secondary.TransactionNo,2) = 'AP' and secondary.nature = 'DR' and secondary.TransactionNo = main.TransactionNo),'') as 'RR#'");
        } else if (type.equals("AR")) {
            query.append(",IfNull(Reference,'') 'DR#' ");
        } else {
            query.append(",'' as 'Reference'");
        }
        query.append(",Amount 'Amount' ");
        // Paid
        if (type.equals("AP")) {
            // The settled amount sums the vouchers whose ReferenceID points back to this row; when
            // nothing refers to it, the SUM yields null.
            query.append(",(SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID) AS 'Paid' ");
        }
        // Collected
        if (type.equals("AR")) {
            query.append(",(SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID) AS 'Collected' ");
        }
        // Liquidated
        if (type.equals("PV") || type.equals("CACV")) {
            query.append(",(SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID) AS 'Liquidated' ");
        }
        // Released
        if (type.equals("PV1")) {
            // Released nets the lines whose Reference equals this transaction number: CR adds and
            // any other nature subtracts. For example, CRs of 100 and a DR of 30 give 70.
            query.append(",(SELECT SUM(Case when nature = 'CR' then Amount else Amount * -1 end) FROM voucher WHERE Reference = main.TransactionNo) AS 'Released' ");
        }
        // Balance        
        if (type.equals("CACV") || type.equals("PV1")) {
            // IFNULL turns "no referring lines" into 0. Amount 500 with 70 released gives a
            // Balance of 430, or 500 when nothing refers.
            query.append(", Amount - IFNULL((SELECT SUM(Case when nature = 'CR' then Amount else Amount * -1 end) FROM voucher WHERE Reference = main.TransactionNo),0) as 'Balance'");
        } else {
            query.append(", (Amount - IFNULL((SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID),0)) as 'Balance' ");
        }
        query.append(" FROM voucher main ");
        query.append(" JOIN vouchersummary ");
        query.append(" ON main.TransactionNo = vouchersummary.TransactionNo ");
        query.append(" JOIN subsidiary ");
        query.append(" ON subsidiary.SubsidiaryID = main.SubsidiaryID ");
        query.append(" JOIN account ");
        query.append(" ON account.AccountID = main.AccountID ");
        query.append(" JOIN setting ");
        // The always-true condition pairs each voucher row with every setting row, so the
        // sub-account id columns used in the filters below are available.
        query.append(" ON 1 = 1 ");
        if ((type.equals("CACV")) || (type.equals("PV1")) || (type.equals("PV"))) {
            query.append(" WHERE LEFT(main.TransactionNo, 2) in ('CA','CV','JV','PV')");
        } else {
            // Other types keep only transaction numbers whose first two characters equal the type,
            // for example AP.
            query.append(" WHERE LEFT(main.TransactionNo, 2) = '").append(type).append("' ");
        }
        // The balance must exceed zero, so fully settled vouchers drop out. PV1 gets no such
        // filter and still lists vouchers that are fully released.
        if (type.equals("CACV")) {
            query.append(" AND (Amount - IFNULL((SELECT SUM(Case when nature = 'CR' then Amount else Amount * -1 end) FROM voucher WHERE Reference = main.TransactionNo),0)) > 0 ");
        } else if (!type.equals("PV1")) {
            query.append(" AND (Amount - IFNULL((SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID),0)) > 0 ");
        }
        if (type.equals("AR")) {
            query.append(" AND AccountsReceivableID = SubAccountID ");
        } else if (type.equals("AP")) {
            query.append(" AND AccountsPayableID = SubAccountID ");
        } else if (type.equals("PV") || type.equals("CACV")) {
            query.append(" AND AdvancesID = SubAccountID ");
        } else {
            // Types not named above keep only lines posted to account 1.
            query.append(" and main.accountID = 1");
        }
        if (subsidiary != null) {
            query.append(" AND main.SubsidiaryID = ").append(subsidiary);
        }
        entityClass = Voucher.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        // Column 5 is Amount. Column 6 holds Paid, Collected, Liquidated or Released for AP, AR,
        // PV, CACV and PV1, and holds Balance for any other type.
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
        // The last column is Balance for every type.
        table.getColumnModel().getColumn(table.getColumnCount() - 1).setCellRenderer(new AmountRenderer());
    }
}
