/* Stand-in for the lock server's service (see README, "stubs/"). */
package isf.servlets.gcls;

import isf.servlets.BusinessRuleException;
import isf.servlets.Request;
import isf.servlets.Result;
import isf.servlets.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * lockRegister and unlockRegister on one lock table, shared by every call in this JVM. A lock is
 * held until it is unlocked or until its timeout (milliseconds, 1800000 by default) has passed.
 */
public class RegisterBlockService extends Service {
    private static final long DEFAULT_TIMEOUT = 1800000;

    private static final Map LOCKS = new HashMap();

    private static class Lock {
        String userId, userName, program, date;
        long since, timeout;
    }

    public Result execute(Request request) throws BusinessRuleException {
        Element lockNode = Request.getChild(request.getRoot(), "lock");
        String entity = lockNode == null ? null : Request.getValue(lockNode, "entity");
        String idEntity = lockNode == null ? null : Request.getValue(lockNode, "idEntity");
        if (entity == null || idEntity == null) {
            throw new BusinessRuleException(-2, "Missing entity or idEntity",
                    "A lock request needs lock/entity and lock/idEntity");
        }
        String key = entity + '\u0000' + idEntity;
        Result rs = new Result();
        synchronized (LOCKS) {
            if ("unlockRegister".equals(request.getMethod())) {
                LOCKS.remove(key);
                return rs;
            }
            Lock held = (Lock) LOCKS.get(key);
            // A lock older than its timeout is free again.
            boolean locked = held == null || System.currentTimeMillis() - held.since >= held.timeout;
            if (locked) {
                String timeout = Request.getValue(lockNode, "timeout");
                held = new Lock();
                held.userId = String.valueOf(session.getUser().getId());
                held.userName = session.getUser().getName();
                held.program = session.getMethod().getName();
                held.since = System.currentTimeMillis();
                held.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(held.since));
                held.timeout = timeout == null ? DEFAULT_TIMEOUT : Long.parseLong(timeout.trim());
                LOCKS.put(key, held);
            }
            Element root = rs.getRoot();
            root.setAttribute("indLocked", String.valueOf(locked));
            root.setAttribute("userId", held.userId);
            root.setAttribute("userName", String.valueOf(held.userName));
            root.setAttribute("registerProgram", held.program);
            root.setAttribute("registerDate", held.date);
            root.setAttribute("entityType", entity);
            root.setAttribute("entityId", idEntity);
        }
        return rs;
    }
}
