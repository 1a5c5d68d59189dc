/*
 * Passes each request down the rest of the pipeline, then tells the persistence strategy to
 * discard pending changes unless the request ended in a redirect. The redirect is detected through
 * a wrapped response that marks the request.
 */
package net.sourceforge.bravatia.persist;

import java.io.IOException;

import org.apache.tapestry5.Link;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestFilter;
import org.apache.tapestry5.services.RequestHandler;
import org.apache.tapestry5.services.Response;
import org.apache.tapestry5.util.ResponseWrapper;

public class TransactionPersistentCleanFilter implements RequestFilter {
	public static final String			REDIRECTED	= "TransactionPersistent.redirected";

	private TransactionPersistentFieldStrategy	strategy;

	public TransactionPersistentCleanFilter(TransactionPersistentFieldStrategy strategy) {
		this.strategy = strategy;
	}

	public boolean service(final Request request, Response response, RequestHandler handler) throws IOException {

		boolean result = handler.service(request,
				new ResponseWrapper(response) {
					@Override
					public void sendRedirect(Link link) throws IOException {
						// The mark is set before redirecting so the check after the handler
						// returns can see it; only whether the attribute is null is tested.
						request.setAttribute(REDIRECTED, true);
						super.sendRedirect(link);
					}
				});

		if (request.getAttribute(REDIRECTED) == null)
			strategy.enforceDiscardChanges();

		return result;
	}

}
