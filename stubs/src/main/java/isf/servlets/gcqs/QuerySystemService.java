/* Stand-in for the query server's service (see README, "stubs/"). */
package isf.servlets.gcqs;

import isf.servlets.BusinessRuleException;
import isf.servlets.Request;
import isf.servlets.Result;
import isf.servlets.Service;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * Runs the named SQL queries of queries.properties on an in-memory H2 database that qs.sql
 * creates, one result per ArgumentList, its values bound as parameters. "execute" answers every
 * row; "execute-first" keeps the rows under a new execution_id and answers page_size of them,
 * "execute-next" the next page and "execute-close" forgets them.
 */
public class QuerySystemService extends Service {
    private static final Properties QUERIES = new Properties();
    /** execution_id to its open Execution */
    private static final Map EXECUTIONS = new HashMap();
    private static int lastExecutionId;
    /** The in-memory database, created by qs.sql on first use; used under the EXECUTIONS lock. */
    private static Connection database;

    static {
        try (InputStream in = QuerySystemService.class.getResourceAsStream("queries.properties")) {
            QUERIES.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Execution {
        String name;
        List results = new ArrayList(); // of List of rows, a row is String[][] {names, values}
        int served;
        int pageSize;
    }

    public Result execute(Request request) throws BusinessRuleException {
        String method = request.getMethod();
        Element root = request.getRoot();
        Result rs = new Result();
        synchronized (EXECUTIONS) {
            Execution exec;
            if ("execute".equals(method) || "execute-first".equals(method)) {
                exec = run(Request.getChild(root, "Query"));
                if ("execute".equals(method)) {
                    write(rs, exec, Integer.MAX_VALUE);
                    return rs;
                }
                exec.pageSize = Integer.parseInt(Request.getValue(root, "page_size").trim());
                EXECUTIONS.put(String.valueOf(++lastExecutionId), exec);
                rs.getRoot().setAttribute("execution_id", String.valueOf(lastExecutionId));
            } else {
                String id = Request.getValue(root, "execution_id");
                exec = (Execution) ("execute-close".equals(method) ? EXECUTIONS.remove(id) : EXECUTIONS.get(id));
                if (exec == null) {
                    throw new BusinessRuleException(-31, "Unknown execution_id " + id, null);
                }
                if ("execute-close".equals(method)) {
                    return rs;
                }
                rs.getRoot().setAttribute("execution_id", id);
            }
            write(rs, exec, exec.pageSize);
            rs.getRoot().setAttribute("more_pages", String.valueOf(exec.served < size(exec)));
        }
        return rs;
    }

    private static int size(Execution exec) {
        int size = 0;
        for (int r = 0; r < exec.results.size(); r++) {
            size = Math.max(size, ((List) exec.results.get(r)).size());
        }
        return size;
    }

    /** Writes the next rows of every result, at most count of each. */
    private static void write(Result rs, Execution exec, int count) {
        int end = (int) Math.min((long) exec.served + count, size(exec));
        for (int r = 0; r < exec.results.size(); r++) {
            Element query = rs.addElement(rs.getRoot(), exec.name);
            List rows = (List) exec.results.get(r);
            for (int i = exec.served; i < Math.min(end, rows.size()); i++) {
                String[][] row = (String[][]) rows.get(i);
                Element rowNode = rs.addElement(query, "row");
                for (int c = 0; c < row[0].length; c++) {
                    rowNode.setAttribute(row[0][c], row[1][c]);
                }
            }
        }
        exec.served = end;
    }

    private static Execution run(Element query) throws BusinessRuleException {
        Execution exec = new Execution();
        exec.name = query == null ? null : Request.getValue(query, "method");
        String sql = exec.name == null ? null : QUERIES.getProperty(exec.name);
        if (sql == null) {
            throw new BusinessRuleException(-30, "Unknown query " + exec.name, null);
        }
        List argumentLists = Request.getChildren(query, "ArgumentList");
        try {
            if (database == null) {
                database = DriverManager.getConnection("jdbc:h2:mem:gcqs", "sa", "");
                database.createStatement().execute(
                        "RUNSCRIPT FROM 'classpath:isf/servlets/gcqs/qs.sql' CHARSET 'UTF-8'");
            }
            for (int l = 0; l < Math.max(1, argumentLists.size()); l++) {
                List arguments = argumentLists.isEmpty() ? new ArrayList()
                        : Request.getChildren((Element) argumentLists.get(l), "argument");
                try (PreparedStatement ps = database.prepareStatement(sql)) {
                    int expected = ps.getParameterMetaData().getParameterCount();
                    if (expected != arguments.size()) {
                        throw new BusinessRuleException(-32, exec.name + " takes " + expected
                                + " arguments, not " + arguments.size(), null);
                    }
                    for (int i = 0; i < expected; i++) {
                        Element argument = (Element) arguments.get(i);
                        if ("1".equals(argument.getAttribute("is_array"))) {
                            List elements = Request.getChildren(argument, "element");
                            String[] values = new String[elements.size()];
                            for (int e = 0; e < values.length; e++) {
                                values[e] = ((Element) elements.get(e)).getAttribute("value");
                            }
                            ps.setObject(i + 1, values);
                        } else {
                            ps.setString(i + 1, argument.getAttribute("value"));
                        }
                    }
                    exec.results.add(rows(ps.executeQuery()));
                }
            }
        } catch (SQLException e) {
            throw new BusinessRuleException(-33, e.getMessage(), exec.name);
        }
        return exec;
    }

    /** Every row as column names and values: null as "", dates as yyyy-MM-dd HH:mm:ss. */
    private static List rows(ResultSet set) throws SQLException {
        ResultSetMetaData meta = set.getMetaData();
        String[] names = new String[meta.getColumnCount()];
        for (int c = 0; c < names.length; c++) {
            names[c] = meta.getColumnLabel(c + 1);
        }
        List rows = new ArrayList();
        while (set.next()) {
            String[] values = new String[names.length];
            for (int c = 0; c < names.length; c++) {
                Object value = set.getObject(c + 1);
                values[c] = value == null ? "" : value instanceof java.util.Date
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value) : value.toString();
            }
            rows.add(new String[][] {names, values});
        }
        return rows;
    }
}
