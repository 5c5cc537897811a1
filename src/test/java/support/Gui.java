/*
 * Provides helpers for UI tests: loadData resets the database through the entity manager's JDBC
 * connection, and the other helpers run work on the Swing event thread and search window trees.
 * find walks components by name, class or button text, and click, clickOpening, clickAndAnswer,
 * show and pick build on it. A modal dialog blocks whoever shows it, so calls that open one are
 * queued with invokeLater while the test thread polls Window.getWindows or a condition in 100 ms
 * steps. An empty invokeAndWait after a dialog closes lets queued events finish before the test
 * reads state.
 */
package support;

import static org.junit.Assert.assertTrue;

import common.Variables;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import form.report.BaseReport;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Test helpers: loads the test rows and drives windows on the event thread as a user would.
 */
public class Gui {

    /**
     * Replaces the rows with those of data.sql and drops what the entity manager had cached.
     */
    public static void loadData() throws Exception {
        String script = new String(Files.readAllBytes(Paths.get(Gui.class.getResource("/data.sql").toURI())), StandardCharsets.UTF_8);
        EntityManager em = Variables.getEntityManager();
        em.getTransaction().begin();
        try (Statement statement = em.unwrap(Connection.class).createStatement()) {
            // Splitting on a semicolon that ends a line turns "a;\nb;\n" into "a" and "b", since
            // trailing empty pieces are dropped.
            for (String sql : script.split(";\\s*\n")) {
                statement.execute(sql);
            }
        }
        // Commit comes first; then clear detaches the loaded entities and evictAll empties the
        // shared cache, so later finds read the new rows.
        em.getTransaction().commit();
        em.clear();
        em.getEntityManagerFactory().getCache().evictAll();
    }

    /**
     * Gives the first column of the first row, or null when the query returns no rows.
     */
    public static Object value(String sql) throws Exception {
        java.sql.ResultSet rs = BaseReport.getResultSet(Variables.getEntityManager(), sql);
        return rs.next() ? rs.getObject(1) : null;
    }

    /**
     * Runs the callable on the event thread and waits; an exception thrown inside comes back from
     * task.get wrapped in an ExecutionException.
     */
    public static <T> T create(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<T>(callable);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    public static void edt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container root, Object name) {
        // Taking from the front and appending children makes the search breadth-first, so with
        // duplicate names the shallowest match wins.
        List<Component> children = new ArrayList<Component>();
        children.add(root);
        while (!children.isEmpty()) {
            Component c = children.remove(0);
            // The class test uses equals, so only that exact class matches, not subclasses.
            if (name.equals(c.getName()) || name.equals(c.getClass()) || (c instanceof AbstractButton && name.equals(((AbstractButton) c).getText()))) {
                return (T) c;
            }
            // A menu's items sit in its popup, which getComponents does not list, so they are
            // added through getMenuComponents.
            if (c instanceof JMenu) {
                children.addAll(java.util.Arrays.asList(((JMenu) c).getMenuComponents()));
            }
            if (c instanceof Container) {
                children.addAll(java.util.Arrays.asList(((Container) c).getComponents()));
            }
        }
        throw new AssertionError("no component " + name);
    }

    public static void click(Container root, String name) throws Exception {
        AbstractButton button = find(root, name);
        // doClick waits on the event thread, so a button that opens a modal dialog must go through
        // clickOpening instead.
        edt(button::doClick);
    }

    /**
     * Clicks a button whose action opens a modal dialog, answers the dialog with the button of
     * the given text and gives back the dialog's message.
     */
    public static String clickAndAnswer(Container root, String name, String answer) throws Exception {
        JDialog dialog = clickOpening(root, name);
        // The text is read before the answer is clicked.
        String message = message(dialog);
        click(dialog, answer);
        // The empty task returns only after events queued by the answer have run.
        edt(() -> { });
        return message;
    }

    private static String message(Window dialog) {
        StringBuilder message = new StringBuilder();
        List<Component> children = new ArrayList<Component>();
        children.add(dialog);
        while (!children.isEmpty()) {
            Component c = children.remove(0);
            // Label texts are joined with no separator, in breadth-first order; a label's own
            // children are not searched.
            if (c instanceof JLabel && ((JLabel) c).getText() != null) {
                message.append(((JLabel) c).getText());
            } else if (c instanceof Container) {
                children.addAll(java.util.Arrays.asList(((Container) c).getComponents()));
            }
        }
        return message.toString();
    }

    /**
     * Runs a print call on its own thread and gives back the texts of the report that the viewer
     * shows, joined by "|". A message dialog instead of the viewer fails the test.
     */
    public static String viewed(Callable<Object> call) throws Exception {
        FutureTask<?> task = new FutureTask<Object>(call);
        // The call runs on its own thread because it may block while its window is shown.
        new Thread(task).start();
        // Up to 300 checks, 100 ms apart.
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    String message = message(window);
                    edt(window::dispose);
                    throw new AssertionError("message instead of report: " + message);
                }
                if (window instanceof JasperViewer && window.isShowing()) {
                    StringBuilder text = new StringBuilder();
                    // The viewer keeps its controller in the private viewerContext field, read by
                    // reflection to reach the filled report.
                    java.lang.reflect.Field context = JRViewer.class.getDeclaredField("viewerContext");
                    context.setAccessible(true);
                    JRViewerController viewer = (JRViewerController) context.get(find((Container) window, JRViewer.class));
                    for (JRPrintPage page : viewer.getJasperPrint().getPages()) {
                        for (JRPrintElement element : page.getElements()) {
                            // Non-text elements add nothing; texts "A" and "B" give "A|B|".
                            text.append(element instanceof JRPrintText ? ((JRPrintText) element).getFullText() + "|" : "");
                        }
                    }
                    edt(window::dispose);
                    return text.toString();
                }
            }
            // A finished call rethrows its exception here; a normal finish keeps polling until the
            // report appears or the loop ends.
            if (task.isDone()) {
                task.get();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no report opened");
    }

    /**
     * Clicks a button whose action opens a modal dialog, and gives back the dialog.
     */
    public static JDialog clickOpening(Container root, String name) throws Exception {
        AbstractButton button = find(root, name);
        // Queued rather than awaited, because the click blocks the event thread until the modal
        // dialog closes.
        SwingUtilities.invokeLater(button::doClick);
        return await(JDialog.class);
    }

    /**
     * Waits for a showing window of the given class.
     */
    public static <T extends Window> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            for (Window window : Window.getWindows()) {
                // getWindows also lists closed windows, so isShowing filters them; the first match
                // in that list is returned.
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    public static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        // Checks at most 151 times; the assertion evaluates the condition once more, so it passes
        // if the condition turned true during the last sleep.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Shows a lookup dialog as its callers do, and gives back its table once it is showing.
     */
    public static JTable show(JDialog dialog) throws Exception {
        // setVisible on a modal dialog does not return until it closes, so it is queued instead of
        // run with invokeAndWait.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        awaitTrue(dialog::isShowing);
        return find(dialog, "resultTable");
    }

    /**
     * Picks a row of a showing lookup dialog with Enter.
     */
    public static void pick(JDialog dialog, JTable table, int row) throws Exception {
        edt(() -> {
            table.setRowSelectionInterval(row, row);
            // Calls the action bound to Enter in the ancestor input map, the one a key press in
            // the table would run, with no event.
            table.getActionMap().get(table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                    .get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0))).actionPerformed(null);
        });
        // The pick counts as done only once the dialog hides; the empty task then lets the events
        // it queued run.
        awaitTrue(() -> !dialog.isShowing());
        edt(() -> { });
    }

    /**
     * The table's rows as its renderers show them, cells joined by " | ", read on the event thread.
     */
    public static List<String> rows(JTable table) throws Exception {
        return create(() -> {
            List<String> rows = new ArrayList<String>();
            for (int r = 0; r < table.getRowCount(); r++) {
                StringBuilder row = new StringBuilder();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    // prepareRenderer returns the component as configured for that cell, so label
                    // text matches what is displayed, such as a formatted number; other renderers,
                    // like a check box, fall back to the model value, giving a row such as "7 |
                    // true".
                    Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                    row.append(c > 0 ? " | " : "").append(cell instanceof JLabel ? ((JLabel) cell).getText() : table.getValueAt(r, c));
                }
                rows.add(row.toString());
            }
            return rows;
        });
    }
}
