package net.sourceforge.bravatia.persist;

import org.apache.tapestry5.internal.services.AbstractSessionPersistentFieldStrategy;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Session;

/**
 * Keeps persistent field values in the session, as the session strategy does, until
 * enforceDiscardChanges() removes them all at the end of a request that sent no redirect.
 */
public class TransactionPersistentFieldStrategy extends AbstractSessionPersistentFieldStrategy {
	/**
	 * Only session keys under this prefix are cleared by enforceDiscardChanges.
	 */
	private static final String PREFIX = "transaction:";

	private final Request request;

	public TransactionPersistentFieldStrategy(Request request) {
		super(PREFIX, request);
		this.request = request;
	}

	public void enforceDiscardChanges() {
		// false: no session is created just to be cleared.
		Session session = request.getSession(false);
		if (session == null)
			return;
		for (String name : session.getAttributeNames(PREFIX)) {
			// Setting null removes the attribute from the session.
			session.setAttribute(name, null);
		}
	}
}
